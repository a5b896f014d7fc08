/*
 * Drives the grading-scale screen, fragEscalaNota, inside MainActivity under Robolectric and
 * checks each step against the SQLite tables TEscalaNota and TRangoNota. The static helpers read
 * query results as pipe-joined strings, fill and confirm the newest AlertDialog, lay out a
 * RecyclerView so one of its rows can be clicked, and pick an item from a row's options popup.
 * filas, dialogo, escribir and filaRecycler are package-visible and take any query, dialog field
 * or list. Each test opens the screen from the home grid at position ESCALA_NOTA, then either
 * follows the dialogs it opens by itself or works through the row menus.
 */
package es.fennevan.myqualification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.RangoNota;
import es.fennevan.myqualification.Fragmentos.fragEscalaNota;
import es.fennevan.myqualification.Utilidades.Colores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Grading scales (fragEscalaNota): scales and their ranges, with text and background colours. */
@RunWith(RobolectricTestRunner.class)
public class EscalaNotaTest {

    /** Position of "escala de nota" in the home grid. */
    private static final int ESCALA_NOTA = 5;

    /**
     * Runs a raw query on the shared MainActivity.conn database and turns each result row into its
     * columns joined by '|'. For example, a range row "11" with text colour 7 gives "11|7". Every
     * column is read with getString, so integer columns come back in their text form, and the
     * cursor is closed before the list is returned.
     */
    static List<String> filas(String sql, String... args) {
        List<String> filas = new ArrayList<>();
        try (Cursor c = MainActivity.conn.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder fila = new StringBuilder(c.getString(0));
                // Only the columns after the first get a leading '|', so a one-column query yields
                // the bare values.
                for (int i = 1; i < c.getColumnCount(); i++) fila.append('|').append(c.getString(i));
                filas.add(fila.toString());
            }
        }
        return filas;
    }

    /**
     * Robolectric records the dialogs that are shown, and this returns the newest one. The cast to
     * AlertDialog gives access to its buttons, and a null result passes through the cast
     * unchanged.
     */
    static AlertDialog dialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the latest dialog's field, picks a palette colour if asked (-1: none) and confirms. */
    static void escribir(int idCampo, String texto, int color) {
        AlertDialog d = dialogo();
        ((EditText) d.findViewById(idCampo)).setText(texto);
        // The palette colour is chosen by clicking that adapter position in the dialog's colour
        // list before confirming, so it is part of what gets saved.
        if (color >= 0) filaRecycler(d.findViewById(R.id.dialogo_editar_texto1_buton1_recyclerView), color).performClick();
        // After the positive button, esperar() lets the posted work run, so the database and any
        // follow-up dialog are ready before the caller asserts.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PruebaApp.esperar();
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out. A forced 2000x2000
     * pass builds holders for the rows that fit in that area, so findViewHolderForAdapterPosition
     * finds a holder only for those positions.
     */
    static View filaRecycler(RecyclerView lista, int posicion) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 2000, 2000);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** Opens the options popup of a scale row (hijo -1) or a range row and chooses the item. */
    private static void menuFila(MainActivity activity, int grupo, int hijo, int idItem) {
        ExpandableListView lista = activity.findViewById(R.id.exlis_escalanota);
        ExpandableListAdapter adaptador = lista.getExpandableListAdapter();
        // The row view comes straight from the adapter instead of being searched for in the list,
        // so the group does not need to be expanded. Its options button opens the popup, and the
        // test then fires the popup's item listener as a real selection would.
        View fila = hijo < 0 ? adaptador.getGroupView(grupo, false, null, lista)
                : adaptador.getChildView(grupo, hijo, false, null, lista);
        fila.findViewById(hijo < 0 ? R.id.bt_exlis_padre_btOptions : R.id.bt_exlis_hijo_btOptions).performClick();
        // ShadowPopupMenu keeps the last popup shown, which is the one the options button just
        // opened.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(idItem));
        PruebaApp.esperar();
    }

    /**
     * Expected stored text colour for palette index i. It comes from the app's own Colores, so the
     * assertions compare against the same integer the screen writes.
     */
    private static int colorNota(int i) {
        return new Colores().getColorNota(RuntimeEnvironment.getApplication(), i);
    }

    @Test
    public void escalaYRangosSeCreanEditanYBorranDesdeInicio() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        // Grid position 5 must replace the current fragment with fragEscalaNota.
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), ESCALA_NOTA);
        assertTrue(PruebaApp.actual(activity) instanceof fragEscalaNota);

        // With no scale yet, the new-scale dialog is already open.
        escribir(R.id.dialogo_editar_texto1_Etext1, "vigesimal", -1);
        // The description is stored upper-cased, so the typed "vigesimal" is saved as "VIGESIMAL".
        assertEquals(Arrays.asList("VIGESIMAL"), filas("select EscalaNota_Descripcion from TEscalaNota"));
        // The new scale gets a default range; then the new-range dialog opens: "11" in palette colour 3.
        escribir(R.id.dialogo_editar_texto1_buton1_etext1, "11", 3);
        // It reopens locked on "11"; "nuevo" gives an empty one, saved with the default colour 1.
        assertFalse(dialogo().findViewById(R.id.dialogo_editar_texto1_buton1_etext1).isEnabled());
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        escribir(R.id.dialogo_editar_texto1_buton1_etext1, "20", -1);
        // Negative closes the dialog that reopened after "20" was saved, which ends the range loop
        // with three ranges stored.
        dialogo().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        String porDefecto = activity.getString(R.string.nota_por_defecto);
        // Rows in id order: the default range with palette colour 5, then "11" with colour 3, then
        // "20" with the default colour 1. colorNota turns each index into the integer that was
        // stored.
        assertEquals(Arrays.asList(porDefecto + "|" + colorNota(5), "11|" + colorNota(3), "20|" + colorNota(1)),
                filas("select RangoNota_Descripcion, RangoNota_LetraColor from TRangoNota order by id_RangoNota"));
        // Backgrounds come from the circle palette.
        List<Integer> circulos = new ArrayList<>();
        for (int id : new int[]{R.color.circulo_deeppurple, R.color.circulo_green, R.color.circulo_blue,
                R.color.circulo_bluegrey, R.color.circulo_orange, R.color.circulo_brown, R.color.circulo_cyan,
                R.color.circulo_indigo, R.color.circulo_text_grey, R.color.circulo_teal, R.color.circulo_yellow})
            circulos.add(activity.getResources().getColor(id));
        // Backgrounds are not matched one by one. The check is only that each stored
        // RangoNota_Color parses to one of the eleven circulo colours collected above.
        for (String fondo : filas("select RangoNota_Color from TRangoNota")) assertTrue(circulos.contains(Integer.parseInt(fondo)));

        ExpandableListView lista = activity.findViewById(R.id.exlis_escalanota);
        // Group 0 is the only scale. Its range list is read from the adapter's model, so the child
        // index of "11" is found from the same order the adapter uses for its child rows.
        EscalaNota escala = (EscalaNota) lista.getExpandableListAdapter().getGroup(0);
        assertEquals(3, escala.getListaRangoNota().size());
        // once keeps the last index whose description is "11". That is the only such index here,
        // because the three descriptions differ.
        int once = -1;
        for (int i = 0; i < 3; i++) if ("11".equals(escala.getListaRangoNota().get(i).getRangoNota_Descripcion())) once = i;

        // Edit the range "11": text and text colour change, the background stays.
        String fondo11 = filas("select RangoNota_Color from TRangoNota where RangoNota_Descripcion='11'").get(0);
        // The background is captured before the edit, so the update can be shown to leave
        // RangoNota_Color unchanged.
        menuFila(activity, 0, once, R.id.menu_expandible_escalanotarango_hijo_modificar);
        assertEquals("11", ((EditText) dialogo().findViewById(R.id.dialogo_editar_texto1_buton1_etext1)).getText().toString());
        // A single confirm changes both the text, to "12", and the text colour, to palette index
        // 6.
        escribir(R.id.dialogo_editar_texto1_buton1_etext1, "12", 6);
        // id_RangoNota 2 is the second range inserted, after the default one, which is the row
        // that held "11".
        assertEquals(Arrays.asList("12|" + colorNota(6) + "|" + fondo11),
                filas("select RangoNota_Descripcion, RangoNota_LetraColor, RangoNota_Color from TRangoNota where id_RangoNota=2"));

        // Rename the scale.
        menuFila(activity, 0, -1, R.id.menu_expandible_escalanotarango_padre_modificar);
        // Renaming goes through the same single-field dialog as creating, and the new name is
        // upper-cased the same way.
        escribir(R.id.dialogo_editar_texto1_Etext1, "base veinte", -1);
        assertEquals(Arrays.asList("BASE VEINTE"), filas("select EscalaNota_Descripcion from TEscalaNota"));

        // Delete the three ranges, then the scale itself.
        for (int i = 0; i < 3; i++) menuFila(activity, 0, 0, R.id.menu_expandible_escalanotarango_hijo_borrar);
        // Each deletion removes the current first child, so three passes of child 0 leave
        // TRangoNota empty.
        assertEquals(0, filas("select * from TRangoNota").size());
        // The scale is deleted only once its ranges are gone. The third test shows that a scale
        // that still has ranges is refused.
        menuFila(activity, 0, -1, R.id.menu_expandible_escalanotarango_padre_eliminar);
        assertEquals(0, filas("select * from TEscalaNota").size());
        // The adapter must drop the group as well, not only the table row.
        assertEquals(0, lista.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void textoVacioNoGuardaNiEscalaNiRango() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), ESCALA_NOTA);
        Dialog escala = dialogo();
        // Three spaces count as empty: the scale dialog must stay showing and TEscalaNota must
        // stay empty.
        escribir(R.id.dialogo_editar_texto1_Etext1, "   ", -1);
        assertTrue(escala.isShowing());
        assertEquals(0, filas("select * from TEscalaNota").size());

        // The same scale dialog is still the newest one, so a valid name now creates the scale
        // and, as in the first test, opens the range dialog.
        escribir(R.id.dialogo_editar_texto1_Etext1, "literal", -1);
        Dialog rango = dialogo();
        // An empty range description is refused even with a colour picked, and that dialog stays
        // open.
        escribir(R.id.dialogo_editar_texto1_buton1_etext1, "", 2);
        assertTrue(rango.isShowing());
        // Only the default range the new scale got.
        assertEquals(1, filas("select * from TRangoNota").size());
    }

    @Test
    public void escalaUsadaPorUnaEvaluacionNoSeBorra() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        // The scale and a Calificaciones row that uses it are written directly through the
        // entities before the screen opens, so the scale is already in use.
        String idEscala = new EscalaNota().RegistrarEscalaNota(MainActivity.idDocente, "Literal", 0).toString();
        new Calificaciones().RegistrarCalificacion(MainActivity.idDocente, idEscala, "01/03/2024", "Examen");
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), ESCALA_NOTA);
        // Since a scale already exists, no new-scale dialog opens on its own.
        assertNull(ShadowDialog.getLatestDialog());

        // Deleting through the menu must leave both the table row and the list group in place.
        menuFila(activity, 0, -1, R.id.menu_expandible_escalanotarango_padre_eliminar);
        assertEquals(Arrays.asList("LITERAL"), filas("select EscalaNota_Descripcion from TEscalaNota"));
        ExpandableListView lista = activity.findViewById(R.id.exlis_escalanota);
        assertEquals(1, lista.getExpandableListAdapter().getGroupCount());

        // Nor one that still has ranges.
        String otra = new EscalaNota().RegistrarEscalaNota(MainActivity.idDocente, "Numerica", 0).toString();
        new RangoNota().RegistrarRangoNota(otra, "10", 0, 0);
        // BorrarEscalaNota returns 0 for a scale that still has a range, and both scales remain.
        assertEquals(0, new EscalaNota().BorrarEscalaNota(otra));
        assertEquals(2, filas("select * from TEscalaNota").size());
    }
}
