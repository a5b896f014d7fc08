/*
 * Holds one row of TGrupo (group id, teacher id, name) and runs that table's SQLite insert,
 * rename, delete and queries through the shared helper MainActivity.conn. Names are stored
 * uppercased and trimmed on both insert and rename. Each method opens and closes its own database.
 * Write methods catch SQL errors and return 0, while the two queries let exceptions propagate.
 */
package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class Grupo {
    private Integer id_Grupo;
    private Integer idDocente;
    private String sGrupo_Nombre;

    public Integer getId_Grupo() {
        return id_Grupo;
    }

    public void setId_Grupo(Integer id_Grupo) {
        this.id_Grupo = id_Grupo;
    }

    public Integer getIdDocente() {
        return idDocente;
    }

    public void setIdDocente(Integer idDocente) {
        this.idDocente = idDocente;
    }

    public String getsGrupo_Nombre() {
        return sGrupo_Nombre;
    }

    public void setsGrupo_Nombre(String sGrupo_Nombre) {
        this.sGrupo_Nombre = sGrupo_Nombre;
    }

    /**
     * The name is uppercased and trimmed before the insert, so " ab " is stored as "AB". A null
     * name throws inside the try and gives 0, while a rejected insert gives -1 from
     * SQLiteDatabase.insert.
     */
    public Long RegistrarGrupo(String id_Docente, String nombre) {
        long retornar_id=0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id_Docente", id_Docente);
            values.put("Grupo_Nombre", nombre.toUpperCase().trim());
            retornar_id= db.insert("TGrupo", "Grupo_Nombre", values);
            db.close();
        } catch (Exception e) {
        }
        return retornar_id;
    }

    /**
     * Returns the number of rows deleted, which is 0 when no row matches or when an SQLException
     * is caught.
     */
    public int BorrarGrupo(String idGrupo) {
        int total = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            total = db.delete("TGrupo", "id_Grupo=?", new String[]{idGrupo});
            db.close();
        } catch (SQLException e) {
            ;
        }
        return total;
    }
    /**
     * id_Grupo selects the row. idDocente is only written to the log. Returns rows updated, or 0 on
     * SQLException.
     */
    public int ModificarGrupo(String id_Grupo, String idDocente, String nuevoGrupo) {
        int total=0;
        try {
            SQLiteDatabase database= MainActivity.conn.getWritableDatabase();
            String where[] = {id_Grupo};
            ContentValues values = new ContentValues();
            // Applies the same uppercase-and-trim as RegistrarGrupo.
            values.put("Grupo_Nombre", nuevoGrupo.toUpperCase().trim());
            total = database.update("TGrupo", values, "id_Grupo=?", where);
            database.close();
        }catch (SQLException e ){

        }

        Log.i(Grupo.class.getSimpleName(), "MoficarGrupo :" + idDocente);
        return total;
    }



    /**
     * Positional reads expect TGrupo's columns in the order group id, teacher id, name. Rows come
     * highest id first, and the list is empty when the teacher has no groups.
     */
    public ArrayList<Grupo> listarGrupo(String idDocente) {

        SQLiteDatabase database = MainActivity.conn.getReadableDatabase();

        ArrayList<Grupo> listGrupos = new ArrayList<Grupo>();
        Cursor cursor = database.rawQuery("Select * from TGrupo " +
                "where id_Docente =? ORDER BY id_Grupo DESC", new String[]{String.valueOf(idDocente)});

        while (cursor.moveToNext()) {
            Grupo grupo = new Grupo();
            grupo.setId_Grupo(cursor.getInt(0));
            grupo.setIdDocente(cursor.getInt(1));
            grupo.setsGrupo_Nombre(cursor.getString(2));
            listGrupos.add(grupo);
        }
        cursor.close();
        database.close();
        return listGrupos;
    }


    /**
     * Both the teacher id and the group id must match, so a group id that belongs to another
     * teacher gives an empty list. The result is a list rather than a single Grupo.
     */
    public ArrayList<Grupo> Recuperar_Grupo_ID(String id_Docente, String id_Grupo) {

        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();

        ArrayList<Grupo> listGrupos = new ArrayList<Grupo>();
        Cursor cursor = db.rawQuery("Select * from TGrupo"+
                " where id_Docente=? and  id_Grupo=?",
                new String[]{String.valueOf(id_Docente), String.valueOf(id_Grupo)});
        while (cursor.moveToNext()) {
            Grupo grupo = new Grupo();
            grupo.setId_Grupo(cursor.getInt(0));
            grupo.setIdDocente(cursor.getInt(1));
            grupo.setsGrupo_Nombre(cursor.getString(2));
            listGrupos.add(grupo);
        }
        cursor.close();
        db.close();
        return listGrupos;
    }
}
