/*
 * Counts the attendance rows in TAsistenciaEstado that have a given state for one
 * group-course-student id, and returns that count as text, or an empty string if the query throws.
 */
package es.fennevan.myqualification.Reportes.Asistencia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

public class Reporte_Asistencia_Alumno_Solo {

    public String Count_Asistencia(String id_GrupoCursoAlumno,String Estado) {

        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        String resultado = "";
        String sql = "select  count(TAsistenciaEstado.Estado) Estado from TAsistenciaEstado where TAsistenciaEstado.Estado=? and TAsistenciaEstado.id_GrupoCursoAlumno=?";
        try {
            Cursor c = db.rawQuery(sql, new String[]{Estado, id_GrupoCursoAlumno});
            // A COUNT query with no GROUP BY yields one row even when nothing matches, so a miss
            // gives "0" and not an empty string.
            c.moveToFirst();
            if (c.getCount() > 0) {
                resultado =  c.getString(0);
            }
            c.close();
        } catch (Exception ex) {
        }
        db.close();
        return resultado;
    }
}
