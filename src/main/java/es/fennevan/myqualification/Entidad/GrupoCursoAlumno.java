/*
 * Maps rows of the enrolment table TGrupoCursoAlumno, which links a student to a course taught to
 * a group, and reads and writes them through the shared helper MainActivity.conn. The lookup
 * methods join TGrupoCurso to add the group and course ids, then fill the three related lists
 * through the Alumno, Grupo and Curso lookups scoped to MainActivity.idDocente. Other methods
 * insert an enrolment as active, change its state, delete it, and list students inside or outside
 * a group-course as Alumno objects. Each method is called on a throwaway instance and never reads
 * that instance's own fields.
 */
package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class GrupoCursoAlumno {
    private Integer id_GrupoCursoAlumno; // Identificador del registro

    private Integer id_GrupoCurso; // Identificador del curso impartido al grupo
    private Integer id_Alumno; //Identificador del alumno matriculado
    private String Alumno_Estado; // Estado del alumno en el curso
    // A=Activo
    // P=Pendiente
    // R=Retirado

    //Datos del Alumno segun id
    private ArrayList<Alumno> listAlumn = new ArrayList();

    public ArrayList<Alumno> getListAlumn() {
        return listAlumn;
    }

    public void setListAlumn(ArrayList<Alumno> listAlumn) {
        this.listAlumn = listAlumn;
    }

    private Integer id_Grupo;// Identificador del grupo de alumno
    private Integer id_Curso;// identificador de la asignatura

    //Datos del grupo segun id_Grupo
    private ArrayList<Grupo> listGrupo = new ArrayList();

    public ArrayList<Grupo> getListGrupo() {
        return listGrupo;
    }

    public void setListGrupo(ArrayList<Grupo> listGrupo) {
        this.listGrupo = listGrupo;
    }

    //Datos del curso segun id_Curso
    private ArrayList<Curso> listCurso = new ArrayList();

    public ArrayList<Curso> getListCurso() {
        return listCurso;
    }

    public void setListCurso(ArrayList<Curso> listCurso) {
        this.listCurso = listCurso;
    }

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

    public Integer getId_Grupo() {
        return id_Grupo;
    }

    public void setId_Grupo(Integer id_Grupo) {
        this.id_Grupo = id_Grupo;
    }

    public Integer getId_Curso() {
        return id_Curso;
    }

    public void setId_Curso(Integer id_Curso) {
        this.id_Curso = id_Curso;
    }

    //Este metodo es para Recuperar los datos de l alumno segun id de la entidad GrupoCursoAlumno
    public ArrayList<GrupoCursoAlumno> datosAlumnoEnGrupoCurso(String idGrupoCursoAlumno) {

        // Returns at most the rows matching one enrolment id, and an empty list when none matches.
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        ArrayList<GrupoCursoAlumno> list = new ArrayList();
        // The inner join drops any enrolment whose id_GrupoCurso has no TGrupoCurso row, so such a
        // record yields an empty list.
        Cursor cursor = db.rawQuery("SELECT TGrupoCursoAlumno.id_GrupoCursoAlumno,TGrupoCursoAlumno.id_GrupoCurso," +
                "TGrupoCursoAlumno.id_Alumno ,TGrupoCursoAlumno.Alumno_Estado,TGrupoCurso.id_Grupo,TGrupoCurso.id_Curso " +
                " FROM TGrupoCursoAlumno " +
                "inner JOIN TGrupoCurso on TGrupoCursoAlumno.id_GrupoCurso=TGrupoCurso.id_GrupoCurso " +
                "WHERE TGrupoCursoAlumno.id_GrupoCursoAlumno=" + idGrupoCursoAlumno, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // A new instance per row keeps each list element independent.
                GrupoCursoAlumno listAlumno_GrupoCurso = new GrupoCursoAlumno();
                listAlumno_GrupoCurso.setId_GrupoCursoAlumno(cursor.getInt(0));
                listAlumno_GrupoCurso.setId_GrupoCurso(cursor.getInt(1));
                listAlumno_GrupoCurso.setId_Alumno(cursor.getInt(2));
                listAlumno_GrupoCurso.setAlumno_Estado(cursor.getString(3));
                listAlumno_GrupoCurso.setId_Grupo(cursor.getInt(4));
                listAlumno_GrupoCurso.setId_Curso(cursor.getInt(5));

                // getString on the integer id column yields its text form, which the lookups
                // expect; all three related lists are filled per row, each with its own query.
                listAlumno_GrupoCurso.setListAlumn(new Alumno().Recuperar_Alumno_ID(MainActivity.idDocente,
                        cursor.getString(2)));

                listAlumno_GrupoCurso.setListGrupo(new Grupo().Recuperar_Grupo_ID(MainActivity.idDocente,
                        cursor.getString(4)));
                listAlumno_GrupoCurso.setListCurso(new Curso().Recuperar_Datos_Curso_ID(MainActivity.idDocente,
                        cursor.getString(5)));

                list.add(listAlumno_GrupoCurso);
            }
        }
        cursor.close();
        return list;
    }
    /**
     * Same projection, join and per-row filling as above, but selects every enrolment of one
     * student, so a student in three group-courses yields three elements.
     */
    public ArrayList<GrupoCursoAlumno> Lista_GrupoCurso_PorAlumno(String id_Alumno) {

        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        ArrayList<GrupoCursoAlumno> list = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT TGrupoCursoAlumno.id_GrupoCursoAlumno,TGrupoCursoAlumno.id_GrupoCurso," +
                "TGrupoCursoAlumno.id_Alumno ,TGrupoCursoAlumno.Alumno_Estado,TGrupoCurso.id_Grupo,TGrupoCurso.id_Curso " +
                " FROM TGrupoCursoAlumno " +
                "inner JOIN TGrupoCurso on TGrupoCursoAlumno.id_GrupoCurso=TGrupoCurso.id_GrupoCurso " +
                "WHERE TGrupoCursoAlumno.id_Alumno=" + id_Alumno, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                GrupoCursoAlumno listAlumno_GrupoCurso = new GrupoCursoAlumno();
                listAlumno_GrupoCurso.setId_GrupoCursoAlumno(cursor.getInt(0));
                listAlumno_GrupoCurso.setId_GrupoCurso(cursor.getInt(1));
                listAlumno_GrupoCurso.setId_Alumno(cursor.getInt(2));
                listAlumno_GrupoCurso.setAlumno_Estado(cursor.getString(3));
                listAlumno_GrupoCurso.setId_Grupo(cursor.getInt(4));
                listAlumno_GrupoCurso.setId_Curso(cursor.getInt(5));
                listAlumno_GrupoCurso.setListAlumn(new Alumno().Recuperar_Alumno_ID(MainActivity.idDocente,cursor.getString(2)));
                listAlumno_GrupoCurso.setListGrupo(new Grupo().Recuperar_Grupo_ID(MainActivity.idDocente, cursor.getString(4)));
                listAlumno_GrupoCurso.setListCurso(new Curso().Recuperar_Datos_Curso_ID(MainActivity.idDocente,cursor.getString(5)));
                list.add(listAlumno_GrupoCurso);
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Returns the number of updated rows: 1 when the id exists, and 0 when it does not or when any
     * exception is raised.
     */
    public int ModificarEstadoGrupoCursoAlumno(String idGrupoCursoAlumno, String EstadoGrupoCursoAlumno) {

        int val = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            String[] ids = new String[]{idGrupoCursoAlumno};
            ContentValues values = new ContentValues();
            // The state is stored as given; the field comments list A, P and R as the known codes.
            values.put("Alumno_Estado", EstadoGrupoCursoAlumno);
            val = db.update("TGrupoCursoAlumno", values, "id_GrupoCursoAlumno=?", ids);
            db.close();
        } catch (Exception e) {
        }
        return val;
    }

    // Registra el alumno en el grupoCurso con estado activo
    public  Long RegistrarGrupoCursoAlumno(String idGrupoCurso, String id_Alumno) {
        // Obtener acceso a la base de datos
        long idInsertado = 0;
        // idInsertado stays 0 if an exception occurs before the insert, for example a null
        // argument reaching toUpperCase.
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        // Insertar un registro
        // Valores a insertar. Es un Map<>, en la que cada elemento una posesión
        // con una clave (nombre de la columna) y un valor (valor de dicha columna)
        ContentValues values = new ContentValues();
        try {
            // Both ids are stored upper-cased; for numeric ids this leaves the value unchanged.
            values.put("id_GrupoCurso", idGrupoCurso.toUpperCase());
            values.put("id_Alumno", id_Alumno.toUpperCase());
            // A new enrolment always starts in state A.
            values.put("Alumno_Estado", "A");
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
            // throwing.
            idInsertado = db.insert("TGrupoCursoAlumno", "id_Alumno", values);
        } catch (Exception e) {

            Log.e("CrupoCursoAlumno", e.toString());
        }
        // Cerrar
        db.close();
        return idInsertado;
    }

    // Elimina un alumno del grupoCurso
    public int BorrarGrupoCursoid_GrupoCursoAlumno(String idGrupoCurso, String idGrupoCursoAlumno) {
        // Deletes only when both the group-course id and the enrolment id match, so a wrong pair
        // removes nothing and returns 0.
        int filas = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            filas = db.delete("TGrupoCursoAlumno", "id_GrupoCurso=? and id_GrupoCursoAlumno=?", new String[]{
                    idGrupoCurso, idGrupoCursoAlumno});
            db.close();
        } catch (SQLException e) {
            Log.e("GrupoCursoAlumno", e.toString());
        }
        return filas;
    }
    /**
     * Lists the students enrolled in one group-course whose state is any of the given codes.
     * estadoAlumno needs at least one element, since element 0 is read without a check.
     */
    public ArrayList<Alumno> listarAlumnoEnCurso(String id_GrupoCurso, String[] estadoAlumno,Context context) {
        String estadoAlum = "";
        // With {"A","P"} the loop builds g.Alumno_Estado='A' or g.Alumno_Estado='P'; the query
        // wraps it in parentheses so the OR stays inside the id_GrupoCurso condition.
        estadoAlum = String.format("%s%s%s", "g.Alumno_Estado='", estadoAlumno[0], "'");
        for (int i = 1; i < estadoAlumno.length; i++) {
            estadoAlum = String.format("%s%s%s%s", estadoAlum, " or g.Alumno_Estado='", estadoAlumno[i], "'");
        }
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        ArrayList<Alumno> list = new ArrayList();

        // Sorting uses surname and name joined into one string, so students sharing a surname are
        // ordered by name.
        Cursor cursor = db.rawQuery("Select g.id_GrupoCursoAlumno, a.Alumno_Nombre, a.Alumno_ApPaterno," +
                " a.Alumno_Codigo, g.Alumno_Estado, a.Alumno_Color, a.id_Alumno, a.id_Docente  from TGrupoCursoAlumno g " +
                " inner join TAlumno a on a.id_Alumno= g.id_Alumno where g.id_GrupoCurso = " + id_GrupoCurso +
                " and (" + estadoAlum + ") order by a.Alumno_ApPaterno || a.Alumno_Nombre asc", null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Alumno list_alumno = new Alumno();
                // The Alumno id field receives g.id_GrupoCursoAlumno, the enrolment row id, not
                // the student id; callers read the enrolment id from it.
                list_alumno.setIdAlumno(cursor.getInt(0));
                list_alumno.setsAlumno_Nombre(cursor.getString(1));
                list_alumno.setsAlumno_ApPaterno(cursor.getString(2));
                list_alumno.setsAlumno_Codigo(cursor.getString(3));
                list_alumno.setsEstadoAlumno(cursor.getString(4));
                // A stored color of 0 means the student has none yet.
                int i= cursor.getInt(5);
                // Si el alumno aun no tiene color, se le asigna uno aleatorio y se guarda
                if (i==0) {
                    i= new Colores().getRandomColorINT(context);
                    // Persists the random color using the student id and teacher id (columns 6 and
                    // 7), so the next listing reads it back instead of drawing a new one.
                    new Alumno().ModificarColor(cursor.getString(6), cursor.getString(7), i);
                }
                list_alumno.setsAlumno_Color(i);
                list.add(list_alumno);
            }
        }
        cursor.close();

        return list;
    }
    /**
     * Returns the current teacher's students who have no enrolment row in the given group-course,
     * for offering them as candidates.
     */
    public ArrayList<Alumno> listarAlumnoNoEnCurso(String id_GrupoCurso) {
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        String id_Docente = MainActivity.idDocente;
        ArrayList<Alumno> list = new ArrayList();
        // SELECT * makes the reads below depend on TAlumno's column order: id_Alumno, id_Docente,
        // name, surname, code.
        Cursor cursor = db.rawQuery("Select * from TAlumno where not " +
                "exists (select * from TGrupoCursoAlumno where TAlumno.id_Alumno=TGrupoCursoAlumno.id_Alumno " +
                "and TGrupoCursoAlumno.id_GrupoCurso=" + id_GrupoCurso + ") and TAlumno.id_Docente=" + id_Docente +
                " order by Alumno_ApPaterno || Alumno_Nombre asc", null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Alumno list_alumno = new Alumno();
                list_alumno.setIdAlumno(cursor.getInt(0));
                list_alumno.setIdDocente(cursor.getInt(1));
                list_alumno.setsAlumno_Nombre(cursor.getString(2));
                list_alumno.setsAlumno_ApPaterno(cursor.getString(3));
                list_alumno.setsAlumno_Codigo(cursor.getString(4));
                // Every candidate starts unchecked.
                list_alumno.setsAlumno_chek(false);
                list.add(list_alumno);
            }
        }
        cursor.close();
        return list;
    }
    // Para la ficha de asignaturas de alumnos
    public ArrayList<Alumno> listarAlumnoEnCurso_Idalumno( String idAlumno) {
        // Returns one Alumno per enrolment of the given student, whatever its state.
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        ArrayList<Alumno> list = new ArrayList();
        Cursor cursor = db.rawQuery("Select g.id_GrupoCursoAlumno," +
                "a.Alumno_Nombre,a.Alumno_ApPaterno,a.Alumno_Codigo from TGrupoCursoAlumno g" +
                " inner join TAlumno a on a.id_Alumno= g.id_Alumno"   +
                " where a.id_Alumno = " + idAlumno, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Alumno list_alumno = new Alumno();
                // As in listarAlumnoEnCurso, the id field holds the enrolment row id.
                list_alumno.setIdAlumno(cursor.getInt(0));
                list_alumno.setsAlumno_Nombre(cursor.getString(1));
                list_alumno.setsAlumno_ApPaterno(cursor.getString(2));
                list_alumno.setsAlumno_Codigo(cursor.getString(3));
                list.add(list_alumno);
            }
        }
        cursor.close();

        return list;

    }
}
