/*
 * Robolectric tests that drive the grades screens through the real activity and then check both
 * the widgets and the SQLite tables. Each test first calls datosEjemplo, which fills the shared
 * fields matricula and idEscala, and then navigates by clicking home-grid rows, buttons, popup
 * items and dialogs. The helpers each read whatever is showing at the moment: vista reads from the
 * current fragment, elegirEnLista and escribir from the latest dialog, and opcion from the latest
 * popup. For that reason every helper call must follow the step that opens its screen, and
 * navigation steps call PruebaApp.esperar before anything is asserted.
 */
package es.fennevan.myqualification;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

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
import es.fennevan.myqualification.Fragmentos.Calificaciones.fragCalificacionesNota;
import es.fennevan.myqualification.Fragmentos.Grupo.Calificaciones.fragCalificacionesGrupoCurso;
import es.fennevan.myqualification.Fragmentos.fragCalificaciones;
import es.fennevan.myqualification.Fragmentos.fragEscalaNota;
import es.fennevan.myqualification.Utilidades.Colores;
import es.fennevan.myqualification.Utilidades.Fechas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.List;

import static es.fennevan.myqualification.EscalaNotaTest.dialogo;
import static es.fennevan.myqualification.EscalaNotaTest.escribir;
import static es.fennevan.myqualification.EscalaNotaTest.filaRecycler;
import static es.fennevan.myqualification.EscalaNotaTest.filas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluations and grades, from the menu (fragCalificaciones) and per group-course. */
@RunWith(RobolectricTestRunner.class)
public class CalificacionesTest {

    /** Positions in the home grid. */
    private static final int INSTITUCION = 0, CALIFICACIONES = 4;

    /** Enrolment ids of the example data: Norte-Matemática (ALVA, BRAVO, CASTRO), Sur-Historia (DIAZ, ESPINO). */
    private String[] matricula = new String[5];
    /**
     * Set only by datosEjemplo(true). It stays null for datosEjemplo(false), and the test that
     * builds data that way never reads it.
     */
    private String idEscala;

    /** Example data: two courses, two institutions, five students, two group-courses, a scale with three ranges. */
    private MainActivity datosEjemplo(boolean conEscala) {
        // Each Registrar call returns an id. Its toString is used as the foreign key in the next
        // registration, so the order of these calls matters.
        MainActivity activity = PruebaApp.abrirMainActivity();
        String docente = MainActivity.idDocente;
        String matematica = new Curso().RegistrarCurso(docente, "Matemática", "4", activity).toString();
        String historia = new Curso().RegistrarCurso(docente, "Historia", "3", activity).toString();
        String norte = new Grupo().RegistrarGrupo(docente, "Colegio Norte").toString();
        String sur = new Grupo().RegistrarGrupo(docente, "Colegio Sur").toString();
        // Index 0 is the Norte-Matemática group-course and index 1 is Sur-Historia. The loop below
        // relies on this order.
        String[] grupoCurso = {new GrupoCurso().RegistrarGrupoCurso(norte, matematica).toString(),
                new GrupoCurso().RegistrarGrupoCurso(sur, historia).toString()};
        String[] apellidos = {"Alva", "Bravo", "Castro", "Diaz", "Espino"};
        for (int i = 0; i < 5; i++) {
            String alumno = new Alumno().RegistrarAlumno(docente, "Nombre" + i, apellidos[i], "C" + i, "", "", activity).toString();
            // i < 3 sends students 0 to 2 to group-course 0 and students 3 to 4 to group-course 1.
            // As a result, matricula[i] is always the enrolment of apellidos[i].
            matricula[i] = new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(grupoCurso[i < 3 ? 0 : 1], alumno).toString();
        }
        if (conEscala) {
            idEscala = new EscalaNota().RegistrarEscalaNota(docente, "Vigesimal", 0).toString();
            // The ranges are inserted out of order, yet the grade dialog is expected to list them
            // as 05, 11, 20, so that order comes from reading the table. The colour index is the
            // string's length, which is 2 for all three ranges. So "20" stores
            // getColorNota(activity, 2), the value checked later after it is assigned.
            for (String rango : new String[]{"20", "05", "11"})
                new RangoNota().RegistrarRangoNota(idEscala, rango, new Colores().getColorNota(activity, rango.length()), 0);
        }
        return activity;
    }

    private static View vista(MainActivity activity, int id) {
        // Searches only the view tree of the fragment returned by PruebaApp.actual, not the whole
        // activity.
        return PruebaApp.actual(activity).getView().findViewById(id);
    }

