package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

/**
 * One grade range inside a grading scale. Text colour and background colour are stored as int
 * colours.
 */
public class RangoNota {
    private Integer id_RangoNota; // Identificador rango nota
    private Integer id_EscalaNota; // Identificador de la escala
    private String RangoNota_Descripcion; // Rango de Nota
    private int RangoNota_LetraColor; //Color de letra
    private int RangoNota_Color; //Color de fondo de la etiqueta
/*
     * Getter y Seter RangoNota
     * RangoNota
     * TRangoNota*/
    public int getRangoNota_LetraColor() {
        return RangoNota_LetraColor;
    }

    public void setRangoNota_LetraColor(int rangoNota_LetraColor) {
        this.RangoNota_LetraColor = rangoNota_LetraColor;
    }

    public int getRangoNota_Color() {
        return RangoNota_Color;
    }

    public void setRangoNota_Color(int rangoNota_Color) {
        this.RangoNota_Color = rangoNota_Color;
    }
    public Integer getId_RangoNota() {
        return id_RangoNota;
    }

    public void setId_RangoNota(Integer id_RangoNota) {
        this.id_RangoNota = id_RangoNota;
    }
    public Integer getId_EscalaNota() {
        return id_EscalaNota;
    }

    public void setId_EscalaNota(Integer id_EscalaNota) {
        this.id_EscalaNota = id_EscalaNota;
    }

    public String getRangoNota_Descripcion() {
        return RangoNota_Descripcion;
    }

    public void setRangoNota_Descripcion(String rangoNota_Descripcion) {
        this.RangoNota_Descripcion = rangoNota_Descripcion;
    }

    /*
     * RangoNota
     * Registras nuevo RangoNota
     * idEscalaNota id de la escala de nota
     * RangoNota_Descripcion descripcion del rango de la nota
     * RangoNota_LetraColor Color de letra del del rango de la nota
     * RangoNota_Color Color de fondo del rango de la nota
     * return id del registro insertado, -1 si no se inserto, 0 si hubo una excepcion*/

    public Long RegistrarRangoNota(String idEscalaNota, String RangoNota_Descripcion, int RangoNota_LetraColor,int RangoNota_Color) {
        // Obtener acceso a la base de datos
        long idInsertado=0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            // Insertar un registro
            // Valores a insertar. Es un Map<>, en la que cada elemento una posesión
            // con una clave (nombre de la columna) y un valor (valor de dicha columna)
            ContentValues values = new ContentValues();
            values.put("id_EscalaNota", idEscalaNota);
            values.put("RangoNota_Descripcion", RangoNota_Descripcion);
            values.put("RangoNota_LetraColor", RangoNota_LetraColor);
            values.put("RangoNota_Color", RangoNota_Color);
            // The null-column argument has no effect because values always has four entries.
            idInsertado = db.insert("TRangoNota", "RangoNota_Descripcion", values);
            db.close();
        } catch (Exception e) {
        }
        return idInsertado;
    }

    /*
     * RangoNota
     * Elimina Rango Nota
     * idRangoNota id del rango de nota
     * RangoNota_Descripcion descripcion de la rango nota
     * return numero de filas eliminadas*/
    public int BorrarRangoNota(String idRangoNota, String RangoNota_Descripcion) {
        // The description is used only for logging; the delete matches on id alone.
        Log.i(RangoNota.class.getSimpleName(), "BorrarRangoNota " + RangoNota_Descripcion);
        int filas = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            filas = db.delete("TRangoNota", "id_RangoNota=?", new String[]{idRangoNota});
            db.close();
        } catch (SQLException e) {
        }
        return filas;
    }

    /*
     * RangoNota
     * Modificar una Rango de Nota
     * idRangoNota id del rango de nota
     * RangoNota_Descripcion descripcion actual de la rango nota
     * NuevoRangoNota_Descripcion nueva descripcion de la rango nota
     * RangoNota_LetraColor Color de letra del rango nota
     * return numero de filas modificadas*/
    public int ModificarRangoNota(String idRangoNota, String RangoNota_Descripcion
            , String NuevoRangoNota_Descripcion, int RangoNota_LetraColor) {
        // The current description is only logged. This method never changes RangoNota_Color, the
        // background colour.
        Log.i(RangoNota.class.getSimpleName(), "ModificarRangoNota " + RangoNota_Descripcion);
        int filas = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            String[] ids = new String[]{idRangoNota};
            ContentValues values = new ContentValues();
            values.put("RangoNota_Descripcion", NuevoRangoNota_Descripcion);
            values.put("RangoNota_LetraColor", RangoNota_LetraColor);
            filas = db.update("TRangoNota", values, "id_RangoNota=?", ids);
            db.close();
        } catch (SQLException e) {
        }
        return filas;
    }

    /*
     * RangoNota
     * Listar los rangos de nota, segun id escala nota
     * id_EscalaNota=id de las escala de nota
     * return lista de rango de notas*/
    public ArrayList<RangoNota> listarRangoNota(String id_Escalanota) {
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        ArrayList<RangoNota> list = new ArrayList();
        // CAST to INTEGER sorts the descriptions numerically, so "10" follows "9" instead of
        // coming before it. Text without a leading number casts to 0 and sorts first.
        Cursor cursor = db.rawQuery("Select * from TRangoNota where id_EscalaNota =" + id_Escalanota +
                " ORDER BY CAST(RangoNota_Descripcion as INTEGER) ASC", null);
        // With no matching rows, the method returns an empty list.
        while (cursor.moveToNext()) {
            RangoNota listRangoNota = new RangoNota();
            // Select * is read by position: id, scale id, description, text colour, background
            // colour. This depends on TRangoNota's column order.
            listRangoNota.setId_RangoNota(cursor.getInt(0));
            listRangoNota.setId_EscalaNota(cursor.getInt(1));
            listRangoNota.setRangoNota_Descripcion(cursor.getString(2));
            listRangoNota.setRangoNota_LetraColor(cursor.getInt(3));
            listRangoNota.setRangoNota_Color(cursor.getInt(4));
            list.add(listRangoNota);
        }
        cursor.close();
        db.close();
        return list;
    }

}
