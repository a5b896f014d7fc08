/*
 * Robolectric tests that drive the institutions list and one institution's course screen by
 * clicking real views, then check the SQLite tables and the fragment left in MainActivity's
 * container. Each test opens MainActivity through PruebaApp, seeds rows with the entity Registrar
 * methods and walks in from the home grid. The helpers wrap dialog buttons, check-list rows, popup
 * entries and back navigation, and each click is followed by an idle of the main looper so that
 * posted work and fragment transactions finish before any assertion. The id fields keep what the
 * Registrar calls returned, so tests can compare them with the "IDs" array each opened fragment
 * receives.
 */
package es.fennevan.myqualification;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Entidad.RangoNota;
import es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.fragGrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Grupo.Asistencia.fragAsistenciaGrupoCurso;
import es.fennevan.myqualification.Fragmentos.Grupo.Calificaciones.fragCalificacionesGrupoCurso;
import es.fennevan.myqualification.Fragmentos.Grupo.fragGrupoCurso;
import es.fennevan.myqualification.Fragmentos.fragGrupo;
import es.fennevan.myqualification.FragmentosReportes.fragReporteAsistenciaGenerar;
import es.fennevan.myqualification.FragmentosReportes.fragReporteCalificacionesGenerar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Institutions (fragGrupo) and an institution's courses (fragGrupoCurso). */
@RunWith(RobolectricTestRunner.class)
public class GrupoTest {

    /**
     * Each test assigns this before any helper runs, because abrirInstituciones, atras and
     * cursosDelGrupo all read it.
     */
    MainActivity activity;
    /**
     * Each holds the toString of what a Registrar call returned, and is filled by datosEjemplo or
     * by the test itself; docente is MainActivity.idDocente, read after the activity is open.
     */
    String docente, c1, c2, c3, g1, g2, gc1, gc2;

    /**
     * Example data: courses MATEMATICAS, HISTORIA and FISICA; institutions NORTE (MATEMATICAS with
     * three students, HISTORIA with none) and SUR (MATEMATICAS with two students); five students;
     * a scale with three ranges and two evaluations graded for every student.
     */
    private void datosEjemplo() {
        // The activity has to be open before idDocente is read, so it comes first.
        activity = PruebaApp.abrirMainActivity();
        docente = MainActivity.idDocente;
        // The names are given in lower case, yet the screen assertions expect MATEMATICAS and
        // NORTE in upper case.
        c1 = new Curso().RegistrarCurso(docente, "matematicas", "4", activity).toString();
        c2 = new Curso().RegistrarCurso(docente, "historia", "", activity).toString();
        c3 = new Curso().RegistrarCurso(docente, "fisica", "", activity).toString();
        g1 = new Grupo().RegistrarGrupo(docente, "norte").toString();
        g2 = new Grupo().RegistrarGrupo(docente, "sur").toString();
        // The links are gc1 for NORTE with MATEMATICAS, gc2 for NORTE with HISTORIA and gc3 for
        // SUR with MATEMATICAS. FISICA is linked to no institution, which is why it is offered
        // when NORTE adds courses.
        gc1 = new GrupoCurso().RegistrarGrupoCurso(g1, c1).toString();
        gc2 = new GrupoCurso().RegistrarGrupoCurso(g1, c2).toString();
        String gc3 = new GrupoCurso().RegistrarGrupoCurso(g2, c1).toString();
        // The scale gets three ranges, A, B and C, all built with the same two numeric arguments.
        String escala = new EscalaNota().RegistrarEscalaNota(docente, "numerica", -14575885).toString();
        for (String rango : new String[]{"A", "B", "C"}) {
            new RangoNota().RegistrarRangoNota(escala, rango, -3688007, -26624);
        }
        // The two evaluations share the scale, and every enrolled student below is graded in both.
        String examen1 = new Calificaciones().RegistrarCalificacion(docente, escala, "10/07/2019", "EXAMEN 1").toString();
        String examen2 = new Calificaciones().RegistrarCalificacion(docente, escala, "11/07/2019", "EXAMEN 2").toString();
        // Students 0, 1 and 2 go to gc1 and students 3 and 4 to gc3. This gives MATEMATICAS at
        // NORTE its three students and leaves HISTORIA at NORTE with none.
        for (int i = 0; i < 5; i++) {
            String alumno = new Alumno().RegistrarAlumno(docente, "alumno" + i, "apellido", "", "", "", activity).toString();
            String matricula = new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(i < 3 ? gc1 : gc3, alumno).toString();
            new CalificacionesNota().RegistrarNotaAlumno(matricula, examen1, "A", -1670526);
            new CalificacionesNota().RegistrarNotaAlumno(matricula, examen2, "B", -1670526);
        }
    }

