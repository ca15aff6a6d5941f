/*
 * Retrofit GET of video. VideoFragment passes the Authorization header as "Bearer " plus the
 * stored token.
 */
package com.pritero.escolasabatina.service;

import com.pritero.escolasabatina.data.model.Video;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface VideoService {

    @GET("video")
    Call<List<Video>> listar(@Header("Authorization") String authorization);
}
