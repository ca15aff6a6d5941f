/*
 * Tests the dashboard's start screen. At launch it must show the toolbar title and a MenuFragment
 * with the lesson, video and other-app cards. Each other-app card starts that app's launcher
 * activity when the package manager has one, and otherwise opens the app's store page.
 */
package com.pritero.escolasabatina

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import com.pritero.escolasabatina.view.ui.fragment.MenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DashboardActivityTest : AppTest() {

    /**
     * Maps each card label to a package name; the tests derive the expected store link and
     * launcher component from the package.
     */
    private val apps = mapOf("Meditação Matinal" to "com.pritero.meditacaomatinal", "Mensageiro" to "com.pritero.mensageiro")

    @Test
    fun startShowsTheMenu() {
        val activity = launch()

        assertEquals("Escola Sabatina", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is MenuFragment)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Lições", "Vídeos") + apps.keys))
    }

    @Test
    fun otherAppCardsOpenTheStorePageWhenTheAppIsMissing() {
        val activity = launch()
        for ((card, app) in apps) {
            tap(activity.window.decorView, card)
            // nextStartedActivity returns and removes the latest intent, so each loop pass sees
            // only the intent from its own card.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://play.google.com/store/apps/details?id=$app&hl=pt-BR", intent.dataString)
        }
    }

    @Test
    fun otherAppCardsLaunchTheAppWhenItIsInstalled() {
        val activity = launch()
        for ((card, app) in apps) {
            val component = ComponentName(app, "$app.MainActivity")
            // Registers a MAIN/LAUNCHER activity so that the package counts as installed in this
            // test's package manager.
            shadowOf(activity.packageManager).addActivityIfNotPresent(component)
            shadowOf(activity.packageManager).addIntentFilterForActivity(component,
                    IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            tap(activity.window.decorView, card)
            assertEquals(component, shadowOf(activity).nextStartedActivity.component)
        }
    }
}
