/*
 * Maps the TCalificiacion table: one row per grading a teacher creates with a scale, date and
 * description. The group and course context is filled only by the list queries, from joins.
 * RegistrarCalificacion inserts a grading, and the two ListarCalificaciones queries read back
 * gradings that already have rows in TCalificacionNota. ListarGrupos and ListarGrupoCurso return
 * the groups and courses that have enrolled students. BorrarCalificaciones removes the notes
 * through CalificacionesNota before the grading itself, and both it and Modificar act only on rows
 * of MainActivity.idDocente.
 */
package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class Calificaciones {
    /**
     * The group and course fields (idCurso, Curso_Nombre, idGrupo, Grupo_Nombre, idGrupoCurso) are
     * set only by the list queries from joined tables; RegistrarCalificacion writes none of them.
     */
    private Integer idCurso;
    private String Curso_Nombre;
    private Integer idDocente;
    private Integer idEscalaNota;
    private Integer idGrupo;
    private String Grupo_Nombre;
    private Integer idGrupoCurso;

    private Integer idCalificiacion;
    private String sFecha;
    private String sCalificiacion_Descripcion;
    private Integer idCalificacionNota;


    public Integer getIdGrupoCurso() {
        return idGrupoCurso;
    }

    public void setIdGrupoCurso(Integer idGrupoCurso) {
        this.idGrupoCurso = idGrupoCurso;
    }

    public Integer getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(Integer idGrupo) {
        this.idGrupo = idGrupo;
    }

    public String getGrupo_Nombre() {
        return Grupo_Nombre;
    }

    public void setGrupo_Nombre(String grupo_Nombre) {
        Grupo_Nombre = grupo_Nombre;
    }

    public Integer getIdCurso() {
        return idCurso;
    }

    public void setIdCurso(Integer idCurso) {
        this.idCurso = idCurso;
    }

    public String getCurso_Nombre() {
        return Curso_Nombre;
    }

    public void setCurso_Nombre(String curso_Nombre) {
        Curso_Nombre = curso_Nombre;
    }

    public Integer getIdCalificacionNota() {
        return idCalificacionNota;
    }

    public void setIdCalificacionNota(Integer idCalificacionNota) {
        this.idCalificacionNota = idCalificacionNota;
    }

    public Integer getIdCalificiacion() {
        return idCalificiacion;
    }

    public void setIdCalificiacion(Integer idCalificiacion) {
        this.idCalificiacion = idCalificiacion;
    }

    public Integer getIdDocente() {
        return idDocente;
    }

    public void setIdDocente(Integer idDocente) {
        this.idDocente = idDocente;
    }

    public Integer getIdEscalaNota() {
        return idEscalaNota;
    }

    public void setIdEscalaNota(Integer idEscalaNota) {
        this.idEscalaNota = idEscalaNota;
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

    public Long RegistrarCalificacion(String idDocente, String idEscalaNota, String Fecha, String Descripcion) {

        SQLiteDatabase cbd = MainActivity.conn.getWritableDatabase();

        ContentValues valores = new ContentValues();
        // Returns the new row id, or -1 when SQLite rejects the insert. It returns 0 when an
        // exception is thrown first, such as a null Descripcion failing in toUpperCase.
        long id = 0;
        try {
            valores.put("id_Docente", idDocente);
            valores.put("id_EscalaNota", idEscalaNota);
            valores.put("Fecha", Fecha);
            // Stored uppercased and trimmed, so " parcial 1 " becomes "PARCIAL 1"; Modificar
            // uppercases but does not trim.
            valores.put("Calificiacion_Descripcion", Descripcion.toUpperCase().trim());
            id = cbd.insert("TCalificiacion", "id_Calificiacion", valores);

        } catch (Exception ex) {
        }
        cbd.close();
        return id;
    }

    public ArrayList<Grupo> ListarGrupos(String idDocente) {
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        // Starting from TGrupoCursoAlumno keeps only groups with at least one enrolled student.
        // The group by collapses the one row per enrollment into one row per group, highest id
        // first.
        String sql = "select TGrupo.* " +
                "from TGrupoCursoAlumno " +
                "inner join TGrupoCurso on TGrupoCurso.id_GrupoCurso=TGrupoCursoAlumno.id_GrupoCurso " +
                "inner join TGrupo on TGrupo.id_Grupo=TGrupoCurso.id_Grupo " +
                "inner join TCurso on TCurso.id_Curso=TGrupoCurso.id_Curso  " +
                "where TGrupo.id_Docente=? " +
                "group by TGrupo.id_Grupo  " +
                "order by TGrupo.id_Grupo desc";

        ArrayList<Grupo> listGrupos = new ArrayList<Grupo>();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idDocente)});
        while (cursor.moveToNext()) {

            Grupo obj = new Grupo();

            // TGrupo.* is read by position, so this relies on the id being the first column and
            // the name the third in TGrupo's layout.
            obj.setId_Grupo(cursor.getInt(0));
            obj.setsGrupo_Nombre(cursor.getString(2));
            listGrupos.add(obj);

        }
        cursor.close();
        db.close();
        return listGrupos;

    }


    public ArrayList<Curso> ListarGrupoCurso(String idGrupo) {
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        // Same shape as ListarGrupos: the group's courses that have an enrolled student, one row
        // per course, highest id first. Credit is read as text.
        String sql = " select TCurso.id_Curso,TCurso.Curso_Nombre,TCurso.Curso_Credito " +
                " from TGrupoCursoAlumno " +
                " inner join TGrupoCurso on TGrupoCurso.id_GrupoCurso=TGrupoCursoAlumno.id_GrupoCurso " +
                " inner join TGrupo on TGrupo.id_Grupo=TGrupoCurso.id_Grupo " +
                " inner join TCurso on TCurso.id_Curso=TGrupoCurso.id_Curso " +
                " where 	TGrupoCurso.id_Grupo=?" +
                " group by TCurso.id_Curso " +
                " order by TCurso.id_Curso desc";

        ArrayList<Curso> listCursos = new ArrayList<Curso>();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idGrupo)});
        while (cursor.moveToNext()) {

            Curso obj = new Curso();

            obj.setIdCurso(cursor.getInt(0));
            obj.setsCurso_Nombre(cursor.getString(1));
            obj.setsCurso_Credito(cursor.getString(2));
            listCursos.add(obj);

        }
        cursor.close();
        db.close();
        return listCursos;

    }

    public ArrayList<Calificaciones> ListarCalificaciones(String idDocente) {
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        // Starting from TCalificacionNota means a grading with no note rows is not listed. The
        // group by collapses a grading's many note rows into one. The group and course columns are
        // bare columns in that group, and SQLite fills them from one of its rows, so a grading
        // whose notes span several group-courses shows only one of them.
        String sql = " select TCalificiacion.id_Calificiacion, TCalificiacion.id_Docente, TCalificiacion.id_EscalaNota, TCalificiacion.Fecha, TCalificiacion.Calificiacion_Descripcion," +
                "TGrupoCurso.id_GrupoCurso,TGrupo.id_Grupo,TGrupo.Grupo_Nombre,TCurso.id_Curso,TCurso.Curso_Nombre  " +
                " from TCalificacionNota  " +
                " inner join TCalificiacion on TCalificiacion.id_Calificiacion=TCalificacionNota.id_Calificiacion  " +
                " inner join TGrupoCursoAlumno on TGrupoCursoAlumno.id_GrupoCursoAlumno=TCalificacionNota.id_GrupoCursoAlumno  " +
                " inner join TGrupoCurso on TGrupoCurso.id_GrupoCurso=TGrupoCursoAlumno.id_GrupoCurso" +
                " inner join TGrupo on TGrupo.id_Grupo=TGrupoCurso.id_Grupo " +
                " inner join TCurso on TCurso.id_Curso=TGrupoCurso.id_Curso" +
                " inner join TAlumno on TAlumno.id_Alumno=TGrupoCursoAlumno.id_Alumno  " +
                " where 	TCalificiacion.id_Docente=?" +
                " group by TCalificiacion.id_Calificiacion  " +
                " order by TCalificiacion.id_Calificiacion  desc";

        ArrayList<Calificaciones> lista = new ArrayList<Calificaciones>();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idDocente)});
        while (cursor.moveToNext()) {

            Calificaciones obj = new Calificaciones();

            // Read by position in select-list order, 0 to 9.
            obj.setIdCalificiacion(cursor.getInt(0));
            obj.setIdDocente(cursor.getInt(1));
            obj.setIdEscalaNota(cursor.getInt(2));
            obj.setsFecha(cursor.getString(3));
            obj.setsCalificiacion_Descripcion(cursor.getString(4));
            obj.setIdGrupoCurso(cursor.getInt(5));
            obj.setIdGrupo(cursor.getInt(6));
            obj.setGrupo_Nombre(cursor.getString(7));
            obj.setIdCurso(cursor.getInt(8));
            obj.setCurso_Nombre(cursor.getString(9));

            lista.add(obj);

        }
        cursor.close();
        db.close();
        return lista;
    }

    public ArrayList<Calificaciones> ListarCalificacionesGrupoCurso(String idDocente, String idGrupoCurso) {
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        // Same as ListarCalificaciones, but the group-course filter is applied in the where clause
        // before grouping. So only notes from that group-course decide which gradings appear and
        // which group and course each one shows.
        String sql = " select TCalificiacion.id_Calificiacion, TCalificiacion.id_Docente, TCalificiacion.id_EscalaNota, TCalificiacion.Fecha, TCalificiacion.Calificiacion_Descripcion," +
                "TGrupoCurso.id_GrupoCurso,TGrupo.id_Grupo,TGrupo.Grupo_Nombre,TCurso.id_Curso,TCurso.Curso_Nombre  " +
                " from TCalificacionNota  " +
                " inner join TCalificiacion on TCalificiacion.id_Calificiacion=TCalificacionNota.id_Calificiacion  " +
                " inner join TGrupoCursoAlumno on TGrupoCursoAlumno.id_GrupoCursoAlumno=TCalificacionNota.id_GrupoCursoAlumno  " +
                " inner join TGrupoCurso on TGrupoCurso.id_GrupoCurso=TGrupoCursoAlumno.id_GrupoCurso" +
                " inner join TGrupo on TGrupo.id_Grupo=TGrupoCurso.id_Grupo " +
                " inner join TCurso on TCurso.id_Curso=TGrupoCurso.id_Curso" +
                " inner join TAlumno on TAlumno.id_Alumno=TGrupoCursoAlumno.id_Alumno  " +
                " where TCalificiacion.id_Docente=? and TGrupoCurso.id_GrupoCurso=?" +
                " group by TCalificiacion.id_Calificiacion  " +
                " order by TCalificiacion.id_Calificiacion  desc";

        ArrayList<Calificaciones> lista = new ArrayList<Calificaciones>();
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idDocente), String.valueOf(idGrupoCurso)});
        while (cursor.moveToNext()) {

            Calificaciones obj = new Calificaciones();

            obj.setIdCalificiacion(cursor.getInt(0));
            obj.setIdDocente(cursor.getInt(1));
            obj.setIdEscalaNota(cursor.getInt(2));
            obj.setsFecha(cursor.getString(3));
            obj.setsCalificiacion_Descripcion(cursor.getString(4));
            obj.setIdGrupoCurso(cursor.getInt(5));
            obj.setIdGrupo(cursor.getInt(6));
            obj.setGrupo_Nombre(cursor.getString(7));
            obj.setIdCurso(cursor.getInt(8));
            obj.setCurso_Nombre(cursor.getString(9));

            lista.add(obj);

        }
        cursor.close();
        db.close();
        return lista;
    }

    public void BorrarCalificaciones(String idCalificacion) {
        //elimina las notas de la calificación y, si se borró alguna, la calificación
        try {
            CalificacionesNota calificacionesNota = new CalificacionesNota();
            int BorradoDetalle = calificacionesNota.BorrarCalificacionesNota(idCalificacion);
            // A grading that never had notes is therefore never removed by this method.
            if(BorradoDetalle>0){
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase(); //encargado en conectar la bd
            // The header delete also requires the current MainActivity.idDocente. Its count is
            // only logged and the method returns nothing, so callers cannot tell whether the
            // header was removed.
            int EliminarCabecera = db.delete("TCalificiacion", "id_Calificiacion=? and id_Docente=?", new String[]{idCalificacion, MainActivity.idDocente});
            Log.i(Calificaciones.class.getSimpleName(), "eliminar: " + EliminarCabecera);
            db.close();//cierro la conexion sql
            }
        } catch (Exception ex) {
            // Exceptions are logged at info level and not rethrown.
            Log.i(Calificaciones.class.getSimpleName(), "Exception: " + ex);
        }
    }


    /**
     * Renames one grading owned by the current teacher, uppercasing the text. Returns the rows
     * changed: 0 when the id does not exist, belongs to another teacher, or an SQLException is
     * caught.
     */
    public int Modificar(String id_Calificiacion, String Calificiacion_Descripcion) {
        int modificar = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            String[] selectionArgs = {id_Calificiacion, MainActivity.idDocente};
            ContentValues valores = new ContentValues();
            valores.put("Calificiacion_Descripcion", Calificiacion_Descripcion.toUpperCase());
            modificar = db.update("TCalificiacion", valores, "id_Calificiacion=? and id_Docente=?", selectionArgs);
            db.close();
        } catch (SQLException ex) {
        }
        return modificar;
    }
}
