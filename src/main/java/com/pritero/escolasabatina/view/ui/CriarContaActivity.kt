/*
 * Runs the account-creation screen. A button click stores a flag and passes the four text fields
 * to the view model for validation. The activity observes the view model's form state: it shows
 * any field errors and, once the data is valid after a click, builds a user and sends it through
 * the Retrofit user service. The request runs asynchronously. A successful response shows a toast,
 * and a failure is only logged.
 */
package com.pritero.escolasabatina.view.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.pritero.escolasabatina.R
import com.pritero.escolasabatina.data.model.Usuario
import com.pritero.escolasabatina.infra.Utils
import com.pritero.escolasabatina.service.UsuarioService
import com.pritero.escolasabatina.service.core.APIUtils
import com.pritero.escolasabatina.viewmodel.criarConta.CriarContaFormState
import com.pritero.escolasabatina.viewmodel.criarConta.CriarContaViewModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CriarContaActivity : AppCompatActivity() {

    private lateinit var editTextTextPersonName: EditText
    private lateinit var editTextTextEmailAddress: EditText
    private lateinit var editTextTextPassword: EditText
    private lateinit var editTextTextPasswordCorrect: EditText
    private lateinit var criarContaViewModel: CriarContaViewModel

    private lateinit var userService : UsuarioService
    /**
     * Starts false and becomes true on the first button click, and nothing sets it back. It keeps
     * form states that arrive before any click from triggering a request. After the first click,
     * every later valid state sends another request.
     */
    private var enviado = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_criar_conta)

        // Must be assigned before any click, because criarUsuario uses it without checking.
        userService = APIUtils.getUserService()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        // setDisplayOptions replaces every display flag, so the default title is hidden and only
        // the toolbar's custom title view shows. The !! throws if no support action bar was set.
        actionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)

        val mTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        mTitle.setText("Criar Conta")

        val button = findViewById<Button>(R.id.btnLogin)
        editTextTextPersonName = findViewById(R.id.editTextTextPersonName)
        editTextTextEmailAddress = findViewById(R.id.editTextTextEmailAddress)
        editTextTextPassword = findViewById(R.id.editTextTextPassword)
        editTextTextPasswordCorrect = findViewById(R.id.editTextTextPasswordCorrect)
        criarContaViewModel = ViewModelProviders.of(this).get(CriarContaViewModel::class.java)

        criarContaViewModel.getCriarContaFormState().observe(this@CriarContaActivity, object: Observer<CriarContaFormState>{
            override fun onChanged(criarContaFormState: CriarContaFormState?) {
                if (criarContaFormState != null) {
                    // Errors are only set, never cleared here, so a message stays on a field until
                    // something else changes it.
                    if (criarContaFormState.nomeError != null) {
                        editTextTextPersonName.setError(getString(criarContaFormState.nomeError!!))
                    }
                    if (criarContaFormState.emailError != null) {
                        editTextTextEmailAddress.error = getString(criarContaFormState.emailError!!)
                    }
                    if (criarContaFormState.passwordError != null) {
                        editTextTextPassword.error = getString(criarContaFormState.passwordError!!)
                    }
                    if (criarContaFormState.passwordCorrectError != null) {
                        editTextTextPasswordCorrect.error = getString(criarContaFormState.passwordCorrectError!!)
                    }
                    // Requires both a valid form and a prior click. A state observed before any
                    // click therefore only shows errors.
                    if (criarContaFormState.isDataValid && enviado) {
                        criarUsuario()
                    }
                }
            }
        })

        button.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Set before validation is requested, so the state produced by this click passes
                // the observer's check.
                enviado = true
                criarContaViewModel.criarContaDataChanged(
                    editTextTextPersonName.text.toString(),
                    editTextTextEmailAddress.text.toString(),
                    editTextTextPassword.text.toString(),
                    editTextTextPasswordCorrect.text.toString()
                )
            }

        })
    }

    fun criarUsuario() {
        val usuario = Usuario()
        usuario.nome = editTextTextPersonName.text.toString()
        usuario.email = editTextTextEmailAddress.text.toString()
        // Only the MD5 digest of the password is sent. The confirmation field is used for
        // validation only and is never sent.
        usuario.password = Utils.md5(editTextTextPassword.text.toString())

        var call: Call<Usuario> = userService.criarUsuario(usuario)!!

        // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, so the toast can be shown directly.
        call.enqueue(object : Callback<Usuario> {
            override fun onResponse(call: Call<Usuario>, response: Response<Usuario>) {
                // Non-2xx responses fall through silently and show nothing to the user.
                if (response.isSuccessful()) {
                    val apiResponse: Usuario = response.body()!!

                    Toast.makeText(this@CriarContaActivity, "sucesso", Toast.LENGTH_LONG).show()
                }
            }

            // Called for transport errors, such as no connection. The user sees no message.
            override fun onFailure(call: Call<Usuario>, t: Throwable) {
                Log.e("ERROR: ", t.message)
            }

        })
    }
}
