/*
 * A video's title and the url that a tap on its row opens, filled by Gson from the video list.
 */
package com.pritero.escolasabatina.data.model;

public class Video {

    private String titulo;
    private String url;

    public String getTitulo() {
        return titulo;
    }

    public String getUrl() {
        return url;
    }
}
