package com.pritero.escolasabatina

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pritero.escolasabatina.infra.Constants
import com.pritero.escolasabatina.service.core.APIUtils
import com.pritero.escolasabatina.view.ui.DashboardActivity
import com.pritero.escolasabatina.view.ui.fragment.LicaoFragment
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/** Runs the main looper, where answers and screen changes land, until done() holds or time is up. */
fun waitFor(millis: Long = 5000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return done()
}

/** The views shown, in layout order: top to bottom. */
fun shown(view: View): List<View> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
    else -> listOf(view)
}

/** What a view shows: its text, or a field's hint while the field is empty. */
fun label(view: View): String? = when {
    view is EditText && view.text.isEmpty() -> view.hint?.toString()
    view is TextView && view.text.isNotEmpty() ->
        (view.transformationMethod?.getTransformation(view.text, view) ?: view.text).toString()
    else -> null
}

/** What the screen shows, a field's error in brackets after it. */
fun texts(root: View): List<String> =
        shown(root).mapNotNull { view -> label(view)?.plus((view as? TextView)?.error?.let { " [$it]" } ?: "") }

fun find(root: View, text: String): View = shown(root).first { label(it).equals(text, ignoreCase = true) }

/** Taps the nearest clickable view around the one that shows this text. */
fun tap(root: View, text: String) = shown(root).filter { label(it).equals(text, ignoreCase = true) }
        .firstNotNullOf { view -> generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } }
        .performClick()

/** The stand-in API server for each test, and the app's static state as at a new start. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer()
        APIUtils.API_URL = server.url()
        Constants.instance.token = null
        LicaoFragment.listLicao = null
        DashboardActivity.intersticial_licao = false
    }

    @After
    fun stopServer() = server.stop()

    fun launch(): DashboardActivity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
}
