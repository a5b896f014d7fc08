/*
 * Reads the rows of TCalificacionNota for one enrollment within one group-course, and attaches
 * each row's TCalificiacion details. The query method makes one new instance per cursor row and
 * copies the columns into its fields by position. It then fills the nested list by calling
 * cReporteCalificacion's Rep_Datos_Calificacion_ID with that row's calification id. The query is
 * called on a throwaway instance and returns new ones, so instances only hold data.
 */
package es.fennevan.myqualification.Reportes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class cReporteCalificacionNota {



    private Integer idCalificacionNota;
    private Integer idCalificiacion;
    private Integer idGrupoCursoAlumno;

    private String CalificacionNota_Descripcion;
    /**
     * Read with getInt from column 4, so this value is stored as an integer, while the course and
     * group holders keep their color as a string.
     */
    private int CalificacionNota_Descripcion_Color;

    /**
     * Has no empty default, unlike the list fields of the other report holders, so it is null on
     * any instance the query did not build.
     */
    private ArrayList<cReporteCalificacion> cReporteCalificacionArrayList;


    public Integer getIdCalificacionNota() {
        return idCalificacionNota;
    }

    public void setIdCalificacionNota(Integer idCalificacionNota) {
        this.idCalificacionNota = idCalificacionNota;
    }

    public Integer getIdCalificiacion() {
        return idCalificiacion;
    }

    public void setIdCalificiacion(Integer idCalificiacion) {
        this.idCalificiacion = idCalificiacion;
    }

    public Integer getIdGrupoCursoAlumno() {
        return idGrupoCursoAlumno;
    }

    public void setIdGrupoCursoAlumno(Integer idGrupoCursoAlumno) {
        this.idGrupoCursoAlumno = idGrupoCursoAlumno;
    }

    public String getCalificacionNota_Descripcion() {
        return CalificacionNota_Descripcion;
    }

    public void setCalificacionNota_Descripcion(String calificacionNota_Descripcion) {
        CalificacionNota_Descripcion = calificacionNota_Descripcion;
    }

    public int getCalificacionNota_Descripcion_Color() {
        return CalificacionNota_Descripcion_Color;
    }

    public void setCalificacionNota_Descripcion_Color(int calificacionNota_Descripcion_Color) {
        CalificacionNota_Descripcion_Color = calificacionNota_Descripcion_Color;
    }


    public ArrayList<cReporteCalificacion> getcReporteCalificacionArrayList() {
        return cReporteCalificacionArrayList;
    }

    public void setcReporteCalificacionArrayList(ArrayList<cReporteCalificacion> cReporteCalificacionArrayList) {
        this.cReporteCalificacionArrayList = cReporteCalificacionArrayList;
    }


    //Consultas
    public ArrayList<cReporteCalificacionNota> Rep_Lista_CalificacionNota_IdGrupoCursoIdGrupoCursoAlumno(String Id_GrupoCurso, String Id_GrupoCursoAlumno)
    {
        ArrayList<cReporteCalificacionNota> lista_cReporteCalificacionNota = new ArrayList<cReporteCalificacionNota>();

        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        // The two inner joins drop any row whose enrollment or TCalificiacion row is missing. The
        // group-course filter keeps only rows whose enrollment belongs to that group-course. The
        // ids are pasted into the SQL text, so they must be numeric strings. A null id becomes the
        // text null, and a comparison with null matches no row, which gives an empty list.
        Cursor cursor = db.rawQuery("SELECT  TCalificacionNota.* FROM TCalificacionNota INNER JOIN TGrupoCursoAlumno on TCalificacionNota.id_GrupoCursoAlumno=TGrupoCursoAlumno.id_GrupoCursoAlumno inner join TCalificiacion on TCalificacionNota.id_Calificiacion=TCalificiacion.id_Calificiacion where TCalificacionNota.id_GrupoCursoAlumno="+Id_GrupoCursoAlumno+" and TGrupoCursoAlumno.id_GrupoCurso="+Id_GrupoCurso, null);

        while (cursor.moveToNext())
        {
            cReporteCalificacionNota mclase_CalificacionNota = new cReporteCalificacionNota();
            // Positions 0 to 4 follow TCalificacionNota's own column order, because the select
            // returns TCalificacionNota.* only. If those columns were reordered, every field here
            // would shift.
            mclase_CalificacionNota.setIdCalificacionNota(cursor.getInt(0));
            mclase_CalificacionNota.setIdCalificiacion(cursor.getInt(1));
            mclase_CalificacionNota.setIdGrupoCursoAlumno(cursor.getInt(2));
            mclase_CalificacionNota.setCalificacionNota_Descripcion(cursor.getString(3));
            mclase_CalificacionNota.setCalificacionNota_Descripcion_Color(cursor.getInt(4));
            // Runs one more query for each row. Column 1 is read again, as a string, to serve as
            // the calification id parameter.
            mclase_CalificacionNota.setcReporteCalificacionArrayList(new cReporteCalificacion().Rep_Datos_Calificacion_ID(cursor.getString(1)));

            lista_cReporteCalificacionNota.add(mclase_CalificacionNota);
        }
        cursor.close();
        return lista_cReporteCalificacionNota;
    }
}
