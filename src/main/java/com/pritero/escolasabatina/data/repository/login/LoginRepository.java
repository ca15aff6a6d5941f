/*
 * ORMLite DAO for Usuario keyed by its String guid. Every query and write comes from BaseDaoImpl
 * and runs on the connection source passed to the constructor, which throws SQLException if the
 * DAO cannot be set up.
 */
package com.pritero.escolasabatina.data.repository.login;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.pritero.escolasabatina.data.model.Usuario;

import java.sql.SQLException;

public class LoginRepository extends BaseDaoImpl<Usuario, String> {

    public LoginRepository(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Usuario.class);
    }
}
