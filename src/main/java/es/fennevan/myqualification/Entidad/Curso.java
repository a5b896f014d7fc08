package es.fennevan.myqualification.Entidad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

/**
 * Course row model for TCurso plus its database operations. Name and credit are always stored
 * upper-cased and trimmed.
 */
public class Curso {
    private Integer idCurso;
    private Integer idDocente;
    private String sCurso_Nombre;
    private String sCurso_Credito;
    private int _Curso_Color;

    public int get_Curso_Color() {
        return _Curso_Color;
    }

    public void set_Curso_Color(int _Curso_Color) {
        this._Curso_Color = _Curso_Color;
    }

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

    /**
     * Inserts a course for a teacher with a random colour chosen up front. Returns the new rowid,
     * -1 if SQLite rejects the row, or 0 if building values throws, e.g. on a null name in
     * toUpperCase.
     */
    public Long RegistrarCurso(String id_Docente, String Curso_Nombre, String Curso_Credito, Context context) {
        //Metodo que permite crear la base de datos de forma escritura
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();///Obtengo la base de datos para escritura de datos, si esta en memoria lo muestra caso contrario lo crea

        Colores getColor = new Colores();
        int RColor=getColor.getRandomColorINT(context);

        long Retorno=0;
        // SE DEFINE EL CONTENEDOR DE VALORES
        ContentValues values = new ContentValues();
        try {
            values.put("id_Docente", id_Docente);
            values.put("Curso_Nombre", Curso_Nombre.toUpperCase().trim());
            values.put("Curso_Credito", Curso_Credito.toUpperCase().trim());
            values.put("Curso_Color", RColor);
            Retorno = db.insert("TCurso", "Curso_Nombre", values);

        } catch (Exception ex) {
        }

        db.close();// CIERRE DE CONEXION
        return Retorno;

    }

    /**
     * Returns rows updated: 1 for an existing id, 0 for an unknown id or an exception.
     */
    public int ModificarColor(String s_curso_ID,int s_curso_color){
        int Retorno;
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        String[] parametros = {s_curso_ID};
        ContentValues values = new ContentValues();


        try {

            values.put("Curso_Color", s_curso_color);
            Retorno = db.update("TCurso", values, "id_Curso=?", parametros);
        } catch (Exception ex) {
            Retorno= 0;
        }
        db.close();// CIERRE DE CONEXION
        return Retorno;
    }


    /**
     * Colour is left as is; only name and credit change, normalised the same way as on insert.
     */
    public int Modificar(String s_curso_ID,String s_curso_Nombre,String s_curso_Credito){
        int Retorno;
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        String[] parametros = {s_curso_ID};
        ContentValues values = new ContentValues();
            try {


                values.put("Curso_Nombre", s_curso_Nombre.toUpperCase().trim());
                values.put("Curso_Credito", s_curso_Credito.toUpperCase().trim());
                Retorno = db.update("TCurso", values, "id_Curso=?", parametros);
            } catch (Exception ex) {
                Retorno= 0;
            }
        db.close();// CIERRE DE CONEXION
        return Retorno;
    }

    public void BorrarCurso(String id_Curso) {
        SQLiteDatabase db;
        db = MainActivity.conn.getWritableDatabase();

            String sql_Where_Query = "id_Curso=?";
            db.delete("TCurso", sql_Where_Query, new String[]{id_Curso});
        db.close();
    }

    /**
     * Lists a teacher's courses ordered by name. Columns 0-4 are read by position in TCurso order.
     */
    public ArrayList<Curso> listaCurso(String idDocente, Context context) {
        //Metodo que permite crear la base de datos de forma escritura
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();///Obtengo la base de datos para escritura de datos, si esta en memoria lo muestra caso contrario lo crea
        ArrayList<Curso> lista = new ArrayList<>();
        Cursor datos = db.rawQuery("Select * from TCurso where id_Docente=" + idDocente + " order by Curso_Nombre asc", null);//DATOS ALMANECENA EL RESULTADO DE  LA SITAXIS SQL
        int _color;
        while (datos.moveToNext()) {
            Curso cur = new Curso();
            cur.setIdCurso(datos.getInt(0));
            cur.setIdDocente(datos.getInt(1));
            cur.setsCurso_Nombre(datos.getString(2));
            cur.setsCurso_Credito(datos.getString(3));

            _color=datos.getInt(4);
            // Colour 0 means none assigned yet. A random one is picked and written back through
            // ModificarColor, so later listings reuse it.
            if(_color==0){
                Colores getColor = new Colores();
                _color=getColor.getRandomColorINT(context);
                ModificarColor(datos.getString(0), _color);
            }

            cur.set_Curso_Color(_color);

            lista.add(cur);
        }
        datos.close(); // CIERRE DEL CURSOR ENLACE Y RECUPERACION DE REGISTROS
        db.close();
        return lista;
    }

    /**
     * Returns the course matching both teacher and id. The list is empty when there is no such
     * course.
     */
    public ArrayList<Curso> Recuperar_Datos_Curso_ID(String id_Docente,String id_Curso) {
        //Metodo que permite crear la base de datos de forma escritura
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();///Obtengo la base de datos para escritura de datos, si esta en memoria lo muestra caso contrario lo crea

        ArrayList<Curso> lista = new ArrayList<>();
        Cursor datos = db.rawQuery("Select * from TCurso where id_Docente=" + id_Docente + " and "+" id_Curso=" + id_Curso + " order by Curso_Nombre asc", null);//DATOS ALMANECENA EL RESULTADO DE  LA SITAXIS SQL
        int _color=0;
        while (datos.moveToNext()) {
            Curso cur = new Curso();
            cur.setIdCurso(datos.getInt(0));
            cur.setIdDocente(datos.getInt(1));
            cur.setsCurso_Nombre(datos.getString(2));
            cur.setsCurso_Credito(datos.getString(3));
            _color=datos.getInt(4);
            // Unlike listaCurso, no random colour is picked here. The value written back and
            // returned is still 0.
            if(_color==0){

            String DATO_MODIFICAR = String.valueOf(ModificarColor(datos.getString(0), _color));
                Log.i("Resultado", DATO_MODIFICAR);

            }
            cur.set_Curso_Color( _color);
            lista.add(cur);
        }
        datos.close(); // CIERRE DEL CURSOR ENLACE Y RECUPERACION DE REGISTROS
        db.close();

        return lista;

    }


}
