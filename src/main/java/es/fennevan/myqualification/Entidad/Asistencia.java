/*
 * Holds one attendance session and reads and writes it in the TAsistencia table through the shared
 * MainActivity.conn helper. Listings join TGrupoCurso, TGrupo and TCurso to add the group and
 * course ids and names. Every query, update and delete is limited to one teacher, either by an
 * id_Docente argument or by MainActivity.idDocente, which must therefore be set first. Dates are
 * stored as text and turned into Date objects by Fechas.String_Date on read. Deleting a session
 * removes its AsistenciaEstado rows before the TAsistencia row.
 */
package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.Utilidades.Fechas;

import java.util.ArrayList;
import java.util.Date;

public class Asistencia {
    private Integer iIdAsistencia;
    private Integer iIdDocente;
    private Integer iIdGrupoCurso;
    /**
     * Parsed from the stored text column; its value depends on what RegistrarAsistencia was given,
     * since the date string is not checked here.
     */
    private Date dAsistencia_Fecha;
    private String sAsistencia_Descripcion;
    /**
     * These four group and course fields are filled only by the two listing methods, not by
     * RecuperarAsistencia, which leaves them null.
     */
    private Integer IdGrupo;
    private String Grupo_Nombre;
    private Integer IdCurso;
    private String Curso_Nombre;


    public Integer getiIdAsistencia() {
        return iIdAsistencia;
    }

    public void setiIdAsistencia(Integer iIdAsistencia) {
        this.iIdAsistencia = iIdAsistencia;
    }

    public Integer getiIdDocente() {
        return iIdDocente;
    }

    public void setiIdDocente(Integer iIdDocente) {
        this.iIdDocente = iIdDocente;
    }

    public Integer getiIdGrupoCurso() {
        return iIdGrupoCurso;
    }

    public void setiIdGrupoCurso(Integer iIdGrupoCurso) {
        this.iIdGrupoCurso = iIdGrupoCurso;
    }

    public Date getdAsistencia_Fecha() {
        return dAsistencia_Fecha;
    }

    public void setdAsistencia_Fecha(Date dAsistencia_Fecha) {
        this.dAsistencia_Fecha = dAsistencia_Fecha;
    }

    public String getsAsistencia_Descripcion() {
        return sAsistencia_Descripcion;
    }

    public void setsAsistencia_Descripcion(String sAsistencia_Descripcion) {
        this.sAsistencia_Descripcion = sAsistencia_Descripcion;
    }

    public Integer getIdGrupo() {
        return IdGrupo;
    }

    public void setIdGrupo(Integer idGrupo) {
        IdGrupo = idGrupo;
    }

    public String getGrupo_Nombre() {
        return Grupo_Nombre;
    }

    public void setGrupo_Nombre(String grupo_Nombre) {
        Grupo_Nombre = grupo_Nombre;
    }

    public Integer getIdCurso() {
        return IdCurso;
    }

    public void setIdCurso(Integer idCurso) {
        IdCurso = idCurso;
    }

    public String getCurso_Nombre() {
        return Curso_Nombre;
    }

    public void setCurso_Nombre(String curso_Nombre) {
        Curso_Nombre = curso_Nombre;
    }

