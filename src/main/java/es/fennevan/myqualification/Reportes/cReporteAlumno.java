/*
 * Holds one student record and loads matching rows from the TAlumno table. Rep_Datos_Alumno_ID
 * selects rows matching both an id_Docente and an id_Alumno, copies each column by position into a
 * new instance, and returns the list, which is empty when nothing matches.
 */
package es.fennevan.myqualification.Reportes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class cReporteAlumno {
    private Integer idAlumno;
    private Integer idDocente;
    private String sAlumno_Nombre;
    private String sAlumno_ApPaterno;
    private String sAlumno_Codigo;
    private String sAlumno_Numero_telefono;
    private String sAlumno_Correo;
    private String sAlumno_Color;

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

    public String getsAlumno_Color() {
        return sAlumno_Color;
    }

    public void setsAlumno_Color(String sAlumno_Color) {
        this.sAlumno_Color = sAlumno_Color;
    }

    /**
     * Called on a throwaway instance, and the receiver's own fields are not used. String.valueOf
     * leaves the string ids unchanged, but a null id is bound as the text "null".
     */
    public ArrayList<cReporteAlumno> Rep_Datos_Alumno_ID(String iIDDocente, String iIDAlumno) {
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ArrayList<cReporteAlumno> cAlumnoArrayList = new ArrayList<>();
        // Columns are read by index, so this depends on TAlumno's column order: 0 id_Alumno, 1
        // id_Docente, then the name, surname, code, phone, mail and colour fields in the setter
        // order below.
        Cursor registros = db.rawQuery("Select * from TAlumno where id_Docente=? and  id_Alumno=?",
                new String[]{String.valueOf(iIDDocente), String.valueOf(iIDAlumno)});
        while (registros.moveToNext()) {
            cReporteAlumno cAlumno = new cReporteAlumno();
            cAlumno.setIdAlumno(registros.getInt(0));
            cAlumno.setIdDocente(registros.getInt(1));
            cAlumno.setsAlumno_Nombre(registros.getString(2));
            cAlumno.setsAlumno_ApPaterno(registros.getString(3));
            cAlumno.setsAlumno_Codigo(registros.getString(4));
            cAlumno.setsAlumno_Numero_telefono(registros.getString(5));
            cAlumno.setsAlumno_Correo(registros.getString(6));
            cAlumno.setsAlumno_Color(registros.getString(7));
            cAlumnoArrayList.add(cAlumno);
        }
        // The cursor and the database are closed only after every row has been copied, so the
        // returned objects depend on neither.
        registros.close();
        db.close();
        return cAlumnoArrayList;

    }
}
