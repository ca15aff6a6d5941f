/*
 * Test entry point. It starts the ApiServer, points APIUtils at it, and builds DashboardActivity,
 * or CriarContaActivity when the activity property names it. It then plays the steps property and
 * prints what the screen shows after the start and after each step. Steps are separated by "|".
 * "back" presses back, "label=value" types into the field shown with that label, and any other
 * step taps the view showing that text.
 */
package com.pritero.escolasabatina

import android.app.Activity
import android.widget.EditText
import com.pritero.escolasabatina.service.core.APIUtils
import com.pritero.escolasabatina.view.ui.CriarContaActivity
import com.pritero.escolasabatina.view.ui.DashboardActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.ApiServer

/** The app's start, as README says: the stand-in API server, then an activity under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun start() {
        val server = ApiServer()
        APIUtils.API_URL = server.url()
        val type = if (System.getProperty("activity") == "CriarContaActivity") CriarContaActivity::class.java
                   else DashboardActivity::class.java
        val activity: Activity = Robolectric.buildActivity(type).setup().get()
        show(activity, "start")
        // Empty pieces are dropped, so an unset property runs no steps. For example, "Lições|back"
        // taps Lições and then goes back.
        for (step in System.getProperty("steps", "").split("|").filter { it.isNotEmpty() }) {
            val root = activity.window.decorView
            // The decor view is read again on each step because a step can replace what the screen
            // holds.
            when {
                step == "back" -> activity.onBackPressed()
                "=" in step -> (find(root, step.substringBefore("=")) as EditText).setText(step.substringAfter("="))
                else -> tap(root, step)
            }
            show(activity, step)
        }
        server.stop()
    }

    private fun show(activity: Activity, step: String) {
        // Runs the looper for half a second in every case, then for up to the default wait while
        // the progress bar is shown.
        waitFor(500) { false }
        waitFor { DashboardActivity.progressBar?.isShown != true } // a list's answer
        println("== $step")
        if (activity.isFinishing) println("(the activity has closed)")
        else texts(activity.window.decorView).forEach { println("  $it") }
        // Both reads consume what they find: nextStartedActivity removes the intent, and the toast
        // is reset, so neither is printed again after the next step.
        shadowOf(activity).nextStartedActivity?.let { println("started: ${it.action} ${it.dataString ?: it.component}") }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        ShadowToast.reset()
    }
}
