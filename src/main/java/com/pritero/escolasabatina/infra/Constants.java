/*
 * Process-wide holder for the bearer token that list requests put in their Authorization header,
 * shared through the static instance.
 */
package com.pritero.escolasabatina.infra;

public class Constants {

    public static Constants instance = new Constants();

    private String token;

    public static Constants getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
