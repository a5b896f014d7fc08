/*
 * Holds one TCurso row and looks it up for a given teacher id and course id. Rep_Datos_Curso_ID
 * runs one query filtered on both ids, copies each row into a new instance by column position, and
 * returns the list. The list is empty when the course does not belong to that teacher.
 */
package es.fennevan.myqualification.Reportes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class cReporteCurso {


    private Integer idCurso;
    private Integer idDocente;
    private String sCurso_Nombre;
    private String sCurso_Credito;
    private String sCurso_Color;


    public Integer getIdCurso() {
        return idCurso;
    }

    public void setIdCurso(Integer idCurso) {
        this.idCurso = idCurso;
    }

    public Integer getIdDocente() {
        return idDocente;
    }

    public void setIdDocente(Integer idDocente) {
        this.idDocente = idDocente;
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

    public String getsCurso_Color() {
        return sCurso_Color;
    }

    public void setsCurso_Color(String sCurso_Color) {
        this.sCurso_Color = sCurso_Color;
    }


    //Consultas
    public ArrayList<cReporteCurso> Rep_Datos_Curso_ID(String Id_Docente, String Id_Curso)
    {
        SQLiteDatabase conediciones = MainActivity.conn.getWritableDatabase();
        ArrayList<cReporteCurso> mc = new ArrayList<cReporteCurso>();
        // Both ids go straight into the SQL text, so they must be numeric strings. Because the
        // teacher id is matched as well, a course id that belongs to another teacher yields no
        // row.
        Cursor registros = conediciones.rawQuery("Select * from TCurso where id_Docente=" + Id_Docente + " and  id_Curso=" + Id_Curso, null);

        while (registros.moveToNext()) {
            cReporteCurso e = new cReporteCurso();
            // Positions 0 to 4 assume TCurso's column order: id, teacher, name, credit, color.
            // Credit and color are kept as strings, just as they were read.
            e.setIdCurso(registros.getInt(0));
            e.setIdDocente(registros.getInt(1));
            e.setsCurso_Nombre(registros.getString(2));
            e.setsCurso_Credito(registros.getString(3));
            e.setsCurso_Color(registros.getString(4));

            mc.add(e);
        }
        registros.close();
        // The cursor is closed first, then the handle obtained above. The returned list holds
        // copied values, so it stays usable after both are closed.
        conediciones.close();



        return mc;
    }
}
