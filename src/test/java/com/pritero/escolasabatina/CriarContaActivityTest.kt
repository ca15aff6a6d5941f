/*
 * Robolectric tests of the create-account screen against the ApiServer. A valid form ends in a
 * "sucesso" toast and a stored user whose password is the MD5 of the typed one. Each broken rule
 * shows its error on its own field and no request is made. An e-mail already in the server's data
 * is sent but not stored a second time.
 */
package com.pritero.escolasabatina

import android.widget.Button
import android.widget.EditText
import com.pritero.escolasabatina.infra.Utils
import com.pritero.escolasabatina.view.ui.CriarContaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class CriarContaActivityTest : AppTest() {

    /**
     * This order matches both the order of criarConta's values and the order of the errors it
     * returns.
     */
    private val fields = listOf(R.id.editTextTextPersonName, R.id.editTextTextEmailAddress,
            R.id.editTextTextPassword, R.id.editTextTextPasswordCorrect)

    /** Fills the form's four fields, clicks the button and gives back the fields' errors. */
    private fun criarConta(vararg values: String): List<String?> {
        // Each call builds a new activity, so one test can fill the form several times starting
        // from empty fields.
        val activity = Robolectric.buildActivity(CriarContaActivity::class.java).setup().get()
        // zip stops at the shorter list, so passing fewer than four values leaves the remaining
        // fields empty.
        fields.zip(values).forEach { (id, value) -> activity.findViewById<EditText>(id).setText(value) }
        activity.findViewById<Button>(R.id.btnLogin).performClick()
        return fields.map { activity.findViewById<EditText>(it).error?.toString() }
    }

    private fun usuarios(email: String) =
            server.data.getAsJsonArray("usuarios").map { it.asJsonObject }.filter { it["email"].asString == email }

    @Test
    fun aValidFormCreatesTheAccount() {
        // Four nulls mean no field shows an error.
        assertEquals(listOf(null, null, null, null), criarConta("Maria", "maria@exemplo.org", "segredo1", "segredo1"))

        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "sucesso" })
        val usuario = usuarios("maria@exemplo.org").single()
        assertEquals("Maria", usuario["nome"].asString)
        assertEquals(Utils.md5("segredo1"), usuario["password"].asString)
    }

    @Test
    fun eachFieldThatFailsItsRuleShowsItsErrorAndNothingIsSent() {
        // One value for each rule: " " is blank after trimming, the e-mail has no domain, "12345"
        // has only 5 characters, and "123456" differs from "12345".
        assertEquals(listOf("Informe o nome", "E-mail inválido", "A senha deve ter pelo menos 6 caracteres",
                "As senhas não conferem"), criarConta(" ", "maria@", "12345", "123456"))
        assertEquals(listOf(null, null, null, "As senhas não conferem"),
                criarConta("Maria", "maria@exemplo.org", "segredo1", "segredo2"))

        // Waits long enough for any request to arrive before checking that none did.
        waitFor(300) { false }
        assertFalse("/usuario" in server.requests)
    }

    @Test
    fun aTakenEmailIsRefused() {
        criarConta("Outro", "anonimo@exemplo.org", "segredo1", "segredo1")

        // The request does arrive, but afterwards there is still no toast and the server's data
        // still holds a single user with that e-mail.
        assertTrue(waitFor { "/usuario" in server.requests })
        waitFor(300) { false }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(1, usuarios("anonimo@exemplo.org").size)
    }
}
