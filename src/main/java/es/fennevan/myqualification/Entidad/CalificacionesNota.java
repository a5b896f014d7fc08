/*
 * Holds one grade note joined with its student, group and course data, and also runs the
 * TCalificacionNota database work through the shared MainActivity.conn helper. RegistrarNotaAlumno
 * asks IdCalificiacionNota_Max for the highest note id under a grading and inserts the new note
 * with that value plus one, so note ids are counted per grading. ActualizarNota and
 * BorrarCalificacionesNota change rows through bound where clauses. listaAlumnoNota reads the
 * joined, ordered rows into new instances and gives a random color to any student whose stored
 * color is 0.
 */
package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class CalificacionesNota {

    /**
     * The first five fields mirror the TCalificacionNota columns that listaAlumnoNota reads from
     * indexes 0 to 4. The student fields come from TAlumno, and the last six come from the joined
     * grading, group and course tables.
     */
    private Integer idCalificacionNota;
    private Integer idCalificiacion;
    private Integer idGrupoCursoAlumno;
    private String CalificacionNota_Descripcion;
    private int CalificacionNota_Descripcion_Color;
    private String sAlumno_Nombre;
    private String sAlumno_ApPaterno;
    private String sAlumno_Codigo;
    private String sAlumno_Numero_telefono;
    private String sAlumno_Correo;
    /**
     * After listaAlumnoNota, a stored color of 0 has already been replaced by a randomly generated
     * one.
     */
    private int sAlumno_Color;
    private Integer idEscalaNota;
    private Integer id_GrupoCurso;
    private Integer id_Grupo;
    private Integer id_Curso;
    private String Grupo_Nombre;
    private String Curso_Nombre;

    public int getsAlumno_Color() {
        return sAlumno_Color;
    }

    public void setsAlumno_Color(int sAlumno_Color) {
        this.sAlumno_Color = sAlumno_Color;
    }

    public int getCalificacionNota_Descripcion_Color() {
        return CalificacionNota_Descripcion_Color;
    }

    public void setCalificacionNota_Descripcion_Color(int calificacionNota_Descripcion_Color) {
        CalificacionNota_Descripcion_Color = calificacionNota_Descripcion_Color;
    }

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

    public Integer getId_Curso() {
        return id_Curso;
    }

    public void setId_Curso(Integer id_Curso) {
        this.id_Curso = id_Curso;
    }

    public String getGrupo_Nombre() {
        return Grupo_Nombre;
    }

    public void setGrupo_Nombre(String grupo_Nombre) {
        Grupo_Nombre = grupo_Nombre;
    }

    public String getCurso_Nombre() {
        return Curso_Nombre;
    }

    public void setCurso_Nombre(String curso_Nombre) {
        Curso_Nombre = curso_Nombre;
    }

    public Integer getIdEscalaNota() {
        return idEscalaNota;
    }

    public void setIdEscalaNota(Integer idEscalaNota) {
        this.idEscalaNota = idEscalaNota;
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



    public String getCalificacionNota_Descripcion() {
        return CalificacionNota_Descripcion;
    }

    public void setCalificacionNota_Descripcion(String calificacionNota_Descripcion) {
        CalificacionNota_Descripcion = calificacionNota_Descripcion;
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

    /**
     * Returns the row id from insert. SQLiteDatabase.insert returns -1 when SQLite rejects the
     * row. The result stays 0 only if an exception is thrown inside the try.
     */
    public Long RegistrarNotaAlumno(String idGrupoCursoAlumno,
                                    String id,
                                     String Descripcion,
                                    int CalificacionNotaDescripcionColor) {

        //EL NUEVO ID ES EL MAXIMO ACTUAL DE LA CALIFICACION MAS UNO
        String Num_Max= IdCalificiacionNota_Max(id);
        // An aggregate max over no matching rows gives SQL NULL, which getString returns as null.
        // So the first note of a grading gets id 1 (null becomes "0", plus 1), and a grading whose
        // highest id is 7 gets 8.
        if(Num_Max == null){
            Num_Max="0";
        }
        // parseInt sits outside the try, so a non-numeric max would throw NumberFormatException to
        // the caller.
        int TotalId = (Integer.parseInt(Num_Max)+1);

        long Retorno=0;
        // The helper call above handles its own database handle, so a fresh writable one is
        // requested here.
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        ContentValues values = new ContentValues();
 
        try {

            values.put("id_CalificacionNota", TotalId);
            values.put("id_GrupoCursoAlumno", idGrupoCursoAlumno);
            values.put("id_Calificiacion", id);
            values.put("CalificacionNota_Descripcion", Descripcion);
            values.put("CalificacionNota_DescripcionColor", CalificacionNotaDescripcionColor);
            // The nullColumnHack names id_CalificacionNota. Because every call puts that column,
            // the row is never empty.
            Retorno = db.insert("TCalificacionNota", "id_CalificacionNota", values);
        } catch (Exception ex) {
        }
        // The empty catch means this close is reached whether or not the insert failed.
        db.close();
        return Retorno;
    }

    /**
     * Deletes every note of one grading. It returns the number of rows removed, which is 0 both
     * when nothing matched and when an exception was logged.
     */
    public int BorrarCalificacionesNota(String idCalificiacion) {
        SQLiteDatabase db;
        int Registros_Afectados=0;
        try {
            db = MainActivity.conn.getWritableDatabase();

            String sql_Where_Query = "id_Calificiacion=? ";
            Registros_Afectados = db.delete("TCalificacionNota", sql_Where_Query, new String[]{idCalificiacion});

            db.close();
        }catch (Exception e){
            Log.i(CalificacionesNota.class.getSimpleName(), "Exception :"+e);
        }
        return Registros_Afectados;
    }

    /**
     * Only the description and its color change. The row is picked by all three ids together, and
     * the number of updated rows is returned, so 0 means no row had that exact combination.
     */
    public int ActualizarNota(
            String  idCalificacionNota,
            String idGrupoCursoAlumno,
            String idCalificiacion,
            String DescripcionNota,
            int DescripcionNotaColor
    ){

        int Retorno=0;
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();

        // this is the key piece of the update method
        String where = "id_CalificacionNota=? and id_GrupoCursoAlumno=? and id_Calificiacion=?";
        // The order of these values must follow the three placeholders in the where clause.
        String[]whereArgs ={ idCalificacionNota, idGrupoCursoAlumno , idCalificiacion};

        ContentValues values = new ContentValues();

        try {

            values.put("CalificacionNota_Descripcion", DescripcionNota);
            values.put("CalificacionNota_DescripcionColor", DescripcionNotaColor);

            Retorno = db.update("TCalificacionNota", values, where, whereArgs);
        } catch (Exception ex) {
        }
        db.close();

        return Retorno;
    }

    /**
     * Metodo que muestra el id maximo de la tabla TCalificacionNota
     * perteneciente a una calificacion de una evaluacion en especifico
     * @param id_Calificiacion
     * @return el id maximo como texto ("0" si falla la consulta)
     */
    public String  IdCalificiacionNota_Max(String id_Calificiacion){
        // This "0" survives only if the query throws. The aggregate always yields one row, and
        // with no notes its value is null, which is what RegistrarNotaAlumno checks for.
        String Num_Max="0";

        SQLiteDatabase db;
        db = MainActivity.conn.getWritableDatabase();

        // The id goes straight into the SQL text, so it must be a numeric id string.
        String CADENA_SQL="select max(TCalificacionNota.id_CalificacionNota) from TCalificacionNota " +
                " where TCalificacionNota.id_Calificiacion="+ id_Calificiacion;

        try{

            Cursor c=db.rawQuery(CADENA_SQL,null);

            // The cursor and database are closed inside this branch. The max query always returns
            // one row, so the branch normally runs.
            if (c.getCount()>0){//comprueba si el Cursor tiene filas
                c.moveToFirst();//move_position_cursor
                Num_Max=c.getString(0);
                c.close();
                db.close();
            }
        }catch (Exception e){}
        return Num_Max;
    }

    /**
     * Returns the notes of one grading, limited to enrolments whose Alumno_Estado is 'A' or 'P'.
     * They are sorted by paternal surname joined to the first name. The context is used only to
     * generate missing student colors.
     */
    public ArrayList<CalificacionesNota> listaAlumnoNota(String id_Calificiacion, Context context) {
        //Metodo que permite crear la base de datos de forma escritura


        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();///Obtengo la base de datos para escritura de datos, si esta en memoria lo muestra caso contrario lo crea


         ArrayList< CalificacionesNota> lista_Nota = new ArrayList<>();

        int _color=0;
        // The index reads below depend on column positions. Indexes 0 to 4 are the note columns, 5
        // to 12 assume the TAlumno.* column order, and 13 to 18 are the six named joined columns
        // in the order listed here.
        Cursor datos=db.rawQuery("select TCalificacionNota.*," +
                "TAlumno.*,TCalificiacion.id_EscalaNota," +
                "TGrupoCurso.id_GrupoCurso,TGrupo.id_Grupo,TGrupo.Grupo_Nombre" +
                ",TCurso.id_Curso,TCurso.Curso_Nombre " +
                " from TCalificacionNota " +
                "  inner join TCalificiacion on TCalificiacion.id_Calificiacion=TCalificacionNota.id_Calificiacion " +
                " inner join TGrupoCursoAlumno on TGrupoCursoAlumno.id_GrupoCursoAlumno=TCalificacionNota.id_GrupoCursoAlumno " +
                " inner join TGrupoCurso on TGrupoCurso.id_GrupoCurso=TGrupoCursoAlumno.id_GrupoCurso" +
                " inner join TGrupo on TGrupo.id_Grupo=TGrupoCurso.id_Grupo" +
                " inner join TCurso on TCurso.id_Curso=TGrupoCurso.id_Curso " +
                " inner join TAlumno on TAlumno.id_Alumno=TGrupoCursoAlumno.id_Alumno " +
                " where TCalificacionNota.id_Calificiacion="+ id_Calificiacion +
                " and (" +
                    "TGrupoCursoAlumno.Alumno_Estado='A'" +
                    " or TGrupoCursoAlumno.Alumno_Estado='P')" +
                " order by TAlumno.Alumno_ApPaterno || TAlumno.Alumno_Nombre asc " ,null);

        // Each row becomes a new instance; the instance this method runs on is not filled.
        while (datos.moveToNext()){

            CalificacionesNota Nota = new CalificacionesNota();
            Nota.setIdCalificacionNota(datos.getInt(0));
            Nota.setIdCalificiacion(datos.getInt(1));
            Nota.setIdGrupoCursoAlumno(datos.getInt(2));
            Nota.setCalificacionNota_Descripcion(datos.getString(3));
            Nota.setCalificacionNota_Descripcion_Color(datos.getInt(4));
            Nota.setsAlumno_Nombre(datos.getString(7));
            Nota.setsAlumno_ApPaterno(datos.getString(8));
            Nota.setsAlumno_Codigo(datos.getString(9));
            Nota.setsAlumno_Numero_telefono(datos.getString(10));
            Nota.setsAlumno_Correo(datos.getString(11));
            // A stored color of 0 counts as none. A random color is generated and passed with row
            // columns 5 and 6 to Alumno.ModificarColor while the cursor is still open.
            _color=datos.getInt(12);
            if(_color==0){
                Colores getColor = new Colores();
                _color=getColor.getRandomColorINT(context);
                Alumno mod = new Alumno();
                mod.ModificarColor(datos.getString(5),datos.getString(6), _color);
            }
            Nota.setsAlumno_Color(_color);
            Nota.setIdEscalaNota(datos.getInt(13));
            Nota.setId_GrupoCurso(datos.getInt(14));
            Nota.setId_Grupo(datos.getInt(15));
            Nota.setGrupo_Nombre(datos.getString(16));
            Nota.setId_Curso(datos.getInt(17));
            Nota.setCurso_Nombre(datos.getString(18));
            lista_Nota.add(Nota);

        }

        // The cursor is closed before the database handle it reads from.
        datos.close(); // CIERRE DEL CURSOR ENLACE Y RECUPERACION DE REGISTROS
        db.close();

        return  lista_Nota;
    }

}
