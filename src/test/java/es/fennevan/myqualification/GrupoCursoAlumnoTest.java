/*
 * Exercises the enrolment screen fragGrupoCursoAlumno, reached from the home grid through the
 * institutions list, the first group and its first course row. datos writes the fixture through
 * the entity classes, and abrirMatricula navigates to the screen. alumnos, fila and opciones then
 * give the student list, a laid-out row and that row's options popup. MATRICULA checks the outcome
 * against TGrupoCursoAlumno, and the dialog, menu and query helpers come from AlumnoTest.
 */
package es.fennevan.myqualification;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Asistencia;
import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.fragDetalleGrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.fragGrupoCursoAlumno;

import static es.fennevan.myqualification.AlumnoTest.elegir;
import static es.fennevan.myqualification.AlumnoTest.filas;
import static es.fennevan.myqualification.AlumnoTest.rellenar;
import static es.fennevan.myqualification.AlumnoTest.ultimoDialogo;
import static es.fennevan.myqualification.PruebaApp.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Enrolment screen (fragGrupoCursoAlumno): a group-course's students. */
@RunWith(RobolectricTestRunner.class)
public class GrupoCursoAlumnoTest {

    /**
     * Enrolled students as name|Alumno_Estado, ordered by name. Names are stored upper-cased, so
     * "Ana" reads back as "ANA".
     */
    static final String MATRICULA = "select a.Alumno_Nombre, g.Alumno_Estado from TGrupoCursoAlumno g"
            + " join TAlumno a on a.id_Alumno = g.id_Alumno order by a.Alumno_Nombre";

    /** Group 1A with course Mates, and students Ana and Luis; returns the group-course id. */
    static String datos(MainActivity activity) {
        // Every fixture row is created for MainActivity.idDocente.
        String idDocente = MainActivity.idDocente;
        new Alumno().RegistrarAlumno(idDocente, "Ana", "Ruiz", "", "", "", activity);
        new Alumno().RegistrarAlumno(idDocente, "Luis", "Vega", "", "", "", activity);
        String idGrupo = new Grupo().RegistrarGrupo(idDocente, "1A").toString();
        String idCurso = new Curso().RegistrarCurso(idDocente, "Mates", "4", activity).toString();
        // The new group-course id is returned as text for use in later registrations.
        return new GrupoCurso().RegistrarGrupoCurso(idGrupo, idCurso).toString();
    }