    /**
     * Stores the date string as given and the description upper-cased and trimmed. Returns the new
     * row id, -1 if insert fails, or 0 if an exception such as a null description is thrown first.
     * The database is closed either way.
     */
    public Long RegistrarAsistencia(String Id_Docente, String Asistencia_id_GrupoCurso, String Asistencia_Fecha, String Asistencia_Descripcion) {
        long iResultado = 0;
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("id_Docente", Id_Docente);
            values.put("id_GrupoCurso", Asistencia_id_GrupoCurso);
            values.put("Asistencia_Fecha", Asistencia_Fecha);
            values.put("Asistencia_Descripcion", Asistencia_Descripcion.toUpperCase().trim());
            iResultado = db.insert("TAsistencia", "id_Asistencia", values);

        } catch (Exception e) {
        }
        db.close();
        return iResultado;
    }

    /**
     * Uses bound parameters and MainActivity.idDocente, so a session of another teacher returns an
     * empty list.
     */
    public ArrayList<Asistencia> RecuperarAsistencia(String id_Asistencia) {

        ArrayList<Asistencia> lista_asistencia;
        lista_asistencia =new ArrayList<>();
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();

        String query = "select " +
                "TAsistencia.id_Asistencia," +
                "TAsistencia.id_Docente," +
                "TAsistencia.id_GrupoCurso," +
                "TAsistencia.Asistencia_Fecha," +
                "TAsistencia.Asistencia_Descripcion " +

                "from TAsistencia WHERE TAsistencia.id_Asistencia=? and TAsistencia.id_Docente=?";
        String [] param={id_Asistencia, MainActivity.idDocente};
        Cursor cursor = db.rawQuery(query, param);
        //recorrer todos los datos
        while (cursor.moveToNext()) {
            Asistencia asis = new Asistencia();
            // Columns are read by name here, so the SELECT order does not matter, unlike in the
            // listing methods.
            asis.setiIdAsistencia(cursor.getInt(cursor.getColumnIndex("id_Asistencia")));
            asis.setiIdDocente(cursor.getInt(cursor.getColumnIndex("id_Docente")));
            asis.setiIdGrupoCurso(cursor.getInt(cursor.getColumnIndex("id_GrupoCurso")));
            Fechas fecha=new Fechas();
            Date date =fecha.String_Date(cursor.getString(cursor.getColumnIndex("Asistencia_Fecha")));
            asis.setdAsistencia_Fecha(date);
            asis.setsAsistencia_Descripcion(cursor.getString(cursor.getColumnIndex("Asistencia_Descripcion")));

            lista_asistencia.add(asis);
        }
        //cerrar el cursor
        cursor.close();
        //cerrar la base de datos
        db.close();
        return lista_asistencia;
    }
    /**
     * Inner joins drop any session whose group-course, group or course row is missing. Results are
     * newest id first, because ids are listed in descending order.
     */
    public ArrayList<Asistencia> ListarAsistencia(String id_Docente) {

        ArrayList<Asistencia> lista_asistencia;
        lista_asistencia =new ArrayList<>();
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        String query="SELECT " +
                "TAsistencia.id_Asistencia," +
                "TAsistencia.Asistencia_Descripcion, " +
                "TAsistencia.Asistencia_Fecha," +
                "TAsistencia.id_GrupoCurso," +
                "TAsistencia.id_Docente, " +
                "TGrupo.id_Grupo," +
                "TGrupo.Grupo_Nombre," +
                "TCurso.id_Curso," +
                "TCurso.Curso_Nombre " +
                " from TAsistencia " +
                "INNER JOIN TGrupoCurso on TGrupoCurso.id_GrupoCurso=TAsistencia.id_GrupoCurso " +
                "inner JOIN TGrupo on TGrupo.id_Grupo=TGrupoCurso.id_Grupo " +
                "INNER JOIN TCurso on TCurso.id_Curso=TGrupoCurso.id_Curso " +
                "WHERE TAsistencia.id_Docente='"+ id_Docente +"' ORDER by TAsistencia.id_Asistencia DESC";
        Cursor cursor = db.rawQuery(query, null);
        //recorrer todos los datos
        while (cursor.moveToNext()) {
            Asistencia asistencia = new Asistencia();
            // Indexes 0 to 8 follow the SELECT list order above; change both together.
            asistencia.setiIdAsistencia(cursor.getInt(0));
            asistencia.setsAsistencia_Descripcion(cursor.getString(1));
            Fechas fecha=new Fechas();
            // A new Fechas is created for each row only to parse column 2.
            Date date =fecha.String_Date(cursor.getString(2));
            asistencia.setdAsistencia_Fecha(date);
            asistencia.setiIdGrupoCurso(cursor.getInt(3));
            asistencia.setiIdDocente(cursor.getInt(4));
            asistencia.setIdGrupo(cursor.getInt(5));
            asistencia.setGrupo_Nombre(cursor.getString(6));
            asistencia.setIdCurso(cursor.getInt(7));
            asistencia.setCurso_Nombre(cursor.getString(8));
            lista_asistencia.add(asistencia);
        }
        //cerrar el cursor
        cursor.close();
        //cerrar la base de datos
        db.close();
        return lista_asistencia;
    }

    /**
     * Same query, mapping and order as ListarAsistencia, with an extra filter on the group-course
     * id.
     */
    public ArrayList<Asistencia> ListarAsistenciaGrupoCurso(String id_Docente,String id_GrupoCurso) {

        ArrayList<Asistencia> lista_asistencia;
        lista_asistencia =new ArrayList<>();
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        String query="SELECT " +
                "TAsistencia.id_Asistencia," +
                "TAsistencia.Asistencia_Descripcion, " +
                "TAsistencia.Asistencia_Fecha," +
                "TAsistencia.id_GrupoCurso," +
                "TAsistencia.id_Docente, " +
                "TGrupo.id_Grupo," +
                "TGrupo.Grupo_Nombre," +
                "TCurso.id_Curso," +
                "TCurso.Curso_Nombre " +
                " from TAsistencia " +
                "INNER JOIN TGrupoCurso on TGrupoCurso.id_GrupoCurso=TAsistencia.id_GrupoCurso " +
                "inner JOIN TGrupo on TGrupo.id_Grupo=TGrupoCurso.id_Grupo " +
                "INNER JOIN TCurso on TCurso.id_Curso=TGrupoCurso.id_Curso " +
                "WHERE TAsistencia.id_Docente='"+ id_Docente +"' and TGrupoCurso.id_GrupoCurso=' "+id_GrupoCurso+" ' ORDER by TAsistencia.id_Asistencia DESC";

        Cursor cursor = db.rawQuery(query, null);
        //recorrer todos los datos
        while (cursor.moveToNext()) {
            Asistencia asistencia = new Asistencia();
            asistencia.setiIdAsistencia(cursor.getInt(0));
            asistencia.setsAsistencia_Descripcion(cursor.getString(1));
            Fechas fecha=new Fechas();
            Date date =fecha.String_Date(cursor.getString(2));
            asistencia.setdAsistencia_Fecha(date);
            asistencia.setiIdGrupoCurso(cursor.getInt(3));
            asistencia.setiIdDocente(cursor.getInt(4));
            asistencia.setIdGrupo(cursor.getInt(5));
            asistencia.setGrupo_Nombre(cursor.getString(6));
            asistencia.setIdCurso(cursor.getInt(7));
            asistencia.setCurso_Nombre(cursor.getString(8));
            lista_asistencia.add(asistencia);
        }
        //cerrar el cursor
        cursor.close();
        //cerrar la base de datos
        db.close();
        return lista_asistencia;
    }

    /**
     * Deletes the session's AsistenciaEstado rows first, then the TAsistencia row, also when the
     * session has no state rows. Exceptions are logged and not rethrown.
     */
    public void Borrar(String id_Asistencia) {
        try {
            AsistenciaEstado asistenciaEstado=new AsistenciaEstado();
            asistenciaEstado.Borrar(id_Asistencia);
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            // Limited to MainActivity.idDocente, so an id belonging to another teacher deletes
            // nothing here and the log shows 0.
            int iRegistros=db.delete("TAsistencia","id_Asistencia=? and id_Docente=?", new String[]{id_Asistencia, MainActivity.idDocente});
            Log.i(Asistencia.class.getSimpleName(), "delete : " + iRegistros);
            db.close();
        } catch (Exception e) {
            Log.i(Asistencia.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Changes only the description and returns the rows updated, or 0 on SQLException. The text is
     * upper-cased but not trimmed, unlike RegistrarAsistencia: "  clase 1 " is stored as "  CLASE
     * 1 ". A null description throws NullPointerException out of the method.
     */
    public int Modificar(String id_Asistencia, String Asistencia_Desc) {
        int iResultado = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            String[] filas = {id_Asistencia, MainActivity.idDocente};
            ContentValues values = new ContentValues();
            values.put("Asistencia_Descripcion", Asistencia_Desc.toUpperCase());
            iResultado = db.update("TAsistencia", values, "id_Asistencia=? and id_Docente=?", filas);
            db.close();
        } catch (SQLException s) {
        }
        return iResultado;
    }







}
