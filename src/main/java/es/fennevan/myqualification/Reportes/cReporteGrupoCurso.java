/*
 * Assembles one TGrupoCurso link row together with the group and course it points to.
 * Rep_Datos_GrupoCurso_ID reads the link row. For each row it runs one lookup through
 * cReporteGrupo and one through cReporteCurso, both scoped to the teacher held in
 * MainActivity.idDocente, and stores their results in the two list fields.
 */
package es.fennevan.myqualification.Reportes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import es.fennevan.myqualification.MainActivity;

import java.util.ArrayList;

public class cReporteGrupoCurso {

    private Integer id_GrupoCurso;
    private Integer id_Grupo;
    private Integer id_Curso;

    /**
     * Both lists start empty rather than null, so an instance that was built by hand still returns
     * a usable list.
     */
    private ArrayList<cReporteGrupo> cReporteGrupoArrayList=new ArrayList<cReporteGrupo>();
    private ArrayList<cReporteCurso> cReporteCursoArrayList=new ArrayList<cReporteCurso>();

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

    public ArrayList<cReporteGrupo> getcReporteGrupoArrayList() {
        return cReporteGrupoArrayList;
    }

    public void setcReporteGrupoArrayList(ArrayList<cReporteGrupo> cReporteGrupoArrayList) {
        this.cReporteGrupoArrayList = cReporteGrupoArrayList;
    }

    public ArrayList<cReporteCurso> getcReporteCursoArrayList() {
        return cReporteCursoArrayList;
    }

    public void setcReporteCursoArrayList(ArrayList<cReporteCurso> cReporteCursoArrayList) {
        this.cReporteCursoArrayList = cReporteCursoArrayList;
    }

    public ArrayList<cReporteGrupoCurso> Rep_Datos_GrupoCurso_ID(String id)
    {
        ArrayList<cReporteGrupoCurso> mc = new ArrayList<cReporteGrupoCurso>();
        SQLiteDatabase db = MainActivity.conn.getWritableDatabase();
        // Filters on id_GrupoCurso alone, with no teacher check at this level. The teacher scope
        // applies only to the nested lookups below.
        Cursor convalor = db.rawQuery("SELECT * from TGrupoCurso where TGrupoCurso.id_GrupoCurso="+id, null);
        while(convalor.moveToNext()) {
            cReporteGrupoCurso entCursoPar = new cReporteGrupoCurso();
            entCursoPar.setId_GrupoCurso(convalor.getInt(0));
            entCursoPar.setId_Grupo(convalor.getInt(1));
            entCursoPar.setId_Curso(convalor.getInt(2));
            // Columns 1 and 2 hold the group and course ids, read again as strings for the nested
            // queries. If the group or course belongs to another teacher, its list comes back
            // empty while the ids above are still set.
            entCursoPar.setcReporteGrupoArrayList(new cReporteGrupo().Rep_Datos_Grupo_ID(MainActivity.idDocente, convalor.getString(1)));
            entCursoPar.setcReporteCursoArrayList(new cReporteCurso().Rep_Datos_Curso_ID(MainActivity.idDocente,convalor.getString(2)));
            mc.add(entCursoPar);
        }
        convalor.close();
        db.close();
        return mc;
    }
}