    /** Lays the list out and returns the view of this row. */
    static View fila(RecyclerView lista, int posicion) {
        // A 1080x4000 measure and layout pass makes the RecyclerView build holders for rows within
        // that height.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 4000);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** Institutions -> the group -> its course's students button. */
    static fragGrupoCursoAlumno abrirMatricula(MainActivity activity) {
        View grupos = AlumnoTest.abrirDesdeInicio(activity, R.string.menu_institucion).getView();
        // Opens the first row of the institutions group list.
        PruebaApp.clicFila(grupos.findViewById(R.id.lsvListaGrupo), 0);
        RecyclerView cursos = PruebaApp.actual(activity).getView().findViewById(R.id.simpleExpandableListView);
        // The course row's btAgregar button leads to the enrolment screen. esperar lets the
        // fragment change finish before the current fragment is cast.
        fila(cursos, 0).findViewById(R.id.item_grupocursoalumno_btAgregar).performClick();
        esperar();
        return (fragGrupoCursoAlumno) PruebaApp.actual(activity);
    }

    static RecyclerView alumnos(fragGrupoCursoAlumno pantalla) {
        return pantalla.getView().findViewById(R.id.simpleExpandableListView);
    }

    static PopupMenu opciones(RecyclerView lista, int posicion) {
        // The options button opens the row's popup, and ShadowPopupMenu then returns the popup
        // just shown.
        fila(lista, posicion).findViewById(R.id.childItem_btOptions).performClick();
        esperar();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void matriculaQuitaYAbreElDetalle() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        datos(activity);
        fragGrupoCursoAlumno pantalla = abrirMatricula(activity);

        // Nobody enrolled yet: the check list of the teacher's students opens by itself.
        AlertDialog lista = ultimoDialogo();
        // The check list offers the teacher's two students, neither of whom is in the course yet.
        ListView filasLista = lista.findViewById(R.id.dialogo_lista_texto1_lsv);
        assertEquals(2, filasLista.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Clicking each row's linearAgregarAlumno area marks that student, and both are marked
            // before confirming.
            filasLista.getAdapter().getView(i, null, filasLista).findViewById(R.id.linearAgregarAlumno).performClick();
        }
        lista.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
        // Both students are now enrolled with state A.
        assertEquals(List.of("ANA|A", "LUIS|A"), filas(MATRICULA));
        RecyclerView rv = alumnos(pantalla);
        assertEquals(2, rv.getAdapter().getItemCount());

        // Row 1 is LUIS, since removing it leaves only ANA in the table and a single row in the
        // list.
        elegir(opciones(rv, 1), R.id.btmenu_expandiblesubgrupo_grucursalum_borrar);
        assertEquals(List.of("ANA|A"), filas(MATRICULA));
        assertEquals(1, rv.getAdapter().getItemCount());

        // Clicking the remaining row opens fragDetalleGrupoCursoAlumno.
        fila(rv, 0).performClick();
        esperar();
        assertTrue(PruebaApp.actual(activity) instanceof fragDetalleGrupoCursoAlumno);
    }

    @Test
    public void soloSePuedeQuitarAQuienNoTieneAsistenciaNiNotas() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        String idGrupoCurso = datos(activity);
        new Alumno().RegistrarAlumno(MainActivity.idDocente, "Eva", "Soto", "", "", "", activity);
        GrupoCursoAlumno matricula = new GrupoCursoAlumno();
        // Ana, Luis and Eva are all outside the course, so the loop enrols all three directly.
        for (Alumno a : matricula.listarAlumnoNoEnCurso(idGrupoCurso)) {
            matricula.RegistrarGrupoCursoAlumno(idGrupoCurso, a.getIdAlumno().toString());
        }
        // The ids are ordered by Alumno_ApPaterno (Ruiz, Soto, Vega), so ids.get(0) is Ana's
        // enrolment and ids.get(1) is Eva's.
        List<String> ids = filas("select g.id_GrupoCursoAlumno from TGrupoCursoAlumno g join TAlumno a"
                + " on a.id_Alumno = g.id_Alumno order by a.Alumno_ApPaterno");
        // Ruiz has an attendance state, Soto a grade, Vega nothing.
        String idDocente = MainActivity.idDocente;
        Long idAsistencia = new Asistencia().RegistrarAsistencia(idDocente, idGrupoCurso, "2024-03-01", "Clase");
        // The attendance state is inserted with raw SQL, binding the new attendance id and Ruiz's
        // enrolment id.
        MainActivity.conn.getWritableDatabase().execSQL("insert into TAsistenciaEstado (id_AsistenciaEstado,"
                + " id_Asistencia, id_GrupoCursoAlumno, Estado) values (1, ?, ?, 'A')", new Object[]{idAsistencia, ids.get(0)});
        String idEscala = new EscalaNota().RegistrarEscalaNota(idDocente, "0-20", 0).toString();
        String idCalificacion = new Calificaciones().RegistrarCalificacion(idDocente, idEscala, "2024-03-01", "Examen").toString();
        // A grade of "15" is stored for Soto's enrolment, and the call must return a positive
        // value.
        assertTrue(new CalificacionesNota().RegistrarNotaAlumno(ids.get(1), idCalificacion, "15", 0) > 0);

        RecyclerView rv = alumnos(abrirMatricula(activity));
        // The screen rows follow the same surname order: the options button is hidden for Ruiz and
        // Soto and shown only for Vega.
        assertEquals(View.INVISIBLE, fila(rv, 0).findViewById(R.id.childItem_btOptions).getVisibility());
        assertEquals(View.INVISIBLE, fila(rv, 1).findViewById(R.id.childItem_btOptions).getVisibility());
        assertEquals(View.VISIBLE, fila(rv, 2).findViewById(R.id.childItem_btOptions).getVisibility());
    }

    @Test
    public void unAlumnoNuevoDesdeLaListaQuedaMatriculadoYSinNombreNoSeGuarda() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        String idGrupoCurso = datos(activity);
        // Ana is enrolled beforehand, so Luis is the only existing student outside the course.
        new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(idGrupoCurso,
                filas("select id_Alumno from TAlumno where Alumno_Nombre = 'ANA'").get(0));
        fragGrupoCursoAlumno pantalla = abrirMatricula(activity);

        // The fab opens the student list, and its neutral button opens the new-student dialog.
        pantalla.getView().findViewById(R.id.fab_grupo_curso_agregar1).performClick();
        ultimoDialogo().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AlertDialog nuevo = ultimoDialogo();
        // A blank first name keeps the dialog showing and leaves TAlumno at its two rows.
        rellenar(nuevo, " ", "Soto");
        assertTrue(nuevo.isShowing());
        assertEquals(2, filas("select * from TAlumno").size());

        // A valid name saves Eva and enrols her at once, while Luis stays out, so the list grows
        // to two.
        rellenar(nuevo, "Eva", "Soto");
        assertEquals(List.of("ANA|A", "EVA|A"), filas(MATRICULA));
        assertEquals(2, alumnos(pantalla).getAdapter().getItemCount());
    }
}
