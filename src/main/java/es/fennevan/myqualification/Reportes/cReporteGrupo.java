/*
 * Holds one TGrupo row and fetches it for a teacher id and group id, following the same pattern as
 * the course holder. It runs one filtered query, builds one instance per row by column position,
 * and closes the cursor and the database before returning the list.
 */
package es.fennevan.myqualification.Reportes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class cReporteGrupo {

    private Integer id_Grupo;
    private Integer idDocente;
    private String sGrupo_Nombre;
    private String sGrupo_Color;


    public Integer getId_Grupo() {
        return id_Grupo;
    }

    public void setId_Grupo(Integer id_Grupo) {
        this.id_Grupo = id_Grupo;
    }

    public Integer getIdDocente() {
        return idDocente;
    }

    public void setIdDocente(Integer idDocente) {
        this.idDocente = idDocente;
    }

    public String getsGrupo_Nombre() {
        return sGrupo_Nombre;
    }

    public void setsGrupo_Nombre(String sGrupo_Nombre) {
        this.sGrupo_Nombre = sGrupo_Nombre;
    }

    public String getsGrupo_Color() {
        return sGrupo_Color;
    }

    public void setsGrupo_Color(String sGrupo_Color) {
        this.sGrupo_Color = sGrupo_Color;
    }

    //Consultas
    public ArrayList<cReporteGrupo> Rep_Datos_Grupo_ID(String Id_Docente, String Id_Grupo)
    {
        SQLiteDatabase conediciones = MainActivity.conn.getWritableDatabase();
        ArrayList<cReporteGrupo> mc = new ArrayList<cReporteGrupo>();
        // The teacher is matched as well as the group, so a group id that this teacher does not
        // own gives an empty list rather than another teacher's group.
        Cursor registros = conediciones.rawQuery("Select * from TGrupo where id_Docente=" + Id_Docente + " and  id_Grupo=" + Id_Grupo, null);

        while (registros.moveToNext()) {

            cReporteGrupo e = new cReporteGrupo();
            // Reads four columns in TGrupo's order: id, teacher, name, color.
            e.setId_Grupo(registros.getInt(0));
            e.setIdDocente(registros.getInt(1));
            e.setsGrupo_Nombre(registros.getString(2));
            e.setsGrupo_Color(registros.getString(3));
            mc.add(e);
        }
        registros.close();
        conediciones.close();


        return mc;
    }

}
