/*
 * A lesson as Gson fills it from the licao list. Gson sets the fields by reflection, so there are
 * no setters, and numero stays 0 when the JSON lacks it.
 */
package com.pritero.escolasabatina.data.model;

public class Licao {

    private String guid;
    private String guidCategory;
    private int numero;
    private String titulo;
    private String texto;

    public String getGuidCategory() {
        return guidCategory;
    }

    public int getNumero() {
        return numero;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTexto() {
        return texto;
    }
}
