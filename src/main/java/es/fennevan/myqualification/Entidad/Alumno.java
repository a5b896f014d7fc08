/*
 * Holds one student's data and stores it in the TAlumno table through the shared MainActivity.conn
 * helper. Each data method opens the database, runs one statement and closes it again. Inserts and
 * updates store the text fields upper-cased and trimmed. Reads map columns by position 0 to 7, so
 * they depend on TAlumno's column order. listaAlumno also gives a random colour to any row whose
 * stored colour is 0 and writes it back.
 */
package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class Alumno {
    private Integer idAlumno;
    private Integer idDocente;
    private String sAlumno_Nombre;
    private String sAlumno_ApPaterno;
    private String sAlumno_Codigo;
    private String sAlumno_Numero_telefono;
    private String sAlumno_Correo;
    /**
     * Colour as an int; 0 is treated by listaAlumno as not yet assigned.
     */
    private int sAlumno_Color;
    private String sEstadoAlumno;

    public int getsAlumno_Color() {
        return sAlumno_Color;
    }

    public void setsAlumno_Color(int sAlumno_Color) {
        this.sAlumno_Color = sAlumno_Color;
    }

    public String getsEstadoAlumno() {
        return sEstadoAlumno;
    }

    public void setsEstadoAlumno(String sEstadoAlumno) {
        this.sEstadoAlumno = sEstadoAlumno;
    }

    /**
     * Set to false for each Alumno built from phone contacts; no method here reads or writes it in
     * the database.
     */
    private boolean sAlumno_chek;

    public boolean issAlumno_chek() {
        return sAlumno_chek;
    }

    public void setsAlumno_chek(boolean sAlumno_chek) {
        this.sAlumno_chek = sAlumno_chek;
    }

    public Integer getIdAlumno() {
        return idAlumno;
    }

    public void setIdAlumno(Integer idAlumno) {
        this.idAlumno = idAlumno;
    }

    public Integer getIdDocente() {
        return idDocente;
    }

    public void setIdDocente(Integer idDocente) {
        this.idDocente = idDocente;
    }

    public String getsAlumno_Nombre() {
        return sAlumno_Nombre;
    }

    public void setsAlumno_Nombre(String sAlumno_Nombre) {
        this.sAlumno_Nombre = sAlumno_Nombre;
    }

    public String getsAlumno_ApPaterno() {
        return sAlumno_ApPaterno;
    }

    public void setsAlumno_ApPaterno(String sAlumno_ApPaterno) {
        this.sAlumno_ApPaterno = sAlumno_ApPaterno;
    }

    public String getsAlumno_Codigo() {
        return sAlumno_Codigo;
    }

    public void setsAlumno_Codigo(String sAlumno_Codigo) {
        this.sAlumno_Codigo = sAlumno_Codigo;
    }

    public String getsAlumno_Numero_telefono() {
        return sAlumno_Numero_telefono;
    }

    public void setsAlumno_Numero_telefono(String sAlumno_Numero_telefono) {
        this.sAlumno_Numero_telefono = sAlumno_Numero_telefono;
    }

    public String getsAlumno_Correo() {
        return sAlumno_Correo;
    }

    public void setsAlumno_Correo(String sAlumno_Correo) {
        this.sAlumno_Correo = sAlumno_Correo;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 if the insert fails. It
     * returns 0 if an exception is thrown first, for example a null text argument failing on
     * toUpperCase.
     */
    public Long RegistrarAlumno(String id_Docente, String Nombre, String ApPaterno, String Codigo, String numero_telefono, String Correo, Context context) {
        Long iResultado = 0L;
        Colores colores=new Colores();
        // Every new student gets a random colour at creation, so it is normally not 0.
        int color=colores.getRandomColorINT(context);

        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("id_Docente", id_Docente);
            values.put("Alumno_Nombre", Nombre.toUpperCase().trim());
            values.put("Alumno_ApPaterno", ApPaterno.toUpperCase().trim());
            values.put("Alumno_Codigo", Codigo.toUpperCase().trim());
            values.put("Alumno_numero_telefono", numero_telefono.toUpperCase().trim());
            values.put("Alumno_correo", Correo.toUpperCase().trim());
            values.put("Alumno_Color", color);
            // "Alumno_Nombre" is the null-column hack, used only if values were empty, which
            // cannot happen after the puts above.
            iResultado = db.insert("TAlumno", "Alumno_Nombre", values);
        } catch (Exception e) {
        }
        // Runs after the try, so the database is closed even when the insert threw.
        db.close();
        return iResultado;
    }

    public void BorrarAlumno(String id_Alumno) {
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        // Matches id_Alumno alone; unlike the update methods there is no id_Docente condition.
        db.delete("TAlumno", "id_Alumno=?", new String[]{id_Alumno});
        db.close();
    }

    /**
     * Updates only the five text fields, never the colour or owner. It returns the number of rows
     * changed: 0 when no row matches both ids or on SQLException. A null text argument throws
     * NullPointerException out of the method, since only SQLException is caught.
     */
    public int Modificar(String Id_Alumno, String id_Docente, String Nombre, String ApPaterno, String Codigo,String numero_telefono, String Correo ) {
        int iResultado = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            String[] filas = {Id_Alumno, id_Docente};
            ContentValues values = new ContentValues();
            values.put("Alumno_Nombre", Nombre.toUpperCase().trim());
            values.put("Alumno_ApPaterno", ApPaterno.toUpperCase().trim());
            values.put("Alumno_Codigo", Codigo.toUpperCase().trim());
            values.put("Alumno_numero_telefono", numero_telefono.toUpperCase().trim());
            values.put("Alumno_correo", Correo.toUpperCase().trim());

            iResultado = db.update("TAlumno", values, "id_Alumno=? and id_Docente=?", filas);
            db.close();
        } catch (SQLException s) {
        }
        return iResultado;
    }

    /**
     * Same id pair match as Modificar, but changes only Alumno_Color; returns the rows updated, or
     * 0.
     */
    public int ModificarColor(String Id_Alumno, String id_Docente, int iColor) {
        int iResultado = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            String[] filas = {Id_Alumno, id_Docente};
            ContentValues values = new ContentValues();
            values.put("Alumno_Color", iColor);
            iResultado = db.update("TAlumno", values, "id_Alumno=? and id_Docente=?", filas);
            db.close();
        } catch (SQLException s) {
        }
        return iResultado;
    }

    /**
     * id_Docente is placed unquoted into the SQL, so it is expected to be a numeric string.
     * Sorting is by the concatenation ApPaterno||Nombre, so "DIAZ"+"ANA" = "DIAZANA" comes before
     * "DIAZBEA".
     */
    public ArrayList<Alumno> listaAlumno(String id_Docente, Context context) {
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ArrayList<Alumno> lista =new ArrayList<>();
        Cursor cursor;
        cursor =db.rawQuery("Select * from TAlumno where id_Docente="+ id_Docente+" order by Alumno_ApPaterno || Alumno_Nombre asc ",null);
        while (cursor.moveToNext()) {
            Alumno _alumno = new Alumno();
            _alumno.setIdAlumno(cursor.getInt(0));
            _alumno.setIdDocente(cursor.getInt(1));
            _alumno.setsAlumno_Nombre(cursor.getString(2));
            _alumno.setsAlumno_ApPaterno(cursor.getString(3));
            _alumno.setsAlumno_Codigo(cursor.getString(4));
            _alumno.setsAlumno_Numero_telefono(cursor.getString(5));
            _alumno.setsAlumno_Correo(cursor.getString(6));
            int color=cursor.getInt(7);
            // A stored colour of 0 gets a fresh random colour, saved through ModificarColor so
            // later listings return the same one. The returned object uses the new colour even if
            // the update changed 0 rows.
            if(color==0){
                Colores colores=new Colores();
                color=colores.getRandomColorINT(context);
                int filas=new Alumno().ModificarColor(cursor.getString(0),cursor.getString(1),color);
                Log.i("ModificarColor",String.valueOf(filas));
            }
            _alumno.setsAlumno_Color(color);
            lista.add(_alumno);
        }
        cursor.close();
        db.close();
        return lista;
    }

    /**
     * Returns every row matching both ids, or an empty list. The colour column is not read, so
     * sAlumno_Color stays 0 on these objects.
     */
    public ArrayList<Alumno> Recuperar_Alumno_ID(String id_Docente, String id_Alumno) {
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ArrayList<Alumno> lista =new ArrayList<>();
        Cursor cursor = db.rawQuery("Select * from TAlumno where id_Docente=" + id_Docente + " and  id_Alumno=" + id_Alumno, null);
        while (cursor.moveToNext()) {
            Alumno _alumno = new Alumno();
            _alumno.setIdAlumno(cursor.getInt(0));
            _alumno.setIdDocente(cursor.getInt(1));
            _alumno.setsAlumno_Nombre(cursor.getString(2));
            _alumno.setsAlumno_ApPaterno(cursor.getString(3));
            _alumno.setsAlumno_Codigo(cursor.getString(4));
            _alumno.setsAlumno_Numero_telefono(cursor.getString(5));
            _alumno.setsAlumno_Correo(cursor.getString(6));

            lista.add(_alumno);
        }
        cursor.close();
        db.close();
        return lista;
    }

}
