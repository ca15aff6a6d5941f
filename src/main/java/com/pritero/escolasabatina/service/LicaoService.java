/*
 * Retrofit GET of licao that sends the caller's Authorization header and the trimestre guid as the
 * trimestre query parameter, and parses the answer as a list of lessons.
 */
package com.pritero.escolasabatina.service;

import com.pritero.escolasabatina.data.model.Licao;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface LicaoService {

    @GET("licao")
    Call<List<Licao>> listar(@Header("Authorization") String authorization, @Query("trimestre") String guidTrimestre);
}
