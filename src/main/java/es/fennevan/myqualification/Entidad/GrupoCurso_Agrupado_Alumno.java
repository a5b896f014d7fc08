package es.fennevan.myqualification.Entidad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

/**
 * One course taught to a group, together with the full list of students enrolled in it.
 */
public class GrupoCurso_Agrupado_Alumno {
    private Integer id_Grupo; // identificador del grupo
    private Integer idCurso; // identificador del Curso
    private Integer id_GrupoCurso;// identificador del grupo curso
    private String sCurso_Nombre; // Nombre del curso impartido

    private ArrayList<Alumno> listAlumn = new ArrayList();

    public Integer getId_Grupo() {
        return id_Grupo;
    }

    public void setId_Grupo(Integer id_Grupo) {
        this.id_Grupo = id_Grupo;
    }

    public Integer getIdCurso() {
        return idCurso;
    }

    public void setIdCurso(Integer idCurso) {
        this.idCurso = idCurso;
    }

    public Integer getId_GrupoCurso() {
        return id_GrupoCurso;
    }

    public void setId_GrupoCurso(Integer id_GrupoCurso) {
        this.id_GrupoCurso = id_GrupoCurso;
    }

    public String getsCurso_Nombre() {
        return sCurso_Nombre;
    }

    public void setsCurso_Nombre(String sCurso_Nombre) {
        this.sCurso_Nombre = sCurso_Nombre;
    }

    public ArrayList<Alumno> getList() {
        return listAlumn;
    }

    public void setList(ArrayList<Alumno> list) {
        this.listAlumn = list;
    }

    /*
     * Genera, para cada curso impartido al grupo, un elemento con el nombre del curso, el id del curso,
     * el id del grupo y la lista de alumnos pertenecientes a ese curso*/
    public ArrayList<GrupoCurso_Agrupado_Alumno> listarGrupoAlumnoEnCurso(String id_Grupo,Context context) {
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        ArrayList<GrupoCurso_Agrupado_Alumno> list = new ArrayList();
        for (GrupoCurso grupoCurso : new GrupoCurso().listaGrupoCurso_IdGrupo(id_Grupo)) {
            GrupoCurso_Agrupado_Alumno list_GrupoCurso_Alumno = new GrupoCurso_Agrupado_Alumno();
            ArrayList<Curso> cur = new Curso().Recuperar_Datos_Curso_ID(MainActivity.idDocente, grupoCurso.getIdCurso().toString());
            //aqui se especifican todos los tipos de alumnos a recuperar A=Activo,P=pendiente,R=Retirado
            String[] id_EstadoAlumno = new String[3];
            // All three states are requested, so pending and withdrawn students appear next to
            // active ones.
            id_EstadoAlumno[0] = "A";// Activos
            id_EstadoAlumno[1] = "P";// Pendientes
            id_EstadoAlumno[2] = "R";// Retirados
            // This call may also save a random colour for any student who has none yet.
            ArrayList<Alumno> listAlumno_En_Curso = new GrupoCursoAlumno().listarAlumnoEnCurso(grupoCurso.getId_GrupoCurso().toString(), id_EstadoAlumno,context);
            list_GrupoCurso_Alumno.setId_GrupoCurso(grupoCurso.getId_GrupoCurso());
            // The course lookup must return at least one row for the current teacher. An empty
            // list throws IndexOutOfBoundsException here.
            list_GrupoCurso_Alumno.setsCurso_Nombre(cur.get(0).getsCurso_Nombre());
            list_GrupoCurso_Alumno.setId_Grupo(grupoCurso.getId_Grupo());
            list_GrupoCurso_Alumno.setIdCurso(grupoCurso.getIdCurso());
            list_GrupoCurso_Alumno.setList(listAlumno_En_Curso);
            list.add(list_GrupoCurso_Alumno);
        }
        db.close();
        return list;
    }
}
