/*
 * Lists the TAsistenciaEstado rows for one GrupoCursoAlumno whose parent TAsistencia belongs to a
 * given GrupoCurso, joining the two tables on id_Asistencia. Each row becomes a
 * cReporteAsistenciaEstado and gets its matching cReporteAsistencia, which in turn loads its own
 * cReporteGrupoCurso list. One call therefore makes two extra queries per returned row.
 */
package es.fennevan.myqualification.Reportes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class cReporteAsistenciaEstado {

    private Integer idAsistenciaEstado;
    private Integer idAsistencia;
    private Integer idGrupoCursoAlumno;
    private String Estado;
    private ArrayList<cReporteAsistencia> cReporteAsistenciaArrayList;


    public Integer getIdAsistenciaEstado() {
        return idAsistenciaEstado;
    }

    public void setIdAsistenciaEstado(Integer idAsistenciaEstado) {
        this.idAsistenciaEstado = idAsistenciaEstado;
    }

    public Integer getIdAsistencia() {
        return idAsistencia;
    }

    public void setIdAsistencia(Integer idAsistencia) {
        this.idAsistencia = idAsistencia;
    }

    public Integer getIdGrupoCursoAlumno() {
        return idGrupoCursoAlumno;
    }

    public void setIdGrupoCursoAlumno(Integer idGrupoCursoAlumno) {
        this.idGrupoCursoAlumno = idGrupoCursoAlumno;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public ArrayList<cReporteAsistencia> getcReporteAsistenciaArrayList() {
        return cReporteAsistenciaArrayList;
    }

    public void setcReporteAsistenciaArrayList(ArrayList<cReporteAsistencia> cReporteAsistenciaArrayList) {
        this.cReporteAsistenciaArrayList = cReporteAsistenciaArrayList;
    }

    public ArrayList<cReporteAsistenciaEstado> Rep_Lista_AsistenciaEstado_IdGrupoCurso_IdGrupoCursoAlumno(String iID_GrupoCurso, String iID_GrupoCursoAlumno) {

        // Selecting only TAsistenciaEstado.* keeps that table's own column order, which the index
        // reads below depend on. The join only filters rows.
        String sSQL = "SELECT TAsistenciaEstado.* FROM\n" +
                "TAsistenciaEstado inner JOIN\n" +
                "TAsistencia on TAsistenciaEstado.id_Asistencia=TAsistencia.id_Asistencia\n" +
                "where TAsistencia.id_GrupoCurso=? and TAsistenciaEstado.id_GrupoCursoAlumno=?";

        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ArrayList<cReporteAsistenciaEstado> cReporteAsistenciaEstados = new ArrayList<>();
        // Argument order matters: the first value binds to TAsistencia.id_GrupoCurso and the
        // second to TAsistenciaEstado.id_GrupoCursoAlumno.
        Cursor registros = db.rawQuery(sSQL, new String[]{String.valueOf(iID_GrupoCurso), String.valueOf(iID_GrupoCursoAlumno)});

        while (registros.moveToNext()) {
            cReporteAsistenciaEstado cReporteAsistenciaEstado = new cReporteAsistenciaEstado();

            cReporteAsistenciaEstado.setIdAsistenciaEstado(registros.getInt(0));
            cReporteAsistenciaEstado.setIdAsistencia(registros.getInt(1));
            cReporteAsistenciaEstado.setIdGrupoCursoAlumno(registros.getInt(2));
            cReporteAsistenciaEstado.setEstado(registros.getString(3));
            // The inner join means a TAsistencia row with this id_Asistencia exists, so the nested
            // lookup has a row to load.
            cReporteAsistenciaEstado.setcReporteAsistenciaArrayList(new cReporteAsistencia().Rep_Datos_Asistencia_ID(registros.getString(1)));

            cReporteAsistenciaEstados.add(cReporteAsistenciaEstado);


        }
        // Only the cursor is closed, and the database handle stays open.
        registros.close();

        return cReporteAsistenciaEstados;

    }

}
