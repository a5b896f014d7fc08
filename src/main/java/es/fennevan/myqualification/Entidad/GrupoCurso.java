/*
 * Maps rows of TGrupoCurso, each linking a group id to a course id, and runs SQLite queries on
 * them through MainActivity.conn. Links are created with RegistrarGrupoCurso, removed by their own
 * id with BorrarGrupoCurso, and listed by group or by course. listarCursoNoRegistrado reads TCurso
 * to offer the current teacher's courses that are not yet linked to a group, as unchecked
 * Cursochek items. RecuperarIdGrupoCurso finds a link id only when TGrupoCursoAlumno rows use it.
 */
package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class GrupoCurso {
    private Integer id_GrupoCurso;
    private Integer id_Grupo;
    private Integer idCurso;

    public Integer getId_GrupoCurso() {
        return id_GrupoCurso;
    }

    public void setId_GrupoCurso(Integer id_GrupoCurso) {
        this.id_GrupoCurso = id_GrupoCurso;
    }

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

    /**
     * Both ids are passed as strings and stored as given. Returns the new row id, -1 when
     * SQLiteDatabase.insert fails, or 0 when an exception is caught.
     */
    public Long RegistrarGrupoCurso(String id_Grupo, String idCurso) {
        long retornar_id=0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id_Grupo", id_Grupo);
            values.put("id_Curso", idCurso);
            retornar_id = db.insert("TGrupoCurso", "id_Curso", values);
            db.close();
        } catch (Exception e) {
        }

        return retornar_id;
    }


    /**
     * Explicit columns fix positions 0 to 2 as link id, group id and course id whatever the table
     * layout. Links come newest first, and the list is empty when the group has none.
     */
    public ArrayList<GrupoCurso> listaGrupoCurso_IdGrupo(String id_Grupo) {
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ArrayList<GrupoCurso> listGrupoCurso = new ArrayList<GrupoCurso>();
        Cursor cursor = db.rawQuery("Select id_GrupoCurso, "
                                    +"id_Grupo,"
                                    +"id_Curso"
                                    +" from TGrupoCurso where "
                                    + " id_Grupo=? order by "
                                    +"id_GrupoCurso desc",new String[]{String.valueOf(id_Grupo)});
        while (cursor.moveToNext()){
            GrupoCurso grupoCurso= new GrupoCurso();
            grupoCurso.setId_GrupoCurso(cursor.getInt(0));
            grupoCurso.setId_Grupo(cursor.getInt(1));
            grupoCurso.setIdCurso(cursor.getInt(2));
            listGrupoCurso.add(grupoCurso);

        }
        cursor.close();
        db.close();
        return listGrupoCurso;
    }

    /**
     * The teacher comes from the static MainActivity.idDocente, not from a parameter, so it must
     * be set before this is called. A course is listed when no TGrupoCurso row links it to
     * id_Grupo: if the teacher owns courses 1, 2 and 3 and the group links 2, the result holds 1
     * and 3, sorted by name. Each item starts unchecked. On SQLException the error is logged and
     * whatever was already collected is returned.
     */
    public ArrayList<Cursochek> listarCursoNoRegistrado(String id_Grupo){
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        String idDocente= MainActivity.idDocente;
        ArrayList<Cursochek> listCursochek= new ArrayList<Cursochek>();

        try{
        // cursos del docente que aun no estan asignados al grupo
        Cursor cursor = db.rawQuery(
                "Select * from TCurso where not exists " +
                        "(select * from TGrupoCurso where TCurso.id_Curso" +
                        "=TGrupoCurso.id_Curso and " +
                        "TGrupoCurso.id_Grupo" +
                        "=?) and TCurso.id_Docente=? ORDER by "+
                        "TCurso.Curso_Nombre asc",
                new String[]{String.valueOf(id_Grupo), String.valueOf(idDocente)});
        while (cursor.moveToNext()) {
            Cursochek cursochek = new Cursochek();
            // TCurso is read with Select *, so positions 0, 2 and 3 depend on its column order,
            // and position 1 is skipped.
            cursochek.setIdCurso(cursor.getInt(0));
            cursochek.setsCurso_Nombre(cursor.getString(2));
            cursochek.setsCurso_Credito(cursor.getString(3));
            cursochek.setChek(false);
            listCursochek.add(cursochek);
        }
        cursor.close();
    } catch (SQLException e){
        Log.i(GrupoCurso.class.getSimpleName(), "SQLException :" + e);
    }

        return listCursochek;
    }

    /**
     * Deletes a single link by its own id, not by group and course. Returns the rows deleted, or 0
     * on SQLException.
     */
    public int BorrarGrupoCurso(String idGrupoCurso) {
        int total = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            total= db.delete("TGrupoCurso","id_GrupoCurso=?",new String[]{idGrupoCurso});
            db.close();
        } catch (SQLException e) {
        }
        return total;
    }

    /**
     * Uses the same explicit columns as listaGrupoCurso_IdGrupo but has no order by, so rows come
     * in whatever order SQLite returns them.
     */
    public ArrayList<GrupoCurso> listaGrupoCurso_IdCurso(String id_Curso) {
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ArrayList<GrupoCurso> listGrupoCurso = new ArrayList<GrupoCurso>();
        Cursor cursor = db.rawQuery("Select id_GrupoCurso, "
                +"id_Grupo,"
                +"id_Curso"
                +" from TGrupoCurso where "
                + " id_Curso=?",new String[]{String.valueOf(id_Curso)});
        while (cursor.moveToNext()){
            GrupoCurso grupoCurso= new GrupoCurso();
            grupoCurso.setId_GrupoCurso(cursor.getInt(0));
            grupoCurso.setId_Grupo(cursor.getInt(1));
            grupoCurso.setIdCurso(cursor.getInt(2));
            listGrupoCurso.add(grupoCurso);

        }
        cursor.close();
        db.close();
        return listGrupoCurso;
    }

    /**
     * The inner join means a link id is found only if at least one TGrupoCursoAlumno row
     * references it. The group by collapses those rows to one per link, and only the first is
     * read. With no match, the result is the empty string.
     */
    public String RecuperarIdGrupoCurso(String id_Grupo, String idCurso) {
        String idGrupo_curso = "";
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        // Any exception, including one from the query, leaves the result as the empty string.
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select TGrupoCurso.id_GrupoCurso from TGrupoCursoAlumno inner join TGrupoCurso on TGrupoCurso.id_GrupoCurso=TGrupoCursoAlumno.id_GrupoCurso where TGrupoCurso.id_Grupo =? and TGrupoCurso.id_Curso=? group by TGrupoCurso.id_GrupoCurso ",
                    new String[]{String.valueOf(id_Grupo), String.valueOf(idCurso)});
            if (cursor.moveToFirst()) idGrupo_curso = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {

        }
        return idGrupo_curso;
    }
}
