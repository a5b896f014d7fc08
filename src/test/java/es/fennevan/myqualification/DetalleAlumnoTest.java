/*
 * Robolectric tests of the two student-detail screens. The @Before method builds one student
 * enrolled in two group-courses of one institution, with attendance and grades only in MATEMATICA.
 * abrirMenu and abrirDetalleEnCurso navigate from the home grid to each screen. Tab pages are laid
 * out manually: seleccionar, fila and filaLista all call dibujar, which runs pending work and
 * forces and re-measures the whole window at a fixed size before any row is read.
 * idGrupoCursoAlumno1 is filled in setup and used to read back stored attendance and grades.
 */
package es.fennevan.myqualification;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Asistencia;
import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Entidad.Inicio;
import es.fennevan.myqualification.Entidad.RangoNota;
import es.fennevan.myqualification.Fragmentos.Alumno.fragAlumnoDetalle;
import es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.fragDetalleGrupoCursoAlumno;
import es.fennevan.myqualification.Reportes.Calificaciones.Reporte_Calificaciones_Alumno_Solo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student detail screens: from the students list (2 tabs) and inside a group-course (3 tabs). */
@RunWith(RobolectricTestRunner.class)
public class DetalleAlumnoTest {

    MainActivity activity;
    /**
     * The MATEMATICA enrolment. The tests use it to query saved attendance states and grades.
     */
    String idGrupoCursoAlumno1;

    /** LUIS PEREZ in two courses of COLEGIO NORTE; attendance (present, absent) and grades (A, B) in MATEMATICA only. */
    @Before
    public void datos() {
        activity = PruebaApp.abrirMainActivity();
        String doc = MainActivity.idDocente;
        // The ids returned here become foreign keys for the institution, course and enrolment rows
        // below.
        String idAlumno = new Alumno().RegistrarAlumno(doc, "LUIS", "PEREZ", "C01", "555123", "LUIS@EXAMPLE.COM", activity).toString();
        String idGrupo = new Grupo().RegistrarGrupo(doc, "COLEGIO NORTE").toString();
        String idGrupoCurso1 = new GrupoCurso().RegistrarGrupoCurso(idGrupo, new Curso().RegistrarCurso(doc, "MATEMATICA", "4", activity).toString()).toString();
        String idGrupoCurso2 = new GrupoCurso().RegistrarGrupoCurso(idGrupo, new Curso().RegistrarCurso(doc, "HISTORIA", "3", activity).toString()).toString();
        // Enrolled in HISTORIA first, so no enrolment id equals its group-course id.
        new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(idGrupoCurso2, idAlumno);
        // Only this enrolment is kept; the HISTORIA one is reached through the list.
        idGrupoCursoAlumno1 = new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(idGrupoCurso1, idAlumno).toString();

        String clase1 = new Asistencia().RegistrarAsistencia(doc, idGrupoCurso1, "10/07/2019 08:00", "CLASE 1").toString();
        // Creates a state row for each student of the group-course. Sessions stay present unless
        // changed, as the tab later shows for CLASE 1.
        new AsistenciaEstado().RegistrarAsistenciaEstado(clase1, idGrupoCurso1, activity);
        String clase2 = new Asistencia().RegistrarAsistencia(doc, idGrupoCurso1, "11/07/2019 08:00", "CLASE 2").toString();
        new AsistenciaEstado().RegistrarAsistenciaEstado(clase2, idGrupoCurso1, activity);
        // "F" marks this enrolment absent in CLASE 2; the tab shows it with the absent radio
        // checked.
        new AsistenciaEstado().ModificarLlamada(clase2, idGrupoCursoAlumno1, "F");

        String escala = new EscalaNota().RegistrarEscalaNota(doc, "LETRAS", Color.BLUE).toString();
        for (String rango : new String[]{"A", "B", "C"}) {
            // Three ranges. In the grade dialog, item 2 is "C", which the change test picks.
            new RangoNota().RegistrarRangoNota(escala, rango, Color.BLACK, Color.WHITE);
        }
        String examen1 = new Calificaciones().RegistrarCalificacion(doc, escala, "10/07/2019", "EXAMEN 1").toString();
        // Each evaluation gets one grade for the MATEMATICA enrolment, with its own colour.
        new CalificacionesNota().RegistrarNotaAlumno(idGrupoCursoAlumno1, examen1, "A", Color.GREEN);
        String examen2 = new Calificaciones().RegistrarCalificacion(doc, escala, "12/07/2019", "EXAMEN 2").toString();
        new CalificacionesNota().RegistrarNotaAlumno(idGrupoCursoAlumno1, examen2, "B", Color.RED);
    }

