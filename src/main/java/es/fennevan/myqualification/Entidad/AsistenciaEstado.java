/*
 * Reads and writes the TAsistenciaEstado table through the shared MainActivity.conn helper; each
 * row holds one enrolled student's state in one attendance session. RegistrarAsistenciaEstado
 * fills a session with one row per A- or P-state student of a group-course, numbering the rows
 * within that session through IdAsistenciaEstado_Max. ModificarLlamada then changes one student's
 * state, and Borrar removes every row of a session. The two list methods read rows back: per
 * enrollment with the session's Asistencia records attached, or per session joined to each
 * student's data. Each instance is both a row holder and the object the queries are called on.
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

public class AsistenciaEstado {
    private Integer idAsistenciaEstado;
    private Integer idAsistencia;
    private Integer idGrupoCursoAlumno;
    private String sAlumno_Nombre;
    private String sAlumno_ApPaterno;
    private String sAlumno_Codigo;
    private String sAlumno_Numero_telefono;
    private String sAlumno_Correo;
    /**
     * State code; the code writes "P" or "." when a session is filled, and an uppercased value
     * from ModificarLlamada.
     */
    private String Estado;
    /**
     * A value of 0 counts as no colour yet; listaAlumnoAsistencia replaces it and stores the new
     * value on the student.
     */
    private int sAlumno_Color;
    /**
     * Starts empty; listaAlumnoAsistenciaEstado fills it with the Asistencia records of the row's
     * session.
     */
    private ArrayList<Asistencia> listAsistencia = new ArrayList<>();

    public int getsAlumno_Color() {
        return sAlumno_Color;
    }

    public void setsAlumno_Color(int sAlumno_Color) {
        this.sAlumno_Color = sAlumno_Color;
    }

    public ArrayList<Asistencia> getListAsistencia() {
        return listAsistencia;
    }

    public void setListAsistencia(ArrayList<Asistencia> listAsistencia) {
        this.listAsistencia = listAsistencia;
    }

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

    public String getsAlumno_Nombre() {
        return sAlumno_Nombre;
    }

    public void setsAlumno_Nombre(String sAlumno_Nombre) {
        this.sAlumno_Nombre = sAlumno_Nombre;
    }

    public String getsAlumno_ApPaterno() {
        return sAlumno_ApPaterno;
    }

    public void setsAlumno_ApPaterno(String sAlumno_ApPaterno) {
        this.sAlumno_ApPaterno = sAlumno_ApPaterno;
    }

    public String getsAlumno_Codigo() {
        return sAlumno_Codigo;
    }

    public void setsAlumno_Codigo(String sAlumno_Codigo) {
        this.sAlumno_Codigo = sAlumno_Codigo;
    }

    public String getsAlumno_Numero_telefono() {
        return sAlumno_Numero_telefono;
    }

    public void setsAlumno_Numero_telefono(String sAlumno_Numero_telefono) {
        this.sAlumno_Numero_telefono = sAlumno_Numero_telefono;
    }

    public String getsAlumno_Correo() {
        return sAlumno_Correo;
    }

    public void setsAlumno_Correo(String sAlumno_Correo) {
        this.sAlumno_Correo = sAlumno_Correo;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    //listado de asitencia
    public ArrayList<AsistenciaEstado> listaAlumnoAsistenciaEstado(String idGrupoCursoAlumno) {

        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();

        ArrayList<AsistenciaEstado> listado = new ArrayList<AsistenciaEstado>();
        // Returns one entry per session the enrollment appears in, highest session id first. Each
        // row triggers a further query through Asistencia.RecuperarAsistencia, so the cost is one
        // extra query per row. This method does not close the database, unlike
        // listaAlumnoAsistencia.
        Cursor cursor = db.rawQuery("SELECT TAsistenciaEstado.id_AsistenciaEstado,TAsistenciaEstado.id_Asistencia, TAsistenciaEstado.id_GrupoCursoAlumno ,TAsistenciaEstado.Estado from TAsistenciaEstado where TAsistenciaEstado.id_GrupoCursoAlumno=? order by TAsistenciaEstado.id_Asistencia DESC ", new String[]{ idGrupoCursoAlumno });
        while (cursor.moveToNext()) {
            AsistenciaEstado asistencia = new AsistenciaEstado();
            asistencia.setIdAsistenciaEstado(cursor.getInt(cursor.getColumnIndex("id_AsistenciaEstado")));
            asistencia.setIdAsistencia(cursor.getInt(cursor.getColumnIndex("id_Asistencia")));
            asistencia.setIdGrupoCursoAlumno(cursor.getInt(cursor.getColumnIndex("id_GrupoCursoAlumno")));
            asistencia.setEstado(cursor.getString(cursor.getColumnIndex("Estado")));

            // The session id is read again and turned into the String form that
            // RecuperarAsistencia takes.
            String idAsistencia = Integer.toString(cursor.getInt(cursor.getColumnIndex("id_Asistencia")));
            Asistencia obj = new Asistencia();
            ArrayList<Asistencia> listado2 = obj.RecuperarAsistencia(idAsistencia);

            asistencia.setListAsistencia(listado2);
            listado.add(asistencia);

        }
        cursor.close();
        return listado;
    }

    //listado de asitencia
    public ArrayList<AsistenciaEstado> listaAlumnoAsistencia(String idAsistencia, Context context) {

        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ArrayList<AsistenciaEstado> listado = new ArrayList<AsistenciaEstado>();

        // The inner joins drop state rows whose enrollment or student row is missing. Sorting on
        // surname concatenated with name puts "Diaz"+"Ana" before "Diaz"+"Luis". The getters below
        // read by position, so the select list must keep this column order.
        Cursor cursor = db.rawQuery(
                "select TAsistenciaEstado.id_AsistenciaEstado,TAsistenciaEstado.id_Asistencia,TAsistenciaEstado.id_GrupoCursoAlumno,TAsistenciaEstado.Estado ,TAlumno.Alumno_Nombre,TAlumno.Alumno_ApPaterno,TAlumno.Alumno_Codigo,TAlumno.Alumno_numero_telefono,TAlumno.Alumno_correo,TAlumno.Alumno_Color,TAlumno.id_Alumno,TAlumno.id_Docente " +
                        "from TAsistenciaEstado " +
                        "inner join TGrupoCursoAlumno on TGrupoCursoAlumno.id_GrupoCursoAlumno=TAsistenciaEstado.id_GrupoCursoAlumno " +
                        "inner Join TAlumno on TAlumno.id_Alumno=TGrupoCursoAlumno.id_Alumno " +
                        "where TAsistenciaEstado.id_Asistencia=? " +
                        "order by TAlumno.Alumno_ApPaterno || TAlumno.Alumno_Nombre asc",
                new String[]{idAsistencia});
        while (cursor.moveToNext()) {

            AsistenciaEstado asistencia = new AsistenciaEstado();
            asistencia.setIdAsistenciaEstado(cursor.getInt(0));
            asistencia.setIdAsistencia(cursor.getInt(1));
            asistencia.setIdGrupoCursoAlumno(cursor.getInt(2));
            asistencia.setEstado(cursor.getString(3));
            asistencia.setsAlumno_Nombre(cursor.getString(4));
            asistencia.setsAlumno_ApPaterno(cursor.getString(5));
            asistencia.setsAlumno_Codigo(cursor.getString(6));
            asistencia.setsAlumno_Numero_telefono(cursor.getString(7));
            asistencia.setsAlumno_Correo(cursor.getString(8));

            // A stored colour of 0 is treated as unset: a random colour is picked and saved to the
            // student through Alumno.ModificarColor, keyed by the student and teacher ids in
            // columns 10 and 11. Later calls then read the saved colour instead of picking a new
            // one.
            int color = cursor.getInt(9);
            if (color == 0) {
                Colores colores = new Colores();
                color = colores.getRandomColorINT(context);
                Alumno al=new Alumno();
                al.ModificarColor(cursor.getString(10),cursor.getString(11),color);

            }
            asistencia.setsAlumno_Color(color);

            listado.add(asistencia);
        }

        cursor.close();
        db.close();
        return listado;
    }

    public Long RegistrarAsistenciaEstado(String idAsistencia, String idGrupoCurso, Context context) {

        GrupoCursoAlumno grupoCursoAlumno = new GrupoCursoAlumno();
        String[] parametros = {"A", "P"};
        //  busca al alunno que solo estén en estado Activo y Poso
        ArrayList<Alumno> listaAlumno = grupoCursoAlumno.listarAlumnoEnCurso(idGrupoCurso, parametros, context);
        // Holds the row id of the last insert. It stays 0 when no student matches, and it is -1 if
        // the last insert failed, because insert reports failure that way.
        long id = 0;
        for (Alumno alumno : listaAlumno) {

            // The next id is computed before the insert handle is fetched, because
            // IdAsistenciaEstado_Max closes the database when it finishes. Ids count within this
            // session: three students in a new session get 1, 2 and 3.
            String idAsistenciaEstadoMax = IdAsistenciaEstado_Max(idAsistencia);
            ContentValues valores = new ContentValues();
            SQLiteDatabase cbd = MainActivity.conn.getWritableDatabase();
            try {
                valores.put("id_AsistenciaEstado", idAsistenciaEstadoMax);
                valores.put("id_Asistencia", idAsistencia);
                valores.put("id_GrupoCursoAlumno", alumno.getIdAlumno().toString());

                if (alumno.getsEstadoAlumno().equals("P")) {//si el alumno esta pozo se registra por defecto la llamada
                    valores.put("Estado", "P");
                } else { //de lo contrario el estado es por consultar (.)
                    valores.put("Estado", ".");
                }
                //Nuevo registro de asistencia
                id = cbd.insert("TAsistenciaEstado", "id_AsistenciaEstado", valores);
            } catch (Exception ex) {
                // A failure for one student is logged, and the loop goes on with the next one.
                Log.e("AsistenciaEstado", "Registro  " + ex.toString());
            }
            cbd.close();

        }
        return id;
    }

    private String IdAsistenciaEstado_Max(String idAsistencia) { //Metodo que devuelve el siguiente id de la tabla AsistenciaEstado

        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        // Ids are scoped to one id_Asistencia, so the same id_AsistenciaEstado value recurs across
        // sessions. On a query error the error is logged and the result falls back to "1".
        int max = 0;
        try {
            Cursor cursor = db.rawQuery("select max(TAsistenciaEstado.id_AsistenciaEstado)" +
                    " from TAsistenciaEstado " +
                    " where TAsistenciaEstado.id_Asistencia=?", new String[]{idAsistencia});
            // max() always returns one row. With no rows for the session its value is NULL, max
            // stays 0, and the result is "1".
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                max = Integer.parseInt(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e("AsistenciaEstado", "Asistencia Estado_max  " + ex.toString());
        }
        db.close();
        return Integer.toString(max + 1);
    }

    /**
     * Sets the state of one student in one session, uppercased ("p" becomes "P"), and returns the
     * number of rows changed. It returns 0 when no row matched or an SQLException was caught. A
     * null EstadoLlamada throws from toUpperCase, and the SQLException catch does not handle that.
     */
    public int ModificarLlamada(String idAsistencia, String idGrupoCursoAlumno, String EstadoLlamada) {
        int anterior = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            String[] selectionArgs = {idAsistencia, idGrupoCursoAlumno};
            ContentValues valores = new ContentValues();
            valores.put("Estado", EstadoLlamada.toUpperCase());
            anterior = db.update("TAsistenciaEstado", valores, "id_Asistencia=? and id_GrupoCursoAlumno=?", selectionArgs);
            db.close();
        } catch (SQLException ex) {
        }
        return anterior;
    }

    /**
     * Deletes every state row of the given session and returns how many were removed; any
     * exception yields 0.
     */
    public int Borrar(String idAsistencia) {
        int anterior = 0;
        try {
            SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
            String[] selectionArgs = {idAsistencia};
            anterior = db.delete("TAsistenciaEstado", "id_Asistencia=? ", selectionArgs);
            db.close();
        } catch (Exception ex) {
        }
        return anterior;
    }
}
