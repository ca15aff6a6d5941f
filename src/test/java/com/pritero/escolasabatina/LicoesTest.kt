/*
 * Robolectric tests of the lessons flow against the ApiServer's data. They cover the trimestre
 * list, lesson list and lesson text screens in order, and back navigation to the menu and out of
 * the app. They check that lessons are kept per trimestre so a revisit sends no request, that the
 * ad comes only before the first lesson, and that an empty lesson list is requested again. They
 * also cover the descending sort, token reuse and renewal in refreshToken, and the toast on a
 * failed list request.
 */
package com.pritero.escolasabatina

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.pritero.escolasabatina.data.helper.DataBaseHelper
import com.pritero.escolasabatina.data.model.Licao
import com.pritero.escolasabatina.data.model.Trimestre
import com.pritero.escolasabatina.data.model.Usuario
import com.pritero.escolasabatina.data.repository.login.LoginRepository
import com.pritero.escolasabatina.infra.Constants
import com.pritero.escolasabatina.service.core.APIUtils
import com.pritero.escolasabatina.view.ui.DashboardActivity
import com.pritero.escolasabatina.view.ui.fragment.LicaoDiaFragment
import com.pritero.escolasabatina.view.ui.fragment.LicaoFragment
import com.pritero.escolasabatina.view.ui.fragment.MenuFragment
import com.pritero.escolasabatina.view.ui.fragment.TrimestreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date

class LicoesTest : AppTest() {

    /**
     * Set by each test that launches, because step, back and screen all read it.
     */
    private lateinit var activity: DashboardActivity

    /** Taps the text once it shows, and waits until the next screen shows the expected one. */
    private fun step(text: String, expected: String) {
        // The result of this wait is not checked. If the text never shows, tap throws when it
        // finds no matching view.
        waitFor { text in texts(activity.window.decorView) }
        tap(activity.window.decorView, text)
        assertTrue(expected, waitFor { expected in texts(activity.window.decorView) })
    }

    /**
     * Presses back and fails the test unless done holds within the default wait.
     */
    private fun back(done: () -> Boolean) {
        activity.onBackPressed()
        assertTrue(waitFor(done = done))
    }

