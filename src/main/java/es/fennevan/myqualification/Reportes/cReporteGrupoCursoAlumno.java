/*
 * Builds the per-student view of a group-course. Each TGrupoCursoAlumno enrollment row carries its
 * student, its group-course with group and course, its TCalificacionNota rows and its attendance
 * states. Rep_Lista_GrupoCursoAlumno_IdGrupoCurso drives the full report: it runs one enrollment
 * query, then four nested lookups for each student. Rep_Datos_GrupoCursoAlumno_ID loads a single
 * enrollment with only the student and the group-course attached. All queries read columns by
 * position, so they depend on the table column order.
 */
package es.fennevan.myqualification.Reportes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class cReporteGrupoCursoAlumno {


    private Integer id_GrupoCursoAlumno;
    private Integer id_GrupoCurso;
    private Integer id_Alumno;
    /**
     * Column 3 of TGrupoCursoAlumno. The list query keeps only rows whose value is A, P or R.
     */
    private String Alumno_Estado;


    private ArrayList<cReporteGrupoCurso> cReporteGrupoCursoArrayList=new ArrayList<cReporteGrupoCurso>();
    private ArrayList<cReporteAlumno> cReporteAlumnosList = new ArrayList<cReporteAlumno>();

    /**
     * Filled only by the list query. After Rep_Datos_GrupoCursoAlumno_ID, this list and the
     * attendance list stay as the empty lists created here.
     */
    private ArrayList<cReporteCalificacionNota> cReporteCalificacionNotas=new ArrayList<cReporteCalificacionNota>();
    private ArrayList<cReporteAsistenciaEstado> cReporteAsistenciaEstadoList=new ArrayList<cReporteAsistenciaEstado>();

    public Integer getId_GrupoCursoAlumno() {
        return id_GrupoCursoAlumno;
    }

    public void setId_GrupoCursoAlumno(Integer id_GrupoCursoAlumno) {
        this.id_GrupoCursoAlumno = id_GrupoCursoAlumno;
    }

    public Integer getId_GrupoCurso() {
        return id_GrupoCurso;
    }

    public void setId_GrupoCurso(Integer id_GrupoCurso) {
        this.id_GrupoCurso = id_GrupoCurso;
    }

    public Integer getId_Alumno() {
        return id_Alumno;
    }

    public void setId_Alumno(Integer id_Alumno) {
        this.id_Alumno = id_Alumno;
    }

    public String getAlumno_Estado() {
        return Alumno_Estado;
    }

    public void setAlumno_Estado(String alumno_Estado) {
        Alumno_Estado = alumno_Estado;
    }


    public ArrayList<cReporteGrupoCurso> getcReporteGrupoCursoArrayList() {
        return cReporteGrupoCursoArrayList;
    }

    public void setcReporteGrupoCursoArrayList(ArrayList<cReporteGrupoCurso> cReporteGrupoCursoArrayList) {
        this.cReporteGrupoCursoArrayList = cReporteGrupoCursoArrayList;
    }

    public ArrayList<cReporteAlumno> getcReporteAlumnosList() {
        return cReporteAlumnosList;
    }

    public void setcReporteAlumnosList(ArrayList<cReporteAlumno> cReporteAlumnosList) {
        this.cReporteAlumnosList = cReporteAlumnosList;
    }




    public ArrayList<cReporteCalificacionNota> getcReporteCalificacionNotas() {
        return cReporteCalificacionNotas;
    }

    public void setcReporteCalificacionNotas(ArrayList<cReporteCalificacionNota> cReporteCalificacionNotas) {
        this.cReporteCalificacionNotas = cReporteCalificacionNotas;
    }

    public ArrayList<cReporteAsistenciaEstado> getcReporteAsistenciaEstadoList() {
        return cReporteAsistenciaEstadoList;
    }

    public void setcReporteAsistenciaEstadoList(ArrayList<cReporteAsistenciaEstado> cReporteAsistenciaEstadoList) {
        this.cReporteAsistenciaEstadoList = cReporteAsistenciaEstadoList;
    }


    public ArrayList<cReporteGrupoCursoAlumno> Rep_Datos_GrupoCursoAlumno_ID(String id)
    {
        ArrayList<cReporteGrupoCursoAlumno> mc = new ArrayList<cReporteGrupoCursoAlumno>();
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        // Filters on the enrollment id alone, with no state filter and no join with TAlumno.
        // Unlike the list query, it therefore returns an enrollment in any state.
        Cursor convalor = db.rawQuery("SELECT * from TGrupoCursoAlumno where TGrupoCursoAlumno.id_GrupoCursoAlumno="+id, null);
        while(convalor.moveToNext()) {
            cReporteGrupoCursoAlumno entCursoPar = new cReporteGrupoCursoAlumno();
            entCursoPar.setId_GrupoCursoAlumno(convalor.getInt(0));
            entCursoPar.setId_GrupoCurso(convalor.getInt(1));
            entCursoPar.setId_Alumno(convalor.getInt(2));
            entCursoPar.setAlumno_Estado(convalor.getString(3));
            // The student lookup is scoped to MainActivity.idDocente. Column 2 is the student id
            // and column 1 the group-course id, and each is passed on as text.
            entCursoPar.setcReporteAlumnosList(new cReporteAlumno().Rep_Datos_Alumno_ID(MainActivity.idDocente,convalor.getString(2)));
            entCursoPar.setcReporteGrupoCursoArrayList(new cReporteGrupoCurso().Rep_Datos_GrupoCurso_ID(convalor.getString(1)));
            mc.add(entCursoPar);
        }
        convalor.close();
        db.close();
        return mc;
    }


    public ArrayList<cReporteGrupoCursoAlumno> Rep_Lista_GrupoCursoAlumno_IdGrupoCurso(String id_GrupoCurso)//Carga todo con consulat a TAlumno
    {
        ArrayList<cReporteGrupoCursoAlumno> cReporteGrupoCursoAlumnosList =new ArrayList<cReporteGrupoCursoAlumno>();
        SQLiteDatabase db=MainActivity.conn.getWritableDatabase();

        // The join with TAlumno drops enrollments whose student row is missing and supplies the
        // sort columns. Selecting g.* keeps positions 0 to 3 the same as in the single-row query.
        // Example sort keys: Ruiz with Ana gives RuizAna, and Ruiz with Luis gives RuizLuis, so
        // students who share a surname sort by first name. A null in either part makes the whole
        // key null, which SQLite places first in ascending order.
        Cursor recalumno = db.rawQuery("Select g.* from TGrupoCursoAlumno g inner join TAlumno a on a.id_Alumno= g.id_Alumno  where g.id_GrupoCurso ="+id_GrupoCurso+"  and (g.Alumno_Estado='A' or g.Alumno_Estado='P' or g.Alumno_Estado='R') order by a.Alumno_ApPaterno || a.Alumno_Nombre ASC", null);
        //IMPORTATE LA FUNCION CONCANENADA a.Alumno_ApPaterno || a.Alumno_Nombre

        while (recalumno.moveToNext()) {//Ver si hay registro

            cReporteGrupoCursoAlumno entCursoPar = new cReporteGrupoCursoAlumno();
            entCursoPar.setId_GrupoCursoAlumno(recalumno.getInt(0));
            entCursoPar.setId_GrupoCurso(recalumno.getInt(1));
            entCursoPar.setId_Alumno(recalumno.getInt(2));
            entCursoPar.setAlumno_Estado(recalumno.getString(3));
            entCursoPar.setcReporteAlumnosList(new cReporteAlumno().Rep_Datos_Alumno_ID(MainActivity.idDocente,recalumno.getString(2)));
            entCursoPar.setcReporteGrupoCursoArrayList(new cReporteGrupoCurso().Rep_Datos_GrupoCurso_ID(recalumno.getString(1)));
            // Grade entries and attendance use the method's id_GrupoCurso argument, which the
            // where clause makes equal to column 1, together with column 0, the enrollment id.
            // Each of these calls runs its own queries, so the work grows with the number of
            // students times their entries.
            entCursoPar.setcReporteCalificacionNotas(new cReporteCalificacionNota().Rep_Lista_CalificacionNota_IdGrupoCursoIdGrupoCursoAlumno(id_GrupoCurso,recalumno.getString(0)));
            entCursoPar.setcReporteAsistenciaEstadoList(new cReporteAsistenciaEstado().Rep_Lista_AsistenciaEstado_IdGrupoCurso_IdGrupoCursoAlumno(id_GrupoCurso,recalumno.getString(0)));
            cReporteGrupoCursoAlumnosList.add(entCursoPar);
        }

        recalumno.close();

        // The returned objects hold copied values and their own lists, so they remain usable once
        // the cursor and the handle are closed.
        db.close();

        return cReporteGrupoCursoAlumnosList ;
    }

}
