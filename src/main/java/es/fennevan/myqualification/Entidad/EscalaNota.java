/*
 * Holds one row of TEscalaNota (teacher id, description, color) together with a list of RangoNota,
 * and runs that table's SQLite insert, update, delete and queries through the shared helper
 * MainActivity.conn. Each database method opens its own database from that helper and closes it
 * before returning, so calls need no particular order. Write methods catch their exceptions and
 * fall back to 0 instead of throwing. listar_EscalaNota_Rango builds on listarEscalaNota and then
 * asks RangoNota for the ranges of each scale it finds.
 */
package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class EscalaNota {
    private  Integer id_EscalaNota;
    private  Integer id_Docente;
    private  String EscalaNota_Descripcion;

    public Integer getId_EscalaNota() {
        return id_EscalaNota;
    }

    public void setId_EscalaNota(Integer id_EscalaNota) {
        this.id_EscalaNota = id_EscalaNota;
    }

    public Integer getId_Docente() {
        return id_Docente;
    }

    public void setId_Docente(Integer id_Docente) {
        this.id_Docente = id_Docente;
    }

    public String getEscalaNota_Descripcion() {
        return EscalaNota_Descripcion;
    }

    public void setEscalaNota_Descripcion(String escalaNota_Descripcion) {
        EscalaNota_Descripcion = escalaNota_Descripcion;
    }

    /**
     * Starts as an empty list, so instances built by listarEscalaNota have a non-null range list;
     * listar_EscalaNota_Rango replaces it through the setter.
     */
    private ArrayList<RangoNota> listaRangoNota = new ArrayList<RangoNota>();

    public ArrayList<RangoNota> getListaRangoNota() {
        return listaRangoNota;
    }

    public void setListaRangoNota(ArrayList<RangoNota> listaRangoNota) {
        this.listaRangoNota = listaRangoNota;
    }

    /** Campos para manejo de color */
    private int EscalaNota_Color;

    public int getEscalaNota_Color() {
        return EscalaNota_Color;
    }

    public void setEscalaNota_Color(int escalaNota_Color) {
        EscalaNota_Color = escalaNota_Color;
    }

    /**
     * The description is uppercased before storing, so it must be non-null; a null throws inside
     * the try, which is swallowed and gives 0. SQLiteDatabase.insert itself returns -1 when the
     * insert fails and the new row id otherwise, so callers get 0 for a caught exception and -1
     * for a rejected insert.
     */
    public Long RegistrarEscalaNota(String id_Docentes, String descripcion, int color) {
        long retornar_id=0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id_Docente", id_Docentes);
            values.put("EscalaNota_Descripcion", descripcion.toUpperCase());
            values.put("EscalaNota_Color",color);
            retornar_id = db.insert("TEscalaNota", "EscalaNota_Descripcion", values);
           db.close();
        }catch (Exception e) {
        }
        return retornar_id;
    }



    /**
     * Returns the number of rows deleted, which is 0 both when no row has that id and when an
     * SQLException is caught.
     */
    public int BorrarEscalaNota(String idEscalaNota) {
        int total = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            total = db.delete("TEscalaNota", "id_EscalaNota=?", new String[]{idEscalaNota});
            db.close();
        } catch (SQLException e) {

        }
        return total;
    }

    /**
     * Only the first argument reaches the WHERE clause, where it is matched against id_EscalaNota.
     * idDocente is only logged. Returns rows updated, or 0 on SQLException.
     */
    public int ModificarEscalaNota(String idEscalaNota ,String idDocente, String nuevaNota) {
        int total=0;
        try{
        SQLiteDatabase database= MainActivity.conn.getWritableDatabase();
        String where[] = {idEscalaNota};
        ContentValues values = new ContentValues();
        values.put("EscalaNota_Descripcion", nuevaNota.toUpperCase());
        total = database.update("TEscalaNota", values, "id_EscalaNota=?", where);
        database.close();
        }catch (SQLException e ){

        }

        Log.i(EscalaNota.class.getSimpleName(), "Modificar Escala Nota :" + idDocente);
        return total;
    }

    /**
     * Columns are read by position, so this relies on TEscalaNota's column order: 0 is the scale
     * id, 1 the teacher id and 2 the description. The color is not read and stays 0. Rows come
     * highest id first, and the result is an empty list, not null, when the teacher has no scales.
     */
    public ArrayList<EscalaNota> listarEscalaNota(String idDocente) {

        SQLiteDatabase database = MainActivity.conn.getReadableDatabase();

        ArrayList<EscalaNota> listEscalaNotas = new ArrayList<EscalaNota>();
        Cursor cursor = database.rawQuery("Select * from TEscalaNota " +
                "where id_Docente =? ORDER BY id_EscalaNota DESC", new String[]{String.valueOf(idDocente)});

        while (cursor.moveToNext()) {
            EscalaNota escalaNota = new EscalaNota();
            escalaNota.setId_EscalaNota(cursor.getInt(0));
            escalaNota.setId_Docente(cursor.getInt(1));
            escalaNota.setEscalaNota_Descripcion(cursor.getString(2));
            listEscalaNotas.add(escalaNota);
        }
        cursor.close();
        database.close();
        return listEscalaNotas;
    }
    /**
     * Copies each scale from listarEscalaNota into a new object and attaches the ranges that
     * RangoNota.listarRangoNota returns for its id. This runs one range query per scale, and the
     * highest-id-first order of listarEscalaNota is kept.
     */
    public  ArrayList<EscalaNota> listar_EscalaNota_Rango(String id_Docente){
        SQLiteDatabase database = MainActivity.conn.getReadableDatabase();
        ArrayList<EscalaNota> listEscalaNotas = new ArrayList<EscalaNota>();
        // obtenemos la lista de escala de nota
        ArrayList<EscalaNota> listaEscala = listarEscalaNota(id_Docente);
        for (EscalaNota escala: listaEscala){
            EscalaNota escalaNota = new EscalaNota();
            escalaNota.setId_EscalaNota(escala.getId_EscalaNota());
            escalaNota.setId_Docente(escala.getId_Docente());
            escalaNota.setEscalaNota_Descripcion(escala.getEscalaNota_Descripcion());
            final String idKey = escala.getId_EscalaNota().toString();
            RangoNota rangoNota= new RangoNota();
            ArrayList<RangoNota>  rangoListado= rangoNota.listarRangoNota(idKey);
            escalaNota.setListaRangoNota(rangoListado);
            listEscalaNotas.add(escalaNota);
        }

        database.close();
        return listEscalaNotas;
    }
}
