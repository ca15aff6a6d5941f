/*
 * Builds Retrofit clients for the app's API interfaces. Each getter makes a new Retrofit with the
 * current API_URL and a Gson converter, then returns a proxy for one interface. Because the URL is
 * read on each call, a change to API_URL affects only clients made afterwards, so tests set it
 * before launching an activity.
 */
package com.pritero.escolasabatina.service.core;

import com.pritero.escolasabatina.service.AuthService;
import com.pritero.escolasabatina.service.LicaoService;
import com.pritero.escolasabatina.service.TrimestreService;
import com.pritero.escolasabatina.service.UsuarioService;
import com.pritero.escolasabatina.service.VideoService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIUtils {

    /** The API's address, a setting: the tests and the start point it at the stand-in server. */
    public static String API_URL = "http://localhost:8080/";

    /**
     * Retrofit requires the base URL to end in "/" and throws on build otherwise, which is why the
     * tests append "ausente/" with its slash.
     */
    private static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    public static UsuarioService getUserService() {
        return create(UsuarioService.class);
    }

    public static AuthService getAuthService() {
        return create(AuthService.class);
    }

    public static TrimestreService getTrimestreService() {
        return create(TrimestreService.class);
    }

    public static LicaoService getLicaoService() {
        return create(LicaoService.class);
    }

    public static VideoService getVideoService() {
        return create(VideoService.class);
    }
}
