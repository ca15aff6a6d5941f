/*
 * A trimestre as Gson fills it from the trimestre list. The tests sort trimestres by ano and
 * numero, and those two fields also label the row.
 */
package com.pritero.escolasabatina.data.model;

public class Trimestre {

    private String guid;
    private int ano;
    private int numero;
    private String titulo;

    public String getGuid() {
        return guid;
    }

    public int getAno() {
        return ano;
    }

    public int getNumero() {
        return numero;
    }

    public String getTitulo() {
        return titulo;
    }
}
