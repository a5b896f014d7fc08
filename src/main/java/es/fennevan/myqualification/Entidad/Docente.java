/*
 * Holds one teacher row of TDocente and runs its database work through the shared
 * MainActivity.conn helper. RegistrarDocente inserts a teacher with upper-cased names, and
 * Recuperar_Datos_Docente_ID reads back the teachers tied to a Google account id. Rows read back
 * fill new instances in table column order.
 */
package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class Docente {
    private Integer idDocente;
    private String sDocente_Nombre;
    private String sDocente_Apellidos;
    private String Correo;
    private String sDocente_IdGoogle;

    public Integer getIdDocente() {
        return idDocente;
    }

    public void setIdDocente(Integer idDocente) {
        this.idDocente = idDocente;
    }

    public String getsDocente_Nombre() {
        return sDocente_Nombre;
    }

    public void setsDocente_Nombre(String sDocente_Nombre) {
        this.sDocente_Nombre = sDocente_Nombre;
    }

    public String getsDocente_Apellidos() {
        return sDocente_Apellidos;
    }

    public void setsDocente_Apellidos(String sDocente_Apellidos) {
        this.sDocente_Apellidos = sDocente_Apellidos;
    }

    public String getCorreo() {
        return Correo;
    }

    public void setCorreo(String correo) {
        Correo = correo;
    }

    public String getsDocente_IdGoogle() {
        return sDocente_IdGoogle;
    }

    public void setsDocente_IdGoogle(String sDocente_IdGoogle) {
        this.sDocente_IdGoogle = sDocente_IdGoogle;
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the row. If a null name makes toUpperCase
     * throw, the empty catch leaves the result at 0 and nothing is inserted.
     */
    public Long RegistrarDocente(String Docente_Nombre, String Docente_Apellidos, String Docente_Correo, String Docente_IdGoogle) {
        long Retorno=0;
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ContentValues values = new ContentValues();

        try {
            // toUpperCase uses the device's default locale, so the stored casing can vary with the
            // device language.
            values.put("Docente_Nombre", Docente_Nombre.toUpperCase());
            values.put("Docente_Apellidos", Docente_Apellidos.toUpperCase());
            values.put("Docente_Correo", Docente_Correo);
            values.put("Docente_IdGoogle", Docente_IdGoogle);
            // The nullColumnHack names id_Docente. Since four columns are always put, the row is
            // never empty.
            Retorno = db.insert("TDocente", "id_Docente", values);

        } catch (Exception ex) {
        }
        db.close();
        return Retorno;
    }

    /**
     * Returns an empty list when no teacher has that Google id. It returns more than one entry if
     * several rows share it.
     */
    public ArrayList< Docente> Recuperar_Datos_Docente_ID(String idGoogle) {
        //Metodo que permite crear la base de datos de forma escritura
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();///Obtengo la base de datos para escritura de datos, si esta en memoria lo muestra caso contrario lo crea

        ArrayList<Docente> DatosDocente = new ArrayList<>();

        // The id is bound as a parameter. String.valueOf on a null String gives the text "null",
        // so a null id searches for that literal.
        Cursor datos=db.rawQuery("Select * from TDocente where Docente_IdGoogle = ?",new String[]{String.valueOf(idGoogle)});//DATOS ALMANECENA EL RESULTADO DE  LA SITAXIS SQL

        while(datos.moveToNext()){
            Docente miDocente = new Docente();
            // Indexes 0 to 4 assume TDocente's columns are id, first name, surnames, email and
            // Google id, in that order.
            miDocente.setIdDocente(datos.getInt(0));
            miDocente.setsDocente_Nombre(datos.getString(1));
            miDocente.setsDocente_Apellidos(datos.getString(2));
            miDocente.setCorreo(datos.getString(3));
            miDocente.setsDocente_IdGoogle(datos.getString(4));


            DatosDocente.add(miDocente);
        }

        datos.close(); // CIERRE DEL CURSOR ENLACE Y RECUPERACION DE REGISTROS
        db.close();// CIERRE LA DE LA BASE DE DATOS
        return DatosDocente;

    }

}
