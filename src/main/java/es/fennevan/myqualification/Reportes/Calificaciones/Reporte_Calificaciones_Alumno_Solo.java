/*
 * Loads the grade notes stored for one group-course-student id, building one instance of this
 * class per TCalificacionNota row. The class is both the row holder, filled through its setters,
 * and the loader: Notas_De_GrupoCursoAlumno is called on a throwaway instance and returns a list
 * of new ones. For each row it makes a second lookup through
 * cReporteCalificacion.Rep_Datos_Calificacion_ID with the row's grade id, and stores the resulting
 * list on that row.
 */
package es.fennevan.myqualification.Reportes.Calificaciones;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.Reportes.cReporteCalificacion;

import java.util.ArrayList;

public class Reporte_Calificaciones_Alumno_Solo {

     /**
      * Columns of one TCalificacionNota row, copied by Notas_De_GrupoCursoAlumno in the order of
      * the select.
      */
     private Integer  id_CalificacionNota;
     private Integer  id_Calificiacion;
     private Integer  id_GrupoCursoAlumno;
     private String   CalificacionNota_Descripcion;
     /**
      * Read from the CalificacionNota_DescripcionColor column with getInt, so it holds whatever
      * integer is stored there.
      */
     private int      CalificacionNota_Descripcion_Color;

     /**
      * The grade records that match id_Calificiacion, one list per note row.
      */
     private ArrayList<cReporteCalificacion>       CalificacionesArrayList;
     private ArrayList<GrupoCursoAlumno>           grupoCursoAlumnoArrayList;
     private ArrayList<Alumno>     alumnoArrayList;

    public Integer getIdCalificacionNota() {
        return id_CalificacionNota;
    }

    public void setIdCalificacionNota(Integer id_CalificacionNota) {
        this.id_CalificacionNota = id_CalificacionNota;
    }

    public Integer getIdCalificiacion() {
        return id_Calificiacion;
    }

    public void setIdCalificiacion(Integer id_Calificiacion) {
        this.id_Calificiacion = id_Calificiacion;
    }

    public Integer getIdGrupoCursoAlumno() {
        return id_GrupoCursoAlumno;
    }

    public void setIdGrupoCursoAlumno(Integer id_GrupoCursoAlumno) {
        this.id_GrupoCursoAlumno = id_GrupoCursoAlumno;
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

    public ArrayList<cReporteCalificacion> getCalificacionesArrayList() {
        return CalificacionesArrayList;
    }

    public void setCalificacionesArrayList(ArrayList<cReporteCalificacion> calificacionesArrayList) {
        CalificacionesArrayList = calificacionesArrayList;
    }

    public ArrayList<GrupoCursoAlumno> getGrupoCursoAlumnoArrayList() {
        return grupoCursoAlumnoArrayList;
    }

    public void setGrupoCursoAlumnoArrayList(ArrayList<GrupoCursoAlumno> grupoCursoAlumnoArrayList) {
        this.grupoCursoAlumnoArrayList = grupoCursoAlumnoArrayList;
    }

    public ArrayList<Alumno> getAlumnoArrayList() {
        return alumnoArrayList;
    }

    public void setAlumnoArrayList(ArrayList<Alumno> alumnoArrayList) {
        this.alumnoArrayList = alumnoArrayList;
    }

    /**
     * Each row found adds one element, in the order the cursor yields them. With no match the list
     * is empty, not null. The database handle is opened readable and is not closed here.
     */
    public ArrayList<Reporte_Calificaciones_Alumno_Solo>    Notas_De_GrupoCursoAlumno(String id_GrupoCursoAlumno) {
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();

        ArrayList<Reporte_Calificaciones_Alumno_Solo> Reporte_Calificaciones_Alumno_Solo_ArrayList = new ArrayList<>();


        String sql = "SELECT TCalificacionNota.id_CalificacionNota,TCalificacionNota.id_Calificiacion,TCalificacionNota.id_GrupoCursoAlumno, " +
                "TCalificacionNota.CalificacionNota_Descripcion,TCalificacionNota.CalificacionNota_DescripcionColor " +
                " FROM TCalificacionNota " +
                "WHERE TCalificacionNota.id_GrupoCursoAlumno=?";

        // The id is passed as a bound argument for the ? placeholder rather than being spliced
        // into the SQL text.
        Cursor c = db.rawQuery(sql, new String[]{id_GrupoCursoAlumno});
        if (c.getCount() > 0) {
            // A new cursor sits before the first row, so moveToNext visits row 0 first and stops
            // after the last row.
            while (c.moveToNext()) {

                Reporte_Calificaciones_Alumno_Solo    reporte_Calificaciones_Alumno_Solo = new Reporte_Calificaciones_Alumno_Solo ();

                reporte_Calificaciones_Alumno_Solo.setIdCalificacionNota(c.getInt(0));
                reporte_Calificaciones_Alumno_Solo.setIdCalificiacion(c.getInt(1));
                reporte_Calificaciones_Alumno_Solo.setIdGrupoCursoAlumno(c.getInt(2));
                reporte_Calificaciones_Alumno_Solo.setCalificacionNota_Descripcion(c.getString(3));
                reporte_Calificaciones_Alumno_Solo.setCalificacionNota_Descripcion_Color(c.getInt(4));

                // Column 1 is read again as a string to key the second lookup. That makes one
                // extra call per note row, so ten notes mean ten calls.
                ArrayList<cReporteCalificacion> calificacionArrayList = new cReporteCalificacion().Rep_Datos_Calificacion_ID(c.getString(1));
                reporte_Calificaciones_Alumno_Solo.setCalificacionesArrayList(calificacionArrayList);

                Reporte_Calificaciones_Alumno_Solo_ArrayList.add(reporte_Calificaciones_Alumno_Solo);

            }
        }
        // The cursor is closed once all rows are copied, so the returned objects keep no reference
        // to it.
        c.close();
        return Reporte_Calificaciones_Alumno_Solo_ArrayList;
    }
}