    /**
     * The helpers call this again after every click, because a click can close one dialog and show
     * another.
     */
    private static AlertDialog dialogo() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The idle lets click handlers that were posted to the main looper run before the caller goes
     * on.
     */
    private static void pulsar(AlertDialog d, int boton) {
        d.getButton(boton).performClick();
        PruebaApp.esperar();
    }

    /**
     * Serves both new and renamed institutions, since both use the same single-field dialog.
     */
    private static void escribirGrupo(String nombre) {
        ((EditText) dialogo().findViewById(R.id.dialogo_editar_texto1_Etext1)).setText(nombre);
        pulsar(dialogo(), AlertDialog.BUTTON_POSITIVE);
    }

    /** Ticks a row of the course check list dialog shown. */
    private static void marcar(int posicion) {
        // The row is built fresh from the adapter rather than taken from the ListView's children.
        // Its linearchek view is clicked to toggle the tick.
        ListView lista = dialogo().findViewById(R.id.dialogo_lista_texto1_lsv);
        lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.linearchek).performClick();
    }

    /**
     * The menu's listener is called directly with the found item, in place of a real tap on the
     * menu.
     */
    private static void elegir(PopupMenu popup, int idItem) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(idItem));
        PruebaApp.esperar();
    }

    /**
     * The options button on a row built by the adapter opens a popup, and Robolectric's latest
     * popup is returned as that menu.
     */
    private static PopupMenu opcionesGrupo(ListView lista, int posicion) {
        lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.lsbtGrupoOptions).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * The count comes from a raw query on MainActivity.conn, and the cursor is closed before
     * returning.
     */
    private static int filas(String sql, String... args) {
        Cursor c = MainActivity.conn.getReadableDatabase().rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Position 0 of the home grid must open fragGrupo, or the test fails at this point.
     */
    private ListView abrirInstituciones() {
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), 0);
        assertTrue(PruebaApp.actual(activity) instanceof fragGrupo);
        return activity.findViewById(R.id.lsvListaGrupo);
    }

    /**
     * The back stack is popped synchronously, then the looper idles so the restored fragment is in
     * place when it is read.
     */
    private Fragment atras() {
        activity.getSupportFragmentManager().popBackStackImmediate();
        PruebaApp.esperar();
        return PruebaApp.actual(activity);
    }

    /**
     * requireArguments throws when the fragment has no arguments, so a screen opened without them
     * fails here.
     */
    private String[] ids(Fragment fragmento) {
        return fragmento.requireArguments().getStringArray("IDs");
    }

    /** The course rows of fragGrupoCurso, laid out. */
    private RecyclerView cursosDelGrupo() {
        // The view is measured at an exact width of 1080 and a height of at most 4000, then laid
        // out. Without layout the RecyclerView binds no holders, and boton would find none.
        RecyclerView rv = activity.findViewById(R.id.simpleExpandableListView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so call
     * cursosDelGrupo again after every screen change.
     */
    private View boton(RecyclerView rv, int posicion, int id) {
        return rv.findViewHolderForAdapterPosition(posicion).itemView.findViewById(id);
    }

    @Test
    public void agregarModificarYBorrarInstituciones() {
        // The setup has two courses and one existing institution, ANEXO, with no course linked, so
        // it can be deleted later.
        activity = PruebaApp.abrirMainActivity();
        docente = MainActivity.idDocente;
        c1 = new Curso().RegistrarCurso(docente, "matematicas", "4", activity).toString();
        c2 = new Curso().RegistrarCurso(docente, "historia", "", activity).toString();
        g2 = new Grupo().RegistrarGrupo(docente, "anexo").toString();
        ListView lista = abrirInstituciones();

        // The add button shows the one-field name dialog that escribirGrupo fills in.
        activity.findViewById(R.id.fab_grupo_agregar).performClick();
        PruebaApp.esperar();
        escribirGrupo("colegio norte");
        // The saved name is upper-cased and belongs to this teacher.
        assertEquals(1, filas("select * from TGrupo where Grupo_Nombre='COLEGIO NORTE' and id_Docente=?", docente));
        // The new institution's check list offers both courses; MATEMATICAS (second by name) is ticked.
        assertEquals("COLEGIO NORTE", shadowOf(dialogo()).getTitle().toString());
        marcar(1);
        pulsar(dialogo(), AlertDialog.BUTTON_POSITIVE);
        // The new institution gets exactly one link, and it points to course c1.
        assertEquals(1, filas("select * from TGrupoCurso g join TGrupo t on t.id_Grupo=g.id_Grupo where Grupo_Nombre='COLEGIO NORTE'"));
        assertEquals(1, filas("select * from TGrupoCurso where id_Curso=?", c1));
        // This fragment is kept so that the screen reopened at the end can be checked against its
        // class and IDs.
        Fragment grupoCurso = PruebaApp.actual(activity);
        assertTrue(grupoCurso instanceof fragGrupoCurso);

        // The list view is fetched again after going back, because the old reference belongs to
        // the replaced view.
        assertTrue(atras() instanceof fragGrupo);
        lista = activity.findViewById(R.id.lsvListaGrupo);
        // Two rows are shown: the new institution at position 0 (newest first) and ANEXO at 1.
        assertEquals(2, lista.getAdapter().getCount());
        String nroCursos = ((TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.lslaGrpoNroCursos)).getText().toString();
        assertTrue(nroCursos, nroCursos.endsWith(": 1"));

        // Edit the new one: it has a course, so its menu offers no delete.
        PopupMenu popup = opcionesGrupo(lista, 0);
        assertNull(popup.getMenu().findItem(R.id.menu_lista_eliminar));
        elegir(popup, R.id.menu_lista_modificar);
        escribirGrupo("colegio sur");
        // The rename updates the row in TGrupo and the adapter's item at position 0 alike.
        assertEquals(1, filas("select * from TGrupo where Grupo_Nombre='COLEGIO SUR'"));
        assertEquals("COLEGIO SUR", ((Grupo) lista.getAdapter().getItem(0)).getsGrupo_Nombre());

        // Delete ANEXO, which has no courses.
        elegir(opcionesGrupo(lista, 1), R.id.menu_lista_eliminar);
        // Deleting asks for confirmation, and only the positive button removes the row.
        pulsar(dialogo(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, filas("select * from TGrupo where id_Grupo=?", g2));
        assertEquals(1, lista.getAdapter().getCount());

        // Tapping the institution opens its courses.
        PruebaApp.clicFila(lista, 0);
        // Opening from the list must give the same screen, with the same IDs, as the one reached
        // right after creation.
        assertEquals(grupoCurso.getClass(), PruebaApp.actual(activity).getClass());
        assertArrayEquals(ids(grupoCurso), ids(PruebaApp.actual(activity)));
    }

    @Test
    public void institucionNuevaSinCursosPorElegirVaDirectaASusCursos() {
        activity = PruebaApp.abrirMainActivity();
        abrirInstituciones();
        // No institutions: the dialog opens by itself; a blank name saves nothing.
        AlertDialog d = dialogo();
        ((EditText) d.findViewById(R.id.dialogo_editar_texto1_Etext1)).setText("   ");
        // A name of spaces only is rejected: the dialog stays open and TGrupo stays empty.
        pulsar(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(d.isShowing());
        assertEquals(0, filas("select * from TGrupo"));

        // With no courses to pick, saving skips the check list and goes straight to the new
        // institution's courses.
        escribirGrupo("norte");
        Fragment actual = PruebaApp.actual(activity);
        assertTrue(actual instanceof fragGrupoCurso);
        // The courses screen receives a single id, the new institution's.
        assertEquals(1, ids(actual).length);
        // With no courses at all, fragGrupoCurso asks for a new one.
        assertEquals(activity.getString(R.string.titulo_asignatura_nuevo), shadowOf(dialogo()).getTitle().toString());
    }

    @Test
    public void cursosDeUnaInstitucionYSusMenus() {
        datosEjemplo();
        ListView grupos = abrirInstituciones();
        // NORTE was registered before SUR, so it sits at row 1.
        PruebaApp.clicFila(grupos, 1); // NORTE (newest first)
        assertTrue(PruebaApp.actual(activity) instanceof fragGrupoCurso);
        assertEquals("NORTE", activity.getTitle().toString());

        RecyclerView rv = cursosDelGrupo();
        // NORTE has two links, HISTORIA and MATEMATICAS; FISICA is not one of them.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Newest link first: HISTORIA (no students), then MATEMATICAS (three).
        assertEquals(View.INVISIBLE, boton(rv, 0, R.id.item_grupocursoalumno_btAsistencia).getVisibility());
        assertEquals(View.VISIBLE, boton(rv, 1, R.id.item_grupocursoalumno_btAsistencia).getVisibility());
        assertEquals("MATEMATICAS", ((TextView) boton(rv, 1, R.id.item_grupocursoalumno_texto1)).getText().toString());
        // The second line ends with the number of students enrolled, three here.
        assertTrue(((TextView) boton(rv, 1, R.id.item_grupocursoalumno_texto2)).getText().toString().endsWith(" = 3"));

        // Each course's buttons, and the same entries of its options menu, open its students,
        // attendance and grades with {group, course, group-course}.
        int[] botones = {R.id.item_grupocursoalumno_btAgregar, R.id.item_grupocursoalumno_btAsistencia,
                R.id.item_grupocursoalumno_btCalificaciones};
        int[] entradas = {R.id.btmenu_grupo_curso_alumno, R.id.btmenu_grupo_curso_asistencia, R.id.btmenu_grupo_curso_calificacion};
        Class<?>[] pantallas = {fragGrupoCursoAlumno.class, fragAsistenciaGrupoCurso.class, fragCalificacionesGrupoCurso.class};
        // Six rounds. Even i clicks button i/2 on the row, and odd i opens the options menu and
        // picks entry i/2. For example, i = 3 picks the attendance entry and must land on
        // fragAsistenciaGrupoCurso with {g1, c1, gc1}.
        for (int i = 0; i < 2 * botones.length; i++) {
            if (i % 2 == 0) {
                boton(rv, 1, botones[i / 2]).performClick();
                PruebaApp.esperar();
            } else {
                boton(rv, 1, R.id.item_grupocursoalumno_btOptions).performClick();
                elegir(ShadowPopupMenu.getLatestPopupMenu(), entradas[i / 2]);
            }
            Fragment f = PruebaApp.actual(activity);
            assertEquals(pantallas[i / 2], f.getClass());
            assertArrayEquals(new String[]{g1, c1, gc1}, ids(f));
            // Going back rebuilds the course list, so it is laid out again before the next round.
            atras();
            rv = cursosDelGrupo();
        }
        // The report button's menu opens both reports with {group-course}.
        int[] reportes = {R.id.btmenu_grupo_curso_asistencia_rep, R.id.btmenu_grupo_curso_calificacion_rep};
        Class<?>[] pantallasReporte = {fragReporteAsistenciaGenerar.class, fragReporteCalificacionesGenerar.class};
        // The report screens receive only the group-course link id, unlike the student, attendance
        // and grades screens.
        for (int i = 0; i < reportes.length; i++) {
            boton(rv, 1, R.id.item_grupocursoalumno_btReporte).performClick();
            elegir(ShadowPopupMenu.getLatestPopupMenu(), reportes[i]);
            Fragment f = PruebaApp.actual(activity);
            assertEquals(pantallasReporte[i], f.getClass());
            assertArrayEquals(new String[]{gc1}, ids(f));
            atras();
            rv = cursosDelGrupo();
        }

        // A course with students cannot be removed; HISTORIA, empty, can.
        boton(rv, 1, R.id.item_grupocursoalumno_btOptions).performClick();
        // MATEMATICAS has three students, so its options menu has no delete entry.
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.btmenu_grupo_curso_eliminar));
        boton(rv, 0, R.id.item_grupocursoalumno_btOptions).performClick();
        elegir(ShadowPopupMenu.getLatestPopupMenu(), R.id.btmenu_grupo_curso_eliminar);
        // Deleting HISTORIA removes link gc2 without a confirmation dialog.
        assertEquals(0, filas("select * from TGrupoCurso where id_GrupoCurso=?", gc2));
        assertEquals(1, rv.getAdapter().getItemCount());

        // Add: the check list offers the unlinked courses (FISICA, HISTORIA); HISTORIA is ticked.
        activity.findViewById(R.id.fab_grupo_curso_agregar1).performClick();
        PruebaApp.esperar();
        // The unlinked courses are listed by name, so FISICA is row 0 and HISTORIA row 1.
        marcar(1);
        pulsar(dialogo(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, filas("select * from TGrupoCurso where id_Grupo=? and id_Curso=?", g1, c2));
        // The relinked HISTORIA appears in the same adapter, with no need to reopen the screen.
        assertEquals(2, rv.getAdapter().getItemCount());

        // "Nuevo" on the check list creates a course and links it.
        activity.findViewById(R.id.fab_grupo_curso_agregar1).performClick();
        PruebaApp.esperar();
        // The neutral button opens the new-course dialog, whose name field is
        // dialogo_editar_texto2_Etext1.
        pulsar(dialogo(), AlertDialog.BUTTON_NEUTRAL);
        ((EditText) dialogo().findViewById(R.id.dialogo_editar_texto2_Etext1)).setText("quimica");
        pulsar(dialogo(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, filas("select * from TGrupoCurso g join TCurso c on c.id_Curso=g.id_Curso where id_Grupo=? and Curso_Nombre='QUIMICA'", g1));
        assertEquals(3, rv.getAdapter().getItemCount());
        // The saved dialog's "nuevo" gives a blank one titled as new.
        pulsar(dialogo(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.titulo_asignatura_nuevo), shadowOf(dialogo()).getTitle().toString());
    }
}
