/*
 * Holds one TCalificiacion record and loads such records either by their own id or as the distinct
 * set used within a GrupoCurso. Both loaders select the same five columns in the same order, so
 * the index-based mapping matches in each. Both close the cursor and the database before returning
 * a list, which is empty when nothing matches.
 */
package es.fennevan.myqualification.Reportes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class cReporteCalificacion {
    private Integer Id_Calificacion;
    private Integer Id_Docente;
    private Integer Id_EscalaNota;
    /**
     * Kept as the raw text of the Fecha column. Unlike the date in cReporteAsistencia, it is not
     * parsed into a Date.
     */
    private String sFecha;
    private String sCalificiacion_Descripcion;

    public Integer getId_Calificacion() {
        return Id_Calificacion;
    }

    public void setId_Calificacion(Integer id_Calificacion) {
        Id_Calificacion = id_Calificacion;
    }

    public Integer getId_Docente() {
        return Id_Docente;
    }

    public void setId_Docente(Integer id_Docente) {
        Id_Docente = id_Docente;
    }

    public Integer getId_EscalaNota() {
        return Id_EscalaNota;
    }

    public void setId_EscalaNota(Integer id_EscalaNota) {
        Id_EscalaNota = id_EscalaNota;
    }

    public String getsFecha() {
        return sFecha;
    }

    public void setsFecha(String sFecha) {
        this.sFecha = sFecha;
    }

    public String getsCalificiacion_Descripcion() {
        return sCalificiacion_Descripcion;
    }

    public void setsCalificiacion_Descripcion(String sCalificiacion_Descripcion) {
        this.sCalificiacion_Descripcion = sCalificiacion_Descripcion;
    }

    public ArrayList<cReporteCalificacion> Rep_Datos_Calificacion_ID(String iID_Calificacion) {
        ArrayList<cReporteCalificacion> cReporteCalificaciones = new ArrayList<>();
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();

        // Columns are named explicitly, so the getInt and getString indexes below follow this
        // select list rather than the table layout.
        String sSQL = "select TCalificiacion.id_Calificiacion,TCalificiacion.id_Docente,TCalificiacion.id_EscalaNota,TCalificiacion.Fecha,TCalificiacion.Calificiacion_Descripcion" +
                " FROM TCalificiacion where TCalificiacion.id_Calificiacion=?";

        Cursor registros = db.rawQuery(sSQL, new String[]{String.valueOf(iID_Calificacion)});

        while (registros.moveToNext()) {
            cReporteCalificacion cReporteCalificacion = new cReporteCalificacion();

            cReporteCalificacion.setId_Calificacion(registros.getInt(0));
            cReporteCalificacion.setId_Docente(registros.getInt(1));
            cReporteCalificacion.setId_EscalaNota(registros.getInt(2));
            cReporteCalificacion.setsFecha(registros.getString(3));
            cReporteCalificacion.setsCalificiacion_Descripcion(registros.getString(4));

            cReporteCalificaciones.add(cReporteCalificacion);
        }
        registros.close();
        db.close();
        return cReporteCalificaciones;

    }

    /**
     * Walks each TCalificacionNota to its TGrupoCursoAlumno row, to filter on id_GrupoCurso, and
     * to its TCalificiacion header. The join yields one row per note, and GROUP BY
     * id_Calificiacion folds these to one per header. For example, a header with notes for 25
     * students of the group comes back once, not 25 times. A header with no notes in the group is
     * not returned.
     */
    public ArrayList<cReporteCalificacion> Rep_Calificacion_GrupoCurso(String iID_GrupoCurso) {
        ArrayList<cReporteCalificacion> cReporteCalificaciones = new ArrayList<>();
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();

        String sSQL = "SELECT TCalificiacion.id_Calificiacion,TCalificiacion.id_Docente,TCalificiacion.id_EscalaNota," +
                "TCalificiacion.Fecha, TCalificiacion.Calificiacion_Descripcion " +
                "from TCalificacionNota INNER JOIN " +
                " TGrupoCursoAlumno  on TGrupoCursoAlumno.id_GrupoCursoAlumno=TCalificacionNota.id_GrupoCursoAlumno " +
                "INNER JOIN TCalificiacion on TCalificiacion.id_Calificiacion=TCalificacionNota.id_Calificiacion " +
                "where TGrupoCursoAlumno.id_GrupoCurso=? GROUP by TCalificiacion.id_Calificiacion";

        Cursor registros = db.rawQuery(sSQL, new String[]{String.valueOf(iID_GrupoCurso)});
        while (registros.moveToNext()) {
            cReporteCalificacion cReporteCalificacion = new cReporteCalificacion();

            cReporteCalificacion.setId_Calificacion(registros.getInt(0));
            cReporteCalificacion.setId_Docente(registros.getInt(1));
            cReporteCalificacion.setId_EscalaNota(registros.getInt(2));
            cReporteCalificacion.setsFecha(registros.getString(3));
            cReporteCalificacion.setsCalificiacion_Descripcion(registros.getString(4));

            cReporteCalificaciones.add(cReporteCalificacion);
        }
        registros.close();
        db.close();
        return cReporteCalificaciones;
    }

}
