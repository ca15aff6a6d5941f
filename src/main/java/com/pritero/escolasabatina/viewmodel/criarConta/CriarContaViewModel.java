/*
 * Validates the four create-account fields on each call and publishes a new CriarContaFormState
 * through LiveData, so observers always get the verdict for the latest input.
 */
package com.pritero.escolasabatina.viewmodel.criarConta;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pritero.escolasabatina.R;

public class CriarContaViewModel extends ViewModel {

    private MutableLiveData<CriarContaFormState> criarContaFormState = new MutableLiveData<>();

    public LiveData<CriarContaFormState> getCriarContaFormState() {
        return criarContaFormState;
    }

    /**
     * setValue must run on the main thread, and a null argument throws. The rules are: nome is not
     * blank after trimming, email matches the platform's pattern, password has at least 6
     * characters ("12345" fails), and the confirmation equals the password.
     */
    public void criarContaDataChanged(String nome, String email, String password, String passwordCorrect) {
        criarContaFormState.setValue(new CriarContaFormState(
                nome.trim().isEmpty() ? R.string.invalid_nome : null,
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() ? R.string.invalid_email : null,
                password.length() < 6 ? R.string.invalid_password : null,
                !password.equals(passwordCorrect) ? R.string.invalid_password_correct : null));
    }
}
