/*
 * Retrofit interface that posts an AuthenticateModel as JSON to auth and parses the answer as a
 * Usuario. Nothing is sent until the Call is executed or enqueued.
 */
package com.pritero.escolasabatina.service;

import com.pritero.escolasabatina.data.model.AuthenticateModel;
import com.pritero.escolasabatina.data.model.Usuario;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthService {

    @POST("auth")
    Call<Usuario> auth(@Body AuthenticateModel authenticateModel);
}
