/*
 * Retrofit GET of the trimestre list. The caller passes the whole Authorization header value, for
 * example "Bearer " followed by the token.
 */
package com.pritero.escolasabatina.service;

import com.pritero.escolasabatina.data.model.Trimestre;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface TrimestreService {

    @GET("trimestre")
    Call<List<Trimestre>> listar(@Header("Authorization") String authorization);
}
