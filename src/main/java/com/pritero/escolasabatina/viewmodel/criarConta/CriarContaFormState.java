/*
 * Holds one result of validating the create-account form, as CriarContaViewModel publishes it
 * after each change. The constructor is package-private and there are no setters, so a state
 * cannot change once built. isDataValid is computed once, from the four errors.
 */
package com.pritero.escolasabatina.viewmodel.criarConta;

/**
 * The create-account form's state: each error is a string resource id, null while that field is fine.
 */
public class CriarContaFormState {

    private Integer nomeError;
    private Integer emailError;
    private Integer passwordError;
    private Integer passwordCorrectError;
    private boolean isDataValid;

    CriarContaFormState(Integer nomeError, Integer emailError,
                        Integer passwordError, Integer passwordCorrectError) {
        this.nomeError = nomeError;
        this.emailError = emailError;
        this.passwordError = passwordError;
        this.passwordCorrectError = passwordCorrectError;
        // The form is valid only when all four errors are null. For example, a mismatched
        // confirmation alone, with the other three fields fine, still makes it false.
        this.isDataValid = nomeError == null && emailError == null && passwordError == null
                && passwordCorrectError == null;
    }

    public Integer getNomeError() {
        return nomeError;
    }

    public Integer getEmailError() {
        return emailError;
    }

    public Integer getPasswordError() {
        return passwordError;
    }

    public Integer getPasswordCorrectError() {
        return passwordCorrectError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }
}