    @Test
    public void desdeEstudiantes_tabsDeDatosYDeSusGruposCurso() {
        abrirMenu(R.string.menu_estudiante);
        // Row 0 is the only registered student.
        PruebaApp.clicFila(activity.findViewById(R.id.lsvListaAlumno), 0);
        assertTrue(PruebaApp.actual(activity) instanceof fragAlumnoDetalle);
        TabLayout tabs = activity.findViewById(R.id.frag_alumno_detalle_tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("LUIS", texto(activity.findViewById(R.id.frag_TabLayout_AlumnoDetalle_Datos_Etext1)));
        assertEquals("PEREZ", texto(activity.findViewById(R.id.frag_TabLayout_AlumnoDetalle_Datos_Etext2)));

        // Tab 1 lists the student's group-courses, expected as HISTORIA then MATEMATICA.
        seleccionar(tabs, 1);
        RecyclerView cursos = activity.findViewById(R.id.frag_TabLayout_AlumnoDetalle_GrupoCurso_recyclerView);
        assertEquals(2, cursos.getAdapter().getItemCount());
        assertEquals("HISTORIA", texto(fila(cursos, 0).findViewById(R.id.card_item_circulo_text3_buton_tvw_texto2)));
        assertEquals("MATEMATICA", texto(fila(cursos, 1).findViewById(R.id.card_item_circulo_text3_buton_tvw_texto2)));

        // A group-course opens the student's detail in it, with that enrolment's attendance.
        fila(cursos, 1).performClick();
        PruebaApp.esperar();
        assertTrue(PruebaApp.actual(activity) instanceof fragDetalleGrupoCursoAlumno);
        // The nested screen has its own TabLayout under R.id.tabs. Tab 1 of that layout is
        // attendance.
        seleccionar(activity.findViewById(R.id.tabs), 1);
        assertEquals(2, ((ListView) activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_lista)).getAdapter().getCount());
    }