    /**
     * Walks every row of the latest dialog's list and clicks the first row whose text matches
     * exactly. If no row matches, it throws an AssertionError carrying the text. Names registered
     * as "Colegio Norte" are matched here as "COLEGIO NORTE", which shows the list displays them
     * upper-cased.
     */
    private static void elegirEnLista(String texto) {
        ListView lista = dialogo().findViewById(R.id.dialogo_lista_texto1_lsv);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, whatever
            // the list's own layout state.
            TextView fila = lista.getAdapter().getView(i, null, lista).findViewById(R.id.item_dialogolista_linear_Texto1);
            if (fila.getText().toString().equals(texto)) {
                PruebaApp.clicFila(lista, i);
                return;
            }
        }
        throw new AssertionError(texto);
    }

    /** The grade button of the student row at this position in fragCalificacionesNota. */
    private static View botonNota(MainActivity activity, int posicion) {
        ListView lista = (ListView) vista(activity, R.id.lsvListaGrupoCursoAlumno);
        // The row is built fresh from the adapter, so clicking its button runs the listener the
        // adapter attached. Here that opens the range dialog.
        return lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.item_Calificaciones_bt_Nota);
    }

    /** Chooses an item of the options popup of an evaluation row. */
    private static void opcion(MainActivity activity, int fila, int idItem) {
        // The button is clicked on the laid-out RecyclerView row. The popup's registered listener
        // is then invoked directly with the menu item found by id.
        filaRecycler((RecyclerView) vista(activity, R.id.recyclerView), fila).findViewById(R.id.item_calificaciones_btOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(idItem));
        PruebaApp.esperar();
    }

    private static void atras(MainActivity activity) {
        // Pops the back stack synchronously; esperar then lets the previous fragment finish
        // reloading before the next lookup.
        activity.getSupportFragmentManager().popBackStackImmediate();
        PruebaApp.esperar();
    }

    @Test
    public void evaluacionDesdeElMenuConNotasSeEditaYBorra() {
        MainActivity activity = datosEjemplo(true);
        // Position 4 of the home grid, CALIFICACIONES, opens the evaluations list.
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), CALIFICACIONES);
        assertTrue(PruebaApp.actual(activity) instanceof fragCalificaciones);

        // The fab opens the institution picker; after the course is chosen, the description dialog
        // appears.
        vista(activity, R.id.fab_calificaciones_agregar).performClick();
        PruebaApp.esperar();
        elegirEnLista("COLEGIO NORTE");
        elegirEnLista("MATEMÁTICA");
        escribir(R.id.DialogoCalificacion_etx_Descripcion, "Examen parcial", -1);

        String hoy = new Fechas().fechaActual();
        // Exactly one evaluation row exists. It holds the teacher, the only scale, today's date
        // and the upper-cased description ("Examen parcial" becomes "EXAMEN PARCIAL").
        assertEquals(Arrays.asList(MainActivity.idDocente + "|" + idEscala + "|" + hoy + "|EXAMEN PARCIAL"),
                filas("select id_Docente, id_EscalaNota, Fecha, Calificiacion_Descripcion from TCalificiacion"));
        // Saving gives each of the three Norte students a default grade row with the default text
        // and the colour at index 5. The ids run 1 to 3 in enrolment order, and the Sur students
        // get no row.
        String porDefecto = activity.getString(R.string.nota_por_defecto) + "|" + new Colores().getColorNota(activity, 5);
        assertEquals(Arrays.asList("1|" + matricula[0] + "|" + porDefecto, "2|" + matricula[1] + "|" + porDefecto, "3|" + matricula[2] + "|" + porDefecto),
                filas("select id_CalificacionNota, id_GrupoCursoAlumno, CalificacionNota_Descripcion, CalificacionNota_DescripcionColor"
                        + " from TCalificacionNota order by id_CalificacionNota"));

        // fragCalificacionesNota: the header and one row per student; BRAVO gets "20" from the scale.
        assertTrue(PruebaApp.actual(activity) instanceof fragCalificacionesNota);
        // The header is institution, course and description joined by " - ", followed by " \n "
        // and the date.
        assertEquals("COLEGIO NORTE - MATEMÁTICA - EXAMEN PARCIAL \n " + hoy,
                ((TextView) vista(activity, R.id.txv_CalificacionesNotas_descripcion)).getText().toString());
        assertEquals(3, ((ListView) vista(activity, R.id.lsvListaGrupoCursoAlumno)).getAdapter().getCount());
        // Position 1 is matricula[1]. In the sorted range dialog, item 2 is "20".
        botonNota(activity, 1).performClick();
        AlertDialog rangos = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("05", "11", "20"), Arrays.asList(shadowOf(rangos).getItems()));
        shadowOf(rangos).clickOnItem(2);
        PruebaApp.esperar();
        // The stored colour is the one at index 2, the length of "20", as registered in
        // datosEjemplo.
        assertEquals(Arrays.asList("20|" + new Colores().getColorNota(activity, 2)), filas(
                "select CalificacionNota_Descripcion, CalificacionNota_DescripcionColor from TCalificacionNota where id_GrupoCursoAlumno=?", matricula[1]));

        // Back in the list, the row opens the same evaluation with the grade kept.
        atras(activity);
        // Row 0 is the only evaluation. Opening it again reloads the grades from the table.
        filaRecycler((RecyclerView) vista(activity, R.id.recyclerView), 0).performClick();
        PruebaApp.esperar();
        assertEquals("20", ((TextView) botonNota(activity, 1)).getText().toString());
        atras(activity);

        // Modify opens a one-field dialog prefilled with the current description. Lower-case input
        // is saved upper-cased.
        opcion(activity, 0, R.id.menu_lista_modificar);
        assertEquals("EXAMEN PARCIAL", ((EditText) dialogo().findViewById(R.id.dialogo_editar_texto1_Etext1)).getText().toString());
        escribir(R.id.dialogo_editar_texto1_Etext1, "examen final", -1);
        assertEquals(Arrays.asList("EXAMEN FINAL"), filas("select Calificiacion_Descripcion from TCalificiacion"));
        assertEquals("EXAMEN FINAL", ((TextView) filaRecycler((RecyclerView) vista(activity, R.id.recyclerView), 0)
                .findViewById(R.id.textView)).getText().toString());

        // Delete runs straight from the menu, with no confirmation click. Both sums must be zero,
        // so the evaluation and all of its grade rows are removed.
        opcion(activity, 0, R.id.menu_lista_eliminar);
        assertEquals(0, filas("select * from TCalificiacion").size() + filas("select * from TCalificacionNota").size());
        assertEquals(0, ((RecyclerView) vista(activity, R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Institutions -> Colegio Sur (newest first) -> the grades button of its course. */
    private static void abrirGrupoCursoSur(MainActivity activity) {
        // The first institution row is Colegio Sur because it was registered last. Sur has one
        // group-course, so card 0 is its Historia course.
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), INSTITUCION);
        PruebaApp.clicFila((ListView) vista(activity, R.id.lsvListaGrupo), 0);
        filaRecycler((RecyclerView) vista(activity, R.id.simpleExpandableListView), 0)
                .findViewById(R.id.item_grupocursoalumno_btCalificaciones).performClick();
        PruebaApp.esperar();
    }

    @Test
    public void evaluacionPorGrupoCursoConRangoNuevoSeEditaYBorra() {
        MainActivity activity = datosEjemplo(true);
        abrirGrupoCursoSur(activity);
        assertTrue(PruebaApp.actual(activity) instanceof fragCalificacionesGrupoCurso);

        // With no evaluation yet, the new-evaluation dialog is already open.
        escribir(R.id.DialogoCalificacion_etx_Descripcion, "Práctica uno", -1);
        assertTrue(PruebaApp.actual(activity) instanceof fragCalificacionesNota);
        // Two rows, one for each of the two students enrolled in Sur.
        assertEquals(2, filas("select * from TCalificacionNota").size());

        // ESPINO gets a grade not in the scale yet: "nuevo" adds the range and assigns it.
        botonNota(activity, 1).performClick();
        // The neutral button of the range dialog opens the dialog that adds a new range.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        PruebaApp.esperar();
        escribir(R.id.dialogo_editar_texto1_buton1_etext1, "18", 4);
        String rango = "18|" + new Colores().getColorNota(activity, 4);
        // The new range "18" is added to the evaluation's scale with the colour at index 4. The
        // same text and colour are stored as the student's grade.
        assertEquals(Arrays.asList(rango), filas("select RangoNota_Descripcion, RangoNota_LetraColor from TRangoNota"
                + " where id_EscalaNota=? and RangoNota_Descripcion='18'", idEscala));
        assertEquals(Arrays.asList(rango), filas("select CalificacionNota_Descripcion, CalificacionNota_DescripcionColor"
                + " from TCalificacionNota where id_GrupoCursoAlumno=?", matricula[4]));

        // Back from the grades returns to the group-course's evaluation list, not to the menu
        // list.
        atras(activity);
        assertTrue(PruebaApp.actual(activity) instanceof fragCalificacionesGrupoCurso);
        opcion(activity, 0, R.id.menu_lista_modificar);
        escribir(R.id.dialogo_editar_texto1_Etext1, "práctica dos", -1);
        assertEquals(Arrays.asList("PRÁCTICA DOS"), filas("select Calificiacion_Descripcion from TCalificiacion"));
        opcion(activity, 0, R.id.menu_lista_eliminar);
        assertEquals(0, filas("select * from TCalificiacion").size() + filas("select * from TCalificacionNota").size());
    }

    @Test
    public void sinEscalaAmbasPantallasLlevanAEscalaNota() {
        // Built without a scale. Both ways of creating an evaluation are then expected to open
        // fragEscalaNota instead of a dialog.
        MainActivity activity = datosEjemplo(false);
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), CALIFICACIONES);
        vista(activity, R.id.fab_calificaciones_agregar).performClick();
        PruebaApp.esperar();
        assertTrue(PruebaApp.actual(activity) instanceof fragEscalaNota);

        // Two back steps pop fragEscalaNota and fragCalificaciones before the institution route is
        // taken.
        atras(activity);
        atras(activity);
        abrirGrupoCursoSur(activity);
        assertTrue(PruebaApp.actual(activity) instanceof fragEscalaNota);
    }

    @Test
    public void retiradoRecibeNNYNoSeLista_yDescripcionVaciaNoGuarda() {
        MainActivity activity = datosEjemplo(true);
        // Enrolment 0 is set to "R" and enrolment 1 to "P". Only "R" changes the outcome: that
        // student gets "NN" and is left out of the grading list, while "P" is treated like an
        // active student.
        new GrupoCursoAlumno().ModificarEstadoGrupoCursoAlumno(matricula[0], "R");
        new GrupoCursoAlumno().ModificarEstadoGrupoCursoAlumno(matricula[1], "P");
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), CALIFICACIONES);
        vista(activity, R.id.fab_calificaciones_agregar).performClick();
        PruebaApp.esperar();
        elegirEnLista("COLEGIO NORTE");
        elegirEnLista("MATEMÁTICA");
        AlertDialog nueva = dialogo();
        // A description of only spaces keeps the dialog open and saves no evaluation, so the blank
        // check ignores whitespace.
        escribir(R.id.DialogoCalificacion_etx_Descripcion, "  ", -1);
        assertTrue(nueva.isShowing());
        assertEquals(0, filas("select * from TCalificiacion").size());

        escribir(R.id.DialogoCalificacion_etx_Descripcion, "Examen", -1);
        String porDefecto = activity.getString(R.string.nota_por_defecto);
        // Ordering by enrolment id puts matricula[0], the "R" student, first.
        assertEquals(Arrays.asList("NN", porDefecto, porDefecto), filas(
                "select CalificacionNota_Descripcion from TCalificacionNota order by id_GrupoCursoAlumno"));
        // The withdrawn student is not listed for grading.
        assertEquals(2, ((ListView) vista(activity, R.id.lsvListaGrupoCursoAlumno)).getAdapter().getCount());

        // An empty new description leaves the evaluation as it was.
        atras(activity);
        opcion(activity, 0, R.id.menu_lista_modificar);
        AlertDialog editar = dialogo();
        // An empty edit also keeps the dialog open and leaves the stored description unchanged.
        escribir(R.id.dialogo_editar_texto1_Etext1, "", -1);
        assertTrue(editar.isShowing());
        assertEquals(Arrays.asList("EXAMEN"), filas("select Calificiacion_Descripcion from TCalificiacion"));
    }

    @Test
    public void alumnoSinColorRecibeUnoAlListarSusNotas() {
        MainActivity activity = datosEjemplo(true);
        String evaluacion = new Calificaciones().RegistrarCalificacion(MainActivity.idDocente, idEscala, "01/03/2024", "Examen").toString();
        // The grades are inserted in reverse, so matricula[2] gets the first grade id and
        // matricula[0] the last.
        for (int i = 2; i >= 0; i--) new CalificacionesNota().RegistrarNotaAlumno(matricula[i], evaluacion, "11", 0);
        // CASTRO (id 3) has no colour; ALVA (id 1) has one.
        new Alumno().ModificarColor("3", MainActivity.idDocente, 0);
        // A snapshot of the other students' colours, used to prove that listing changes only
        // student 3.
        List<String> antes = filas("select Alumno_Color from TAlumno where id_Alumno<>3 order by id_Alumno");

        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), CALIFICACIONES);
        filaRecycler((RecyclerView) vista(activity, R.id.recyclerView), 0).performClick();
        PruebaApp.esperar();

        ListView lista = (ListView) vista(activity, R.id.lsvListaGrupoCursoAlumno);
        // Position 2 is expected to hold the third student despite the reversed inserts, so the
        // list order does not follow grade-row ids.
        int mostrado = ((CalificacionesNota) lista.getAdapter().getItem(2)).getsAlumno_Color();
        assertNotEquals(0, mostrado);
        // The colour shown is also written back to TAlumno. The earlier snapshot proves no other
        // student's colour changed.
        assertEquals(Arrays.asList(String.valueOf(mostrado)), filas("select Alumno_Color from TAlumno where id_Alumno=3"));
        assertEquals(antes, filas("select Alumno_Color from TAlumno where id_Alumno<>3 order by id_Alumno"));
    }
}
