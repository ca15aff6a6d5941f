/*
 * ORMLite open helper for the app's local SQLite file. When the database is first created, it
 * makes the usuario table from Usuario's annotated fields. The tests build LoginRepository on this
 * helper's connection source to read and write that table.
 */
package com.pritero.escolasabatina.data.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pritero.escolasabatina.data.model.Usuario;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "escolasabatina.db";
    /**
     * onCreate runs only when the file does not exist yet. onUpgrade is called when this number is
     * raised above the version stored in the file.
     */
    private static final int DATABASE_VERSION = 1;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Usuario.class);
        } catch (SQLException e) {
            // A failed table creation is rethrown unchecked, because onCreate cannot declare
            // SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