    @Test
    public void desdeElGrupoCurso_tabsDeDatosAsistenciaYCalificaciones() {
        // Index 0 selects the MATEMATICA enrolment.
        abrirDetalleEnCurso(0);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The name is shown surname first.
        assertEquals("PEREZ LUIS", texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Nombre)));
        assertEquals("COLEGIO NORTE - MATEMATICA", texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_GrupoCurso)));
        assertEquals(activity.getString(R.string.activo), texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Estado)));
        RecyclerView notas = activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Notas);
        // The data tab also lists the grades, EXAMEN 1 first.
        assertEquals("A", texto(fila(notas, 0).findViewById(R.id.item_Color_bt)));
        assertEquals("B", texto(fila(notas, 1).findViewById(R.id.item_Color_bt)));

        seleccionar(tabs, 1);
        ListView asistencia = activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_lista);
        assertEquals(2, asistencia.getAdapter().getCount());
        // Newest session first: CLASE 2 absent, CLASE 1 present.
        assertEquals("CLASE 2", texto(filaLista(asistencia, 0).findViewById(R.id.laAsisLlamarNombre)));
        assertTrue(((RadioButton) filaLista(asistencia, 0).findViewById(R.id.rbAsisLlamarAusente)).isChecked());
        assertEquals("CLASE 1", texto(filaLista(asistencia, 1).findViewById(R.id.laAsisLlamarNombre)));
        assertTrue(((RadioButton) filaLista(asistencia, 1).findViewById(R.id.rbAsisLlamarPresente)).isChecked());
        // Each count is the label followed by ": " and the number of sessions in that state.
        assertEquals(activity.getString(R.string.presente) + ": 1", texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Presente)));
        assertEquals(activity.getString(R.string.ausente) + ": 1", texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Ausente)));
        assertEquals(activity.getString(R.string.tarde) + ": 0", texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Tarde)));

        seleccionar(tabs, 2);
        ListView calificaciones = activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Calificaciones_lista);
        assertEquals(2, calificaciones.getAdapter().getCount());
        assertEquals("EXAMEN 1", texto(filaLista(calificaciones, 0).findViewById(R.id.item_Calificaciones_txv_AlumnoNombre)));
        assertEquals("A", texto(filaLista(calificaciones, 0).findViewById(R.id.item_Calificaciones_bt_Nota)));
        assertEquals("EXAMEN 2", texto(filaLista(calificaciones, 1).findViewById(R.id.item_Calificaciones_txv_AlumnoNombre)));
        assertEquals("B", texto(filaLista(calificaciones, 1).findViewById(R.id.item_Calificaciones_bt_Nota)));
    }

    /** Changes made in the attendance and grades tabs are saved, recounted and shown back on the data tab. */
    @Test
    public void losCambiosDeAsistenciaYNotaSeGuardanYSeVen() {
        abrirDetalleEnCurso(0);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        seleccionar(tabs, 1);
        ListView asistencia = activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_lista);
        // Row 1 is CLASE 1. Switching it from present to late updates the counts at once, to
        // present 0 and late 1.
        filaLista(asistencia, 1).findViewById(R.id.rbAsisLlamarTarde).performClick();
        PruebaApp.esperar();
        assertEquals(activity.getString(R.string.presente) + ": 0", texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Presente)));
        assertEquals(activity.getString(R.string.tarde) + ": 1", texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Tarde)));
        // Index 1 of the stored list holds the changed state "T".
        assertEquals("T", new AsistenciaEstado().listaAlumnoAsistenciaEstado(idGrupoCursoAlumno1).get(1).getEstado());

        seleccionar(tabs, 2);
        ListView calificaciones = activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Calificaciones_lista);
        // Row 0 is EXAMEN 1. Item 2 of its range dialog is "C".
        filaLista(calificaciones, 0).findViewById(R.id.item_Calificaciones_bt_Nota).performClick();
        AlertDialog rangos = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(rangos).clickOnItem(2);
        PruebaApp.esperar();
        // Read back through the report query to prove that the grade was saved, not only redrawn.
        ArrayList<Reporte_Calificaciones_Alumno_Solo> guardadas = new Reporte_Calificaciones_Alumno_Solo().Notas_De_GrupoCursoAlumno(idGrupoCursoAlumno1);
        assertEquals("C", guardadas.get(0).getCalificacionNota_Descripcion());
        assertEquals("C", texto(filaLista(calificaciones, 0).findViewById(R.id.item_Calificaciones_bt_Nota)));

        seleccionar(tabs, 0);
        // After switching back, the data tab shows the new grade, so it reloads from stored data.
        assertEquals("C", texto(fila(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Notas), 0).findViewById(R.id.item_Color_bt)));
    }

    /** A student with attendance and grades is withdrawn from the data tab; a new session leaves him out. */
    @Test
    public void elEstadoSeCambiaDesdeLaPestanaDeDatos() {
        abrirDetalleEnCurso(0);
        // Clicking the state label opens the state popup. Its listener is then invoked with the
        // withdrawn item.
        activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Estado).performClick();
        PopupMenu estados = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(estados).getOnMenuItemClickListener().onMenuItemClick(estados.getMenu().findItem(R.id.btmenu_estado_grupo_curso_alumno_retirado));
        assertEquals("R", DatabaseUtils.stringForQuery(MainActivity.conn.getReadableDatabase(),
                "select Alumno_Estado from TGrupoCursoAlumno where id_GrupoCursoAlumno = ?", new String[]{idGrupoCursoAlumno1}));
        assertEquals(activity.getString(R.string.retirado), texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Estado)));

        // Back leads to the group-course's student list, where row 0 now shows the withdrawn
        // label.
        activity.onBackPressed();
        PruebaApp.esperar();
        View matricula = PruebaApp.actual(activity).getView();
        assertEquals(activity.getString(R.string.retirado), texto(fila(matricula.findViewById(R.id.simpleExpandableListView), 0).findViewById(R.id.childItem2)));

        // From this screen the attendance button opens the session list, where a new session named
        // CLASE 3 is added.
        matricula.findViewById(R.id.item_grupocursoalumno_btAsistencia).performClick();
        PruebaApp.esperar();
        PruebaApp.actual(activity).getView().findViewById(R.id.fab_asistencia_agregar).performClick();
        AlertDialog sesion = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) sesion.findViewById(R.id.DialogoAsistencia_etx_Descripcion)).setText("CLASE 3");
        sesion.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PruebaApp.esperar();
        // The new session's roll has no rows, so a withdrawn student is left out of later
        // sessions.
        assertEquals(0, ((ListView) PruebaApp.actual(activity).getView().findViewById(R.id.lsvListaGrupoCursoAlumnoAsistencia)).getAdapter().getCount());
    }

    /** The other enrolment, with no attendance or grades, shows its own empty tabs. */
    @Test
    public void elOtroGrupoCursoMuestraSusTabsVacias() {
        // Index 1 selects the HISTORIA enrolment, which has no sessions or grades.
        abrirDetalleEnCurso(1);
        assertEquals("COLEGIO NORTE - HISTORIA", texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_GrupoCurso)));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Notas)).getAdapter().getItemCount());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        seleccionar(tabs, 1);
        assertEquals(0, ((ListView) activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_lista)).getAdapter().getCount());
        // With no data, each tab shows its empty-state view and zero counts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_sindatos).getVisibility());
        assertEquals(activity.getString(R.string.ausente) + ": 0", texto(activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Ausente)));
        seleccionar(tabs, 2);
        assertEquals(0, ((ListView) activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Calificaciones_lista)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_TabLayout_DetalleAlumno_Calificaciones_sindatos).getVisibility());
    }

    /** Home -> institutions -> COLEGIO NORTE -> the course's students -> LUIS PEREZ. */
    private void abrirDetalleEnCurso(int curso) {
        // Only one institution exists, so its list row is 0.
        abrirMenu(R.string.menu_institucion);
        PruebaApp.clicFila(activity.findViewById(R.id.lsvListaGrupo), 0);
        RecyclerView cursos = activity.findViewById(R.id.simpleExpandableListView);
        int posicion = -1;
        // Checks every card and keeps the last one whose course name matches. If none matches,
        // posicion stays -1, no view holder is found for it, and fila throws.
        for (int i = 0; i < cursos.getAdapter().getItemCount(); i++) {
            if (texto(fila(cursos, i).findViewById(R.id.item_grupocursoalumno_texto1)).equals(curso == 0 ? "MATEMATICA" : "HISTORIA")) {
                posicion = i;
            }
        }
        // The card's add button opens that group-course's student list. Row 0 is the only enrolled
        // student.
        fila(cursos, posicion).findViewById(R.id.item_grupocursoalumno_btAgregar).performClick();
        PruebaApp.esperar();
        fila(activity.findViewById(R.id.simpleExpandableListView), 0).performClick();
        PruebaApp.esperar();
        assertTrue(PruebaApp.actual(activity) instanceof fragDetalleGrupoCursoAlumno);
    }

    private void abrirMenu(int menu) {
        GridView inicio = activity.findViewById(R.id.frag_inicio_gridview);
        for (int i = 0; i < inicio.getAdapter().getCount(); i++) {
            // Matches on the grid item's string resource, so the helper does not depend on grid
            // order. If nothing matches it returns without clicking, and later lookups fail.
            if (((Inicio) inicio.getAdapter().getItem(i)).getMenu_ResoString() == menu) {
                PruebaApp.clicFila(inicio, i);
                return;
            }
        }
    }

    private void seleccionar(TabLayout tabs, int posicion) {
        // The selected page's views exist only after dibujar runs.
        tabs.getTabAt(posicion).select();
        dibujar();
    }

    private View fila(RecyclerView lista, int posicion) {
        dibujar();
        medir(lista);
        // findViewHolderForAdapterPosition returns a holder only for rows laid out by the
        // preceding measure; otherwise this line throws.
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    private View filaLista(ListView lista, int posicion) {
        dibujar();
        medir(lista);
        // ListView children cover only the visible rows, so the position is shifted by the first
        // visible position.
        return lista.getChildAt(posicion - lista.getFirstVisiblePosition());
    }

    /** Runs what is pending and lays the screen out (twice: the pager adds its pages while measuring). */
    private void dibujar() {
        for (int i = 0; i < 2; i++) {
            PruebaApp.esperar();
            // Without forceLayout, views that consider themselves laid out would skip the next
            // measure and keep stale tab contents.
            forzar(activity.getWindow().getDecorView());
            medir(activity.getWindow().getDecorView());
        }
    }

    /** A list is laid out on its own too: the ad stand-in, a plain view, takes the height left beside the pager. */
    private static void medir(View vista) {
        // Exact 1080 by 1920 specs give every call the same size, whatever Robolectric's default
        // window is.
        vista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        vista.layout(0, 0, 1080, 1920);
    }

    private static void forzar(View vista) {
        // Applied recursively to every descendant, so the next measure reaches the whole tree.
        vista.forceLayout();
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                forzar(((ViewGroup) vista).getChildAt(i));
            }
        }
    }

    private static String texto(View vista) {
        // Works for buttons too, since Button extends TextView. Any other view fails the cast.
        return ((TextView) vista).getText().toString();
    }
}
