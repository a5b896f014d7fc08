/*
 * Robolectric tests cover attendance sessions: creating them from the home menu or from a course
 * inside an institution, marking students, renaming and deleting. Each step is checked in
 * TAsistencia and TAsistenciaEstado. datos runs before each test and leaves one institution with
 * one course, three students enrolled as Ana, Luis, Eva, and one grade scale. Helpers reach
 * screens through their widgets and call PruebaApp.esperar after each action, so posted
 * main-thread work finishes first. consulta flattens a query's first column to "[a, b]" for
 * compact assertions.
 */
package es.fennevan.myqualification;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Asistencia;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Entidad.Inicio;
import es.fennevan.myqualification.Fragmentos.Asistencia.fragAsistenciaEstado;
import es.fennevan.myqualification.Fragmentos.Grupo.Asistencia.fragAsistenciaGrupoCurso;
import es.fennevan.myqualification.Fragmentos.fragAsistencia;
import es.fennevan.myqualification.Fragmentos.fragEscalaNota;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsistenciaTest {

    MainActivity activity;
    /**
     * These are the ids of the course and of its link to the institution. Queries filter by
     * idGrupoCurso to keep sessions of other institutions out.
     */
    String idCurso, idGrupoCurso;

    /** An institution with one course and three enrolled students; one grade scale. */
    @Before
    public void datos() {
        activity = PruebaApp.abrirMainActivity();
        String doc = MainActivity.idDocente;
        String idGrupo = new Grupo().RegistrarGrupo(doc, "Colegio").toString();
        idCurso = new Curso().RegistrarCurso(doc, "Mate", "4", activity).toString();
        idGrupoCurso = new GrupoCurso().RegistrarGrupoCurso(idGrupo, idCurso).toString();
        // Enrolment order fixes the id_GrupoCursoAlumno order that the state queries sort by: Ana,
        // Luis, Eva. The tests assume the marking list shows the students in this same order.
        for (String nombre : new String[]{"Ana Alva", "Luis Bravo", "Eva Cruz"}) {
            String[] n = nombre.split(" ");
            String idAlumno = new Alumno().RegistrarAlumno(doc, n[0], n[1], "", "", "", activity).toString();
            new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(idGrupoCurso, idAlumno);
        }
        // Creating a session requires a grade scale; without one, the app opens the scale screen
        // instead, as the third test shows.
        new EscalaNota().RegistrarEscalaNota(doc, "Vigesimal", 0);
    }

    @Test
    public void asistenciaDesdeElMenuDeInicio() {
        abrirDeInicio(R.string.menu_asistencia);
        assertTrue(PruebaApp.actual(activity) instanceof fragAsistencia);
        PruebaApp.actual(activity).getView().findViewById(R.id.fab_asistencia_agregar).performClick();
        // The home route asks for the institution, then the course, each in its own list dialog.
        elegirEnLista(0);   // institution
        elegirEnLista(0);   // course
        guardarSesion(ShadowAlertDialog.getLatestAlertDialog(), "examen");

        // Only Luis is marked; the others keep ".", giving Ana ., Luis F, Eva . in enrolment
        // order.
        marcar(1, R.id.rbAsisLlamarAusente);
        assertEquals("[., F, .]", consulta("select Estado from TAsistenciaEstado order by id_GrupoCursoAlumno"));
        // The description is stored uppercased.
        assertEquals("[EXAMEN]", consulta("select Asistencia_Descripcion from TAsistencia where id_GrupoCurso=?", idGrupoCurso));

        activity.onBackPressed();
        PruebaApp.esperar();
        RecyclerView lista = PruebaApp.actual(activity).getView().findViewById(R.id.recyclerViewAsistencia);
        // On this list, the row's imbt_eliminar button opens the popup with the edit and delete
        // entries.
        elegirEnPopup(fila(lista, 0).findViewById(R.id.imbt_eliminar), R.id.menu_lista_modificar);
        AlertDialog editar = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) editar.findViewById(R.id.dialogo_editar_texto1_Etext1)).setText("repaso");
        editar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PruebaApp.esperar();
        assertEquals("[REPASO]", consulta("select Asistencia_Descripcion from TAsistencia"));

        elegirEnPopup(fila(lista, 0).findViewById(R.id.imbt_eliminar), R.id.menu_lista_eliminar);
        assertEquals(0, lista.getAdapter().getItemCount());
        // Deleting the session removes its states as well, as the next assertion shows.
        assertEquals("[]", consulta("select id_Asistencia from TAsistencia"));
        assertEquals("[]", consulta("select Estado from TAsistenciaEstado"));
    }

    @Test
    public void asistenciaDeUnGrupoCursoDesdeSusCursos() {
        fragAsistenciaGrupoCurso pantalla = abrirAsistenciaDelCurso();
        // A session of the same course in another institution must not be listed.
        String otro = new GrupoCurso().RegistrarGrupoCurso(new Grupo().RegistrarGrupo(MainActivity.idDocente, "Otro").toString(), idCurso).toString();
        new Asistencia().RegistrarAsistencia(MainActivity.idDocente, otro, "01/01/2024 08:00", "otra");
        // The header shows institution and course, uppercased and joined by " - ".
        assertEquals("COLEGIO - MATE", ((TextView) pantalla.getView().findViewById(R.id.txv_descripcion)).getText().toString());

        // With no sessions yet the dialog opens at once; the date comes from the picker.
        AlertDialog sesion = ShadowAlertDialog.getLatestAlertDialog();
        sesion.findViewById(R.id.DialogoAsistencia_txv_fecha).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The month is zero-based: 2 is March, so the stored date starts with 05/03/2024, as
        // checked below.
        calendario.updateDate(2024, 2, 5);
        calendario.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PruebaApp.esperar();
        guardarSesion(sesion, "lunes");
        // Ana is marked late (T) and Eva excused (P).
        marcar(0, R.id.rbAsisLlamarTarde);
        marcar(2, R.id.rbAsisLlamarPermiso);

        activity.onBackPressed();
        PruebaApp.esperar();
        // Now that a session exists, the dialog opens only from the button.
        PruebaApp.actual(activity).getView().findViewById(R.id.fab_asistencia_agregar).performClick();
        guardarSesion(ShadowAlertDialog.getLatestAlertDialog(), "martes");
        // Saving a session moves straight to its marking screen.
        assertTrue(PruebaApp.actual(activity) instanceof fragAsistenciaEstado);
        activity.onBackPressed();
        PruebaApp.esperar();

        RecyclerView lista = PruebaApp.actual(activity).getView().findViewById(R.id.recyclerViewAsistencia);
        assertEquals(2, lista.getAdapter().getItemCount());
        // Sorted by session, then by enrolment: Monday gives T . P, and Tuesday's three students
        // are all unmarked.
        assertEquals("[T, ., P, ., ., .]", consulta("select e.Estado from TAsistenciaEstado e join TAsistencia a "
                + "on a.id_Asistencia=e.id_Asistencia where a.id_GrupoCurso=? order by a.id_Asistencia, e.id_GrupoCursoAlumno", idGrupoCurso));
        // Ordering by id puts Monday's session first, which carries the picked date.
        assertTrue(consulta("select Asistencia_Fecha from TAsistencia where id_GrupoCurso=? order by id_Asistencia", idGrupoCurso).startsWith("[05/03/2024 "));

        // Newest first: row 1 is Monday's session; it opens with its states, then is deleted.
        fila(lista, 1).performClick();
        PruebaApp.esperar();
        ListView estados = PruebaApp.actual(activity).getView().findViewById(R.id.lsvListaGrupoCursoAlumnoAsistencia);
        assertEquals(3, estados.getAdapter().getCount());
        activity.onBackPressed();
        PruebaApp.esperar();
        // Going back builds a new list view, so it is looked up again.
        lista = PruebaApp.actual(activity).getView().findViewById(R.id.recyclerViewAsistencia);
        elegirEnPopup(fila(lista, 1).findViewById(R.id.imbt_eliminar), R.id.menu_lista_eliminar);
        assertEquals("[MARTES]", consulta("select Asistencia_Descripcion from TAsistencia where id_GrupoCurso=?", idGrupoCurso));
        // Only Tuesday's three states remain; the other institution's session never had any.
        assertEquals("[., ., .]", consulta("select Estado from TAsistenciaEstado"));

        // The report entry of a session asks for the storage permission (the adapter hides its button).
        elegirEnPopup(fila(lista, 0).findViewById(R.id.image_delete), R.id.menu_lista_calificaciones_reporte_excel_porfecha);
        // The storage permission request is the sign that the report entry was handled.
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void unaSesionSinDescripcionOSinEscalaNoSeGuarda() {
        fragAsistenciaGrupoCurso pantalla = abrirAsistenciaDelCurso();
        AlertDialog sesion = ShadowAlertDialog.getLatestAlertDialog();
        // With an empty description, saving keeps the dialog open, stays on the screen and stores
        // nothing.
        sesion.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PruebaApp.esperar();
        assertTrue(sesion.isShowing());
        assertTrue(PruebaApp.actual(activity) instanceof fragAsistenciaGrupoCurso);
        assertEquals("[]", consulta("select id_Asistencia from TAsistencia"));

        // Without a grade scale the scale screen opens instead of the dialog.
        sesion.dismiss();
        // Removing every grade scale makes the next attempt open the scale screen.
        MainActivity.conn.getWritableDatabase().delete("TEscalaNota", null, null);
        pantalla.getView().findViewById(R.id.fab_asistencia_agregar).performClick();
        PruebaApp.esperar();
        assertTrue(PruebaApp.actual(activity) instanceof fragEscalaNota);
    }

    @Test
    public void unaSesionSinAlumnosActivosSeBorra() {
        // Setting the state 'R' on every enrolment leaves no active students, so the session gets
        // no states.
        MainActivity.conn.getWritableDatabase().execSQL("update TGrupoCursoAlumno set Alumno_Estado='R'");
        abrirDeInicio(R.string.menu_asistencia);
        PruebaApp.actual(activity).getView().findViewById(R.id.fab_asistencia_agregar).performClick();
        elegirEnLista(0);
        elegirEnLista(0);
        guardarSesion(ShadowAlertDialog.getLatestAlertDialog(), "feriado");
        assertEquals("[]", consulta("select Estado from TAsistenciaEstado"));

        activity.onBackPressed();
        PruebaApp.esperar();
        RecyclerView lista = PruebaApp.actual(activity).getView().findViewById(R.id.recyclerViewAsistencia);
        // A session with no states can still be deleted.
        elegirEnPopup(fila(lista, 0).findViewById(R.id.imbt_eliminar), R.id.menu_lista_eliminar);
        assertEquals(0, lista.getAdapter().getItemCount());
        assertEquals("[]", consulta("select id_Asistencia from TAsistencia"));
    }

    /** Home -> institutions -> the institution -> its course's attendance button. */
    private fragAsistenciaGrupoCurso abrirAsistenciaDelCurso() {
        abrirDeInicio(R.string.menu_institucion);
        PruebaApp.clicFila(PruebaApp.actual(activity).getView().findViewById(R.id.lsvListaGrupo), 0);
        RecyclerView cursos = PruebaApp.actual(activity).getView().findViewById(R.id.simpleExpandableListView);
        // Opens the institution's first course row and presses its attendance button.
        fila(cursos, 0).findViewById(R.id.item_grupocursoalumno_btAsistencia).performClick();
        PruebaApp.esperar();
        return (fragAsistenciaGrupoCurso) PruebaApp.actual(activity);
    }

    private void abrirDeInicio(int menu) {
        GridView grid = PruebaApp.actual(activity).getView().findViewById(R.id.frag_inicio_gridview);
        // If no entry matches, nothing is clicked, and the caller's later lookups fail.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Inicio) grid.getAdapter().getItem(i)).getMenu_ResoString() == menu) {
                PruebaApp.clicFila(grid, i);
                return;
            }
        }
    }

    private void elegirEnLista(int posicion) {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        PruebaApp.clicFila(dialogo.findViewById(R.id.dialogo_lista_texto1_lsv), posicion);
    }

    private void guardarSesion(AlertDialog dialogo, String descripcion) {
        ((EditText) dialogo.findViewById(R.id.DialogoAsistencia_etx_Descripcion)).setText(descripcion);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PruebaApp.esperar();
    }

    /** Checks a state button in a student's row of fragAsistenciaEstado, on a row the list hands back from the next student. */
    private void marcar(int alumno, int boton) {
        ListView lista = PruebaApp.actual(activity).getView().findViewById(R.id.lsvListaGrupoCursoAlumnoAsistencia);
        // Builds the row of the next student, wrapping around: with 3 students, alumno 2 takes row
        // 0.
        View otra = lista.getAdapter().getView((alumno + 1) % lista.getAdapter().getCount(), null, lista);
        // Passing that row as convertView makes the adapter rebind a view built for another
        // student. The click must still change the target student's state.
        lista.getAdapter().getView(alumno, otra, lista).findViewById(boton).performClick();
    }

    private void elegirEnPopup(View boton, int item) {
        boton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        PruebaApp.esperar();
    }

    private static View fila(RecyclerView lista, int posicion) {
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 480×1600 before each lookup. A position with no laid-out row returns null, and
        // itemView throws.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 1600);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    private static String consulta(String sql, String... args) {
        Cursor c = MainActivity.conn.getReadableDatabase().rawQuery(sql, args);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) s.append(s.length() > 0 ? ", " : "").append(c.getString(0));
        c.close();
        return "[" + s + "]";
    }
}
