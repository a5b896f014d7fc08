/*
 * Loads TAsistencia rows, either by their own id or by GrupoCurso id, and turns each one into a
 * cReporteAsistencia. Both loaders map columns by position and parse column 3 into a Date with
 * Fechas.String_Date. For each row they also run a cReporteGrupoCurso lookup on the row's
 * GrupoCurso id, so every result carries those details as a nested list. Each call therefore makes
 * one extra query per returned row.
 */
package es.fennevan.myqualification.Reportes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.Utilidades.Fechas;

import java.util.ArrayList;
import java.util.Date;

public class cReporteAsistencia {

    private Integer iIdAsistencia;
    private Integer iIdDocente;
    private Integer iIdGrupoCurso;
    private Date dAsistencia_Fecha;
    private String sAsistencia_Descripcion;
    /**
     * Filled by Rep_Datos_GrupoCurso_ID using the row's id_GrupoCurso column.
     */
    private ArrayList<cReporteGrupoCurso> cReporteGrupoCursoArrayList;

    public Integer getiIdAsistencia() {
        return iIdAsistencia;
    }

    public void setiIdAsistencia(Integer iIdAsistencia) {
        this.iIdAsistencia = iIdAsistencia;
    }

    public Integer getiIdDocente() {
        return iIdDocente;
    }

    public void setiIdDocente(Integer iIdDocente) {
        this.iIdDocente = iIdDocente;
    }

    public Integer getiIdGrupoCurso() {
        return iIdGrupoCurso;
    }

    public void setiIdGrupoCurso(Integer iIdGrupoCurso) {
        this.iIdGrupoCurso = iIdGrupoCurso;
    }

    public Date getdAsistencia_Fecha() {
        return dAsistencia_Fecha;
    }

    public void setdAsistencia_Fecha(Date dAsistencia_Fecha) {
        this.dAsistencia_Fecha = dAsistencia_Fecha;
    }

    public String getsAsistencia_Descripcion() {
        return sAsistencia_Descripcion;
    }

    public void setsAsistencia_Descripcion(String sAsistencia_Descripcion) {
        this.sAsistencia_Descripcion = sAsistencia_Descripcion;
    }

    public ArrayList<cReporteGrupoCurso> getcReporteGrupoCursoArrayList() {
        return cReporteGrupoCursoArrayList;
    }

    public void setcReporteGrupoCursoArrayList(ArrayList<cReporteGrupoCurso> cReporteGrupoCursoArrayList) {
        this.cReporteGrupoCursoArrayList = cReporteGrupoCursoArrayList;
    }

    /**
     * Returns a list, which is empty when no TAsistencia row has this id.
     */
    public ArrayList<cReporteAsistencia> Rep_Datos_Asistencia_ID(String iIDAsistencia) {
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ArrayList<cReporteAsistencia> cReporteAsistencias = new ArrayList<>();

        Cursor registros = db.rawQuery("SELECT TAsistencia.* FROM TAsistencia WHERE TAsistencia.id_Asistencia=?",
                new String[]{String.valueOf(iIDAsistencia)});

        while (registros.moveToNext()) {
            cReporteAsistencia cReporteAsistencia = new cReporteAsistencia();

            cReporteAsistencia.setiIdAsistencia(registros.getInt(0));
            cReporteAsistencia.setiIdDocente(registros.getInt(1));
            cReporteAsistencia.setiIdGrupoCurso(registros.getInt(2));
            // Column 3 holds the date as text, and its format must be one that Fechas.String_Date
            // parses.
            cReporteAsistencia.setdAsistencia_Fecha(new Fechas().String_Date(registros.getString(3)));
            cReporteAsistencia.setsAsistencia_Descripcion(registros.getString(4));
            // Column 2 is read again as a string to key the nested lookup. That lookup runs inside
            // the loop while this cursor is still open.
            cReporteAsistencia.setcReporteGrupoCursoArrayList(new cReporteGrupoCurso().Rep_Datos_GrupoCurso_ID(registros.getString(2)));
            cReporteAsistencias.add(cReporteAsistencia);
        }
        // Only the cursor is closed here, and the database handle obtained above stays open.
        registros.close();

        return cReporteAsistencias;

    }

    /**
     * Uses the same mapping as Rep_Datos_Asistencia_ID but returns every attendance row of one
     * GrupoCurso. The query has no ORDER BY, so rows come back in whatever order SQLite yields
     * them.
     */
    public ArrayList<cReporteAsistencia> Rep_Asistencia_GrupoCurso(String iID_GrupoCurso) {
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ArrayList<cReporteAsistencia> cReporteAsistencias = new ArrayList<>();
        String sSQL = "SELECT TAsistencia.* FROM TAsistencia WHERE TAsistencia.id_GrupoCurso=?";
        Cursor registros = db.rawQuery(sSQL, new String[]{String.valueOf(iID_GrupoCurso)});

        while (registros.moveToNext()) {
            cReporteAsistencia cReporteAsistencia = new cReporteAsistencia();

            cReporteAsistencia.setiIdAsistencia(registros.getInt(0));
            cReporteAsistencia.setiIdDocente(registros.getInt(1));
            cReporteAsistencia.setiIdGrupoCurso(registros.getInt(2));
            cReporteAsistencia.setdAsistencia_Fecha(new Fechas().String_Date(registros.getString(3)));
            cReporteAsistencia.setsAsistencia_Descripcion(registros.getString(4));
            cReporteAsistencia.setcReporteGrupoCursoArrayList(new cReporteGrupoCurso().Rep_Datos_GrupoCurso_ID(registros.getString(2)));
            cReporteAsistencias.add(cReporteAsistencia);
        }
        registros.close();

        return cReporteAsistencias;

    }
}
