/*
 * A user that ORMLite stores in the usuario table, keyed by guid. The same class is
 * UsuarioService's request body and AuthService.auth's answer. After login it holds the token and
 * its expiry date, which refreshToken compares with the current time in the tests.
 */
package com.pritero.escolasabatina.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "usuario")
public class Usuario {

    /**
     * guid is the primary key, so createOrUpdate with the same guid replaces the row instead of
     * adding a second one.
     */
    @DatabaseField(id = true)
    private String guid;

    @DatabaseField
    private String nome;

    @DatabaseField
    private String email;

    @DatabaseField
    private String password;

    @DatabaseField
    private String token;

    /**
     * The tests treat an expiry equal to the current time as expired.
     */
    @DatabaseField
    private Date dataExpiracao;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Date getDataExpiracao() {
        return dataExpiracao;
    }

    public void setDataExpiracao(Date dataExpiracao) {
        this.dataExpiracao = dataExpiracao;
    }
}
