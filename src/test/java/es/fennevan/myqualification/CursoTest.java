/*
 * Robolectric tests of the courses screen. They drive its two-field dialog and row popups and
 * check TCurso with raw SQL. abrirCursos opens the screen, and guardar fills and confirms
 * whichever dialog is latest. opciones and elegir open and pick popup items, filas counts matching
 * rows, and color reads one course's stored colour. Because guardar and elegir act on the latest
 * dialog or popup, each call must come right after the step that shows it.
 */
package es.fennevan.myqualification;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Fragmentos.fragArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses (fragArea): add, edit, delete, their colours, and the rules behind them. */
@RunWith(RobolectricTestRunner.class)
public class CursoTest {

    /** Opens the courses screen from the home grid (third entry). */
    private static ListView abrirCursos(MainActivity activity) {
        // Position 2 of the home grid is the courses entry. The cast-free return assumes
        // lsvListaCurso is a ListView.
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), 2);
        assertTrue(PruebaApp.actual(activity) instanceof fragArea);
        return activity.findViewById(R.id.lsvListaCurso);
    }

    /** Fills the name and credit of the course dialog shown and presses its positive button. */
    private static AlertDialog guardar(String nombre, String credito) {
        // Returns the dialog so a caller can check that it stayed open after input was rejected.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.dialogo_editar_texto2_Etext1)).setText(nombre);
        ((EditText) d.findViewById(R.id.dialogo_editar_texto2_Etext2)).setText(credito);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PruebaApp.esperar();
        return d;
    }

    /** Presses a row's options button; returns the popup it opens. */
    private static PopupMenu opciones(ListView lista, int posicion) {
        // Builds a fresh row for the position and clicks its options button. The popup that opens
        // is fetched from the shadow.
        lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.lsbtCursoOptions).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void elegir(PopupMenu popup, int idItem) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(idItem));
        PruebaApp.esperar();
    }

    /**
     * Returns only the row count and closes the cursor. With no args, the query must have no
     * placeholders.
     */
    private static int filas(String sql, String... args) {
        Cursor c = MainActivity.conn.getReadableDatabase().rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Reads the first matching row. If no course has that name, moveToFirst fails and getInt
     * throws, so callers pass only names that exist.
     */
    private static int color(String nombre) {
        Cursor c = MainActivity.conn.getReadableDatabase().rawQuery("select Curso_Color from TCurso where Curso_Nombre=?", new String[]{nombre});
        c.moveToFirst();
        int color = c.getInt(0);
        c.close();
        return color;
    }

    @Test
    public void agregarModificarYBorrarCursos() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        ListView lista = abrirCursos(activity);

        // No courses yet: the new-course dialog opens by itself.
        guardar("matematicas ", "4");
        // It comes back locked with the saved values; "nuevo" gives a blank one.
        AlertDialog registrado = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(registrado.findViewById(R.id.dialogo_editar_texto2_Etext1).isEnabled());
        // Pressing positive on the locked dialog yields a blank one. An empty credit is then
        // accepted.
        registrado.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PruebaApp.esperar();
        guardar("historia", "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Both courses belong to the current teacher.
        assertEquals(2, filas("select * from TCurso where id_Docente=? and Curso_Nombre in ('MATEMATICAS','HISTORIA')", MainActivity.idDocente));
        assertEquals(1, filas("select * from TCurso where Curso_Nombre='MATEMATICAS' and Curso_Credito='4'"));
        // Listed by name, each icon in its course's stored colour.
        assertEquals(2, lista.getAdapter().getCount());
        // Row 0 is HISTORIA, because H sorts before M.
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals("HISTORIA", ((TextView) fila.findViewById(R.id.lslaCursoNombre)).getText().toString());
        assertNotEquals(0, color("HISTORIA"));
        // The check compares PorterDuffColorFilter objects, so colour and mode must both match the
        // stored value.
        assertEquals(new PorterDuffColorFilter(color("HISTORIA"), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) fila.findViewById(R.id.image_curso)).getColorFilter());

        // Edit MATEMATICAS from its options menu.
        elegir(opciones(lista, 1), R.id.menu_lista_modificar);
        assertEquals("MATEMATICAS", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogo_editar_texto2_Etext1)).getText().toString());
        guardar("algebra", "5");
        assertEquals(1, filas("select * from TCurso where Curso_Nombre='ALGEBRA' and Curso_Credito='5'"));
        // ALGEBRA stays at position 1 even though it now sorts before HISTORIA. The edited item is
        // updated in place rather than re-sorted.
        assertEquals("ALGEBRA", ((Curso) lista.getAdapter().getItem(1)).getsCurso_Nombre());

        // Delete HISTORIA, confirming.
        elegir(opciones(lista, 0), R.id.menu_lista_eliminar);
        // Unlike modify, delete asks for confirmation, so the positive button must be pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PruebaApp.esperar();
        assertEquals(0, filas("select * from TCurso where Curso_Nombre='HISTORIA'"));
        assertEquals(1, lista.getAdapter().getCount());
    }

    @Test
    public void reglasDeLosCursos() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        String docente = MainActivity.idDocente;
        // Linking fisica to a group-course marks it as in use for the delete rule below.
        long enUso = new Curso().RegistrarCurso(docente, "fisica", "", activity);
        new GrupoCurso().RegistrarGrupoCurso(new Grupo().RegistrarGrupo(docente, "colegio").toString(), Long.toString(enUso));
        // A row stored without a colour gets one from the palette when listed, and keeps it.
        MainActivity.conn.getWritableDatabase().execSQL("insert into TCurso (id_Docente, Curso_Nombre) values (?, 'QUIMICA')", new Object[]{docente});
        ListView lista = abrirCursos(activity);
        int asignado = color("QUIMICA");
        assertNotEquals(0, asignado);
        // FISICA sorts first, so QUIMICA is at position 1. The adapter item carries the same
        // colour that was written to the table.
        assertEquals(asignado, ((Curso) lista.getAdapter().getItem(1)).get_Curso_Color());

        // A course some institution uses can be edited but not deleted.
        PopupMenu popup = opciones(lista, 0);
        assertNull(popup.getMenu().findItem(R.id.menu_lista_eliminar));
        assertNotNull(popup.getMenu().findItem(R.id.menu_lista_modificar));
        assertNotNull(opciones(lista, 1).getMenu().findItem(R.id.menu_lista_eliminar));

        // A blank name saves nothing and keeps the dialog open.
        activity.findViewById(R.id.fab_area_agregar).performClick();
        PruebaApp.esperar();
        AlertDialog d = guardar("  ", "3");
        assertTrue(d.isShowing());
        // Still two rows, FISICA and QUIMICA.
        assertEquals(2, filas("select * from TCurso"));
    }
}