    /**
     * The fragment currently in the dashboard's container, or null when there is none.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun aTappedLessonShowsItsText() {
        activity = launch()
        step("Lições", "O Livro de Isaías")
        // Trimestres are listed newest first by ano and then numero, so 1º/2021 comes before
        // 4º/2020. Each row gives its number followed by its title.
        assertEquals(listOf("1º/2021", "O Livro de Isaías", "4º/2020", "Os Salmos"), texts(screen()!!.view!!))
        step("O Livro de Isaías", "O chamado")
        // Lessons are sorted by numero descending, so lesson 2 comes before lesson 1.
        assertEquals(listOf("2", "O consolo", "1", "O chamado"), texts(screen()!!.view!!))
        step("O chamado", "Isaías viu a glória e respondeu: eis-me aqui.")

        assertTrue(texts(screen()!!.view!!).containsAll(listOf("Lição 1", "O chamado")))
        assertEquals("O Livro de Isaías", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun theAdComesOnceLessonsAreCachedPerTrimestreAndBackReturnsToClose() {
        activity = launch()
        step("Lições", "Os Salmos")
        step("Os Salmos", "O pastor")
        tap(activity.window.decorView, "O pastor")
        assertEquals("LicaoFragment", DashboardActivity.fragment) // the lesson waits for the ad to close
        assertTrue(waitFor { screen() is LicaoDiaFragment })

        back { screen() is LicaoFragment }
        waitFor { "Confiança" in texts(activity.window.decorView) }
        tap(activity.window.decorView, "Confiança")
        assertEquals("LicaoDiaFragment", DashboardActivity.fragment) // no second ad: at once
        // Still one /licao request, so returning to the lesson list and opening another lesson
        // reused the lessons already fetched.
        assertEquals(1, server.requests.count { it == "/licao" })
        assertTrue(waitFor { screen() is LicaoDiaFragment })

        back { screen() is LicaoFragment }
        back { screen() is TrimestreFragment }
        // A different trimestre has no stored lessons, so opening it needs a second /licao
        // request.
        step("O Livro de Isaías", "O chamado")
        assertEquals(2, server.requests.count { it == "/licao" })
        back { screen() is TrimestreFragment }
        back { screen() is MenuFragment }
        // Pressing back on the menu closes the activity.
        back { activity.isFinishing }
    }

    @Test
    fun anEmptyLessonListIsAskedForAgain() {
        // Replaces the server's lessons with an empty array, so the lesson request comes back with
        // an empty list.
        server.data.add("licoes", JsonArray())
        activity = launch()
        // Two rounds. Each visit to Os Salmos must send a new /licao request, giving n requests
        // after round n. listLicao being set shows that the empty answer was handled.
        for (n in 1..2) {
            step("Lições", "Os Salmos")
            tap(activity.window.decorView, "Os Salmos")
            assertTrue(waitFor { server.requests.count { it == "/licao" } == n && LicaoFragment.listLicao != null })
            back { screen() is TrimestreFragment }
            back { screen() is MenuFragment }
        }
    }

    @Test
    fun orderByDescSortsTrimestresAndLessons() {
        val gson = Gson()
        // Parses the JSON into Trimestre objects, sorts them with the fragment's orderByDesc and
        // renders each one as ano/numero.
        fun trimestres(json: String) = TrimestreFragment()
                .orderByDesc(gson.fromJson(json, Array<Trimestre>::class.java).toMutableList()).map { "${it.ano}/${it.numero}" }
        // Year decides first and number second: 2020/1 comes before 2019/4 even though 4 is
        // greater than 1.
        assertEquals(listOf("2020/1", "2019/4", "2019/3"),
                trimestres("""[{"ano":2019,"numero":3},{"ano":2020,"numero":1},{"ano":2019,"numero":4}]"""))

        val licoes = gson.fromJson("""[{"numero":3},{"numero":1},{"numero":2}]""", Array<Licao>::class.java)
        assertEquals(listOf(3, 2, 1), LicaoFragment().orderByDesc(licoes.toMutableList()).map { it.numero })
    }

    @Test
    fun refreshTokenReusesAnUnexpiredTokenAndLogsInOnceItExpires() {
        activity = launch()
        // A repository on the app's database file, opened through a new helper on the activity.
        val repository = LoginRepository(DataBaseHelper(activity).connectionSource)
        // guid is the key, so the second createOrUpdate below replaces this row instead of adding
        // one.
        val usuario = Gson().fromJson("""{"guid":"u-anonymous","token":"guardado"}""", Usuario::class.java)
        // The expiry is one minute ahead, so the token is still valid and refreshToken must keep
        // it without sending a request.
        usuario.dataExpiracao = Date(System.currentTimeMillis() + 60_000)
        repository.createOrUpdate(usuario)
        DashboardActivity.refreshToken()
        assertEquals("guardado", Constants.instance.token)

        val now = Date()
        usuario.dataExpiracao = now // an expiry equal to now has expired
        repository.createOrUpdate(usuario)
        DashboardActivity.refreshToken()
        // The renewed token arrives asynchronously from the /auth answer, so the check waits for
        // it.
        assertTrue(waitFor { Constants.instance.token != "guardado" })
        // Only /auth was requested in the whole test, which shows the unexpired case made no call.
        assertEquals(listOf("/auth"), server.requests)
        val stored = repository.queryForAll().single()
        // The renewal writes the new token back into the same single row.
        assertEquals(Constants.instance.token, stored.token)
        // The expected expiry is one calendar day after now, for example 10:00 the next day for a
        // 10:00 now. Up to 5 seconds later is accepted, to allow for the time the login took.
        val tomorrow = Calendar.getInstance().apply { time = now; add(Calendar.DATE, 1) }.time.time
        assertTrue(stored.dataExpiracao.time - tomorrow in 0..5_000)
    }

    @Test
    fun aFailedListShowsTheToast() {
        // A path the server does not serve, so the list requests get an unsuccessful status and
        // the toast should appear.
        APIUtils.API_URL = server.url() + "ausente/"
        activity = launch()
        for (card in listOf("Lições", "Vídeos")) {
            // Cleared before each card so that the previous card's toast cannot satisfy this
            // card's wait.
            ShadowToast.reset()
            tap(activity.window.decorView, card)
            assertTrue(card, waitFor { ShadowToast.getTextOfLatestToast() == "falha no registo" })
            back { screen() is MenuFragment }
        }
    }
}
