package es.fennevan.myqualification.Entidad;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

/**
 * Course entry with a chek selection flag for checkbox lists. It also offers a listing of one
 * teacher's students.
 */
public class Cursochek {

    private Integer idCurso;
    private String sCurso_Nombre;
    private String sCurso_Credito;
    private boolean chek;

    public Integer getIdCurso() {
        return idCurso;
    }

    public void setIdCurso(Integer idCurso) {
        this.idCurso = idCurso;
    }

    public String getsCurso_Nombre() {
        return sCurso_Nombre;
    }

    public void setsCurso_Nombre(String sCurso_Nombre) {
        this.sCurso_Nombre = sCurso_Nombre;
    }

    public String getsCurso_Credito() {
        return sCurso_Credito;
    }

    public void setsCurso_Credito(String sCurso_Credito) {
        this.sCurso_Credito = sCurso_Credito;
    }

    public boolean isChek() {
        return chek;
    }

    public void setChek(boolean chek) {
        this.chek = chek;
    }

    /**
     * Returns a teacher's students with no ORDER BY, so in whatever order SQLite yields them. Only
     * columns 0-4 are read; phone, email and colour are not filled on the returned Alumno objects.
     */
    public ArrayList<Alumno> listaAlumno(String idDocente) {
        //Metodo que permite crear la base de datos de forma escritura
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();///Obtengo la base de datos para escritura de datos, si esta en memoria lo muestra caso contrario lo crea

        ArrayList<Alumno> listaAlumno = new ArrayList<>();
        Cursor datos=db.rawQuery("Select * from TAlumno where id_Docente="+idDocente,null);
        while(datos.moveToNext()){
            Alumno alumno = new Alumno();
            alumno.setIdAlumno(datos.getInt(0));
            alumno.setIdDocente(datos.getInt(1));
            alumno.setsAlumno_Nombre(datos.getString(2));
            alumno.setsAlumno_ApPaterno(datos.getString(3));
            alumno.setsAlumno_Codigo(datos.getString(4));
            listaAlumno.add(alumno);
        }
        datos.close(); // CIERRE DEL CURSOR ENLACE Y RECUPERACION DE REGISTROS
        db.close();
        return listaAlumno;
    }



}
