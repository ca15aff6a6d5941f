/*
 * Checks, under Robolectric, that opening the Vídeos screen lists the lesson commentaries and that
 * tapping one asks Android to view that video's web address.
 */
package com.pritero.escolasabatina

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class VideoFragmentTest : AppTest() {

    @Test
    fun aTappedVideoOpensItsUrl() {
        val activity = launch()
        val screen = activity.window.decorView
        tap(screen, "Vídeos")
        assertTrue(waitFor { texts(screen).containsAll(listOf("Comentário da lição 1", "Comentário da lição 2")) })

        tap(screen, "Comentário da lição 2")
        // Robolectric records started intents instead of launching them; this takes the earliest
        // one not yet read.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://videos.example.org/licao-2", intent.dataString)
    }
}
