/*
 * Robolectric tests drive the students screen through its own widgets and then check the SQLite
 * tables directly through MainActivity.conn. Helpers open the screen from the home grid, fill the
 * five-field edit dialog, open a row's popup menu and pick an entry. Each helper then calls
 * esperar, so work queued on the main thread finishes before the assertions run. A fake contacts
 * provider, registered under the contacts authority, feeds the import test. filas flattens each
 * table row to a "|"-joined string, so a whole table can be compared as one list.
 */
package es.fennevan.myqualification;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.Inicio;
import es.fennevan.myqualification.Fragmentos.fragAlumno;

import static es.fennevan.myqualification.PruebaApp.esperar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Students screen (fragAlumno): add, edit, delete, and import from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class AlumnoTest {

    /** The device's contacts: three phone rows, the second one a repeat of the first. */
    public static class ProveedorContactos extends ContentProvider {
        /**
         * Columns are _id, contact_id, display_name, data1. Rows 1 and 2 carry the same name under
         * different contact ids, with the phone written with and without spaces. The import test
         * expects them to show as a single entry.
         */
        static final String[][] TELEFONOS = {
                {"1", "10", "Ana Perez", "600 111 222"},
                {"2", "11", "Ana Perez", "600111222"},
                {"3", "20", "Luis Gomez", "611 333 444"}};
        /**
         * Each row pairs a contact_id with an address; both of Ana's ids map to the same address.
         */
        static final String[][] CORREOS = {{"10", "ana@correo.es"}, {"11", "ana@correo.es"}, {"20", "luis@correo.es"}};

        @Override
        public Cursor query(Uri uri, String[] p, String seleccion, String[] args, String orden) {
            // A request for the data table gets every phone row, with no filtering; any other URI
            // is served from the email rows.
            if (uri.equals(ContactsContract.Data.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "contact_id", "display_name", "data1"});
                for (String[] t : TELEFONOS) c.addRow(t);
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "data1"});
            // An email row matches only when the selection is exactly contact_id='<id>'. For
            // example, "contact_id='20'" yields Luis's address, and a selection written any other
            // way gets an empty cursor.
            for (String[] e : CORREOS) if (seleccion.equals("contact_id='" + e[0] + "'")) c.addRow(e);
            return c;
        }

        /**
         * onCreate returns true so the provider registers; the remaining operations do nothing and
         * report no rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Opens the screen of this entry of the home grid, as the user does. */
    static Fragment abrirDesdeInicio(MainActivity activity, int entrada) {
        // Scans the entries in the order Inicio.lista returns them and uses that index as the grid
        // row. An entry that is absent runs the index past the end of the list, and get throws.
        List<Inicio> menu = new Inicio().lista(activity);
        int pos = 0;
        while (menu.get(pos).getMenu_ResoString() != entrada) pos++;
        // The click goes through the grid's item-click path, as a tap would; actual then returns
        // the fragment that replaced the home screen.
        PruebaApp.clicFila((GridView) activity.findViewById(R.id.frag_inicio_gridview), pos);
        return PruebaApp.actual(activity);
    }

    static fragAlumno abrirAlumnos(MainActivity activity) {
        return (fragAlumno) abrirDesdeInicio(activity, R.string.menu_estudiante);
    }

    static List<String> filas(String sql) {
        // Reads go straight to the app's database helper, bypassing the screen.
        SQLiteDatabase db = MainActivity.conn.getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);
        List<String> filas = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder fila = new StringBuilder();
            // Columns are joined with "|", so an empty column shows as two adjacent bars. A NULL
            // column comes back as null, and StringBuilder writes it as "null".
            for (int i = 0; i < c.getColumnCount(); i++) fila.append(i > 0 ? "|" : "").append(c.getString(i));
            filas.add(fila.toString());
        }
        c.close();
        return filas;
    }

    static void rellenar(AlertDialog dialogo, String... textos) {
        // Going by the rows the tests expect, these fields map in order to name, surname, code,
        // phone and email.
        int[] ids = {R.id.dialogo_editar_texto5_Etext1, R.id.dialogo_editar_texto5_Etext2, R.id.dialogo_editar_texto5_Etext3,
                R.id.dialogo_editar_texto5_Etext4, R.id.dialogo_editar_texto5_Etext5};
        // Only the first textos.length fields are set; the rest keep what the dialog already
        // shows. More than five texts overrun ids and throw.
        for (int i = 0; i < textos.length; i++) ((TextView) dialogo.findViewById(ids[i])).setText(textos[i]);
        // Saving is the positive button; esperar lets the save and the list refresh posted to the
        // main looper run.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
    }

    static AlertDialog ultimoDialogo() {
        // The cast holds only while the newest dialog is an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the options menu of a row of the students list. */
    static PopupMenu menuFila(fragAlumno pantalla, int posicion) {
        ListView lista = pantalla.getView().findViewById(R.id.lsvListaAlumno);
        // The row is a fresh view from the adapter, not one attached to the list. This relies on
        // getView wiring the options button's listener on every view it builds.
        lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.lslaAlumnoOptions).performClick();
        esperar();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void elegir(PopupMenu popup, int id) {
        // The shadow's stored listener is called directly with the item, as a tap on that entry
        // would; an id missing from the menu passes null.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        esperar();
    }

    @Test
    public void importaLosContactosMarcadosTrasConcederElPermiso() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the screen's contacts queries to
        // ProveedorContactos.
        Robolectric.setupContentProvider(ProveedorContactos.class, ContactsContract.AUTHORITY);
        MainActivity activity = PruebaApp.abrirMainActivity();
        fragAlumno pantalla = abrirAlumnos(activity);
        // Remembered to detect the contacts dialog: until it opens, the newest dialog is still
        // this one.
        Dialog anterior = ShadowDialog.getLatestDialog();

        // The screen's options menu offers the import.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.btmenu_AgregarAgregar));
        shadowOf(activity).clickMenuItem(R.id.btmenu_AgregarAgregar);
        ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, pedido.requestedPermissions);
        // No dialog opens while the permission request is unanswered.
        assertEquals(anterior, ShadowDialog.getLatestDialog());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant makes later permission checks pass, and calling onRequestPermissionsResult
        // replays the user's answer.
        activity.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The contacts load on a worker thread; the list opens back on the main thread.
        for (long limite = System.currentTimeMillis() + 20000;
             ShadowDialog.getLatestDialog() == anterior && System.currentTimeMillis() < limite; ) {
            // Polls every 10 ms for at most 20 s, with esperar running the task the worker posts.
            // If time runs out, the newest dialog is still the old one and the lookups below fail.
            Thread.sleep(10);
            esperar();
        }
        AlertDialog contactos = ultimoDialogo();
        ListView lista = contactos.findViewById(R.id.dialog_busqueda_texto1_lista_lisvw);
        ListAdapter adaptador = lista.getAdapter();
        // Three phone rows give two entries, because the repeated Ana is listed once.
        assertEquals(2, adaptador.getCount());

        // Ana is checked, then hidden by a search that shows only Luis, who is checked too.
        adaptador.getView(0, null, lista).findViewById(R.id.linearAgregarAlumno).performClick();
        SearchView busqueda = contactos.findViewById(R.id.dialog_busqueda_texto1_lista_seview_busqueda);
        // Filtering without submitting already shrinks the adapter's count, from 2 to 1.
        busqueda.setQuery("lui", false);
        assertEquals(1, adaptador.getCount());
        assertEquals("Luis Gomez", ((Alumno) adaptador.getItem(0)).getsAlumno_Nombre());
        adaptador.getView(0, null, lista).findViewById(R.id.linearAgregarAlumno).performClick();
        // Confirming stores both checked contacts, so Ana's check survived being filtered out of
        // view.
        contactos.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();

        // The import uppercases name and email, leaves the surname empty and strips the spaces
        // from "611 333 444". Ana's two rows give one student.
        assertEquals(List.of("ANA PEREZ||600111222|ANA@CORREO.ES", "LUIS GOMEZ||611333444|LUIS@CORREO.ES"),
                filas("select Alumno_Nombre, Alumno_ApPaterno, Alumno_numero_telefono, Alumno_correo from TAlumno order by Alumno_Nombre"));
        assertEquals(2, ((ListView) pantalla.getView().findViewById(R.id.lsvListaAlumno)).getAdapter().getCount());
    }

    @Test
    public void altaEdicionYBorradoDeUnAlumno() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        fragAlumno pantalla = abrirAlumnos(activity);
        // With no students the new-student dialog opens by itself, over an empty list of no height.
        assertEquals(0, pantalla.getView().findViewById(R.id.lsvListaAlumno).getLayoutParams().height);
        rellenar(ultimoDialogo(), "  Eva ", "Soto", "a1", "600 1", "eva@correo.es");
        List<String> alumnos = filas("select id_Docente, Alumno_Nombre, Alumno_ApPaterno, Alumno_Codigo, Alumno_numero_telefono, Alumno_correo from TAlumno");
        // Values are trimmed and uppercased: "  Eva " becomes EVA and "a1" becomes A1. The phone
        // "600 1" keeps its space here, unlike imported numbers, and the row is tied to the
        // current teacher.
        assertEquals(List.of(MainActivity.idDocente + "|EVA|SOTO|A1|600 1|EVA@CORREO.ES"), alumnos);
        // A new student is given a colour other than "0".
        assertNotEquals("0", filas("select Alumno_Color from TAlumno").get(0));
        ListView lista = pantalla.getView().findViewById(R.id.lsvListaAlumno);
        assertEquals(1, lista.getAdapter().getCount());

        elegir(menuFila(pantalla, 0), R.id.menu_lista_modificar);
        rellenar(ultimoDialogo(), "Eva Maria", "Soto", "A1", "600", "");
        // A cleared email is stored as an empty string, not NULL; a NULL would show as "null".
        assertEquals(List.of("EVA MARIA|600|"), filas("select Alumno_Nombre, Alumno_numero_telefono, Alumno_correo from TAlumno"));
        // The comparison is in upper case, so only the list item's text is checked, not its case.
        assertEquals("EVA MARIA", ((Alumno) lista.getAdapter().getItem(0)).getsAlumno_Nombre().toUpperCase());

        elegir(menuFila(pantalla, 0), R.id.menu_lista_eliminar);
        // Deleting asks for confirmation, and the positive button accepts it.
        ultimoDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
        assertTrue(filas("select * from TAlumno").isEmpty());
    }

    @Test
    public void unNombreVacioNoGuardaYNoSeOfreceBorrarAUnAlumnoMatriculado() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        String idDocente = MainActivity.idDocente;
        Long ana = new Alumno().RegistrarAlumno(idDocente, "Ana", "Ruiz", "", "", "", activity);
        new Alumno().RegistrarAlumno(idDocente, "Luis", "Vega", "", "", "", activity);
        String idGrupo = new Grupo().RegistrarGrupo(idDocente, "1A").toString();
        String idCurso = new Curso().RegistrarCurso(idDocente, "Mates", "4", activity).toString();
        String idGrupoCurso = new GrupoCurso().RegistrarGrupoCurso(idGrupo, idCurso).toString();
        // Only Ana is enrolled in a group and course; Luis is not.
        new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(idGrupoCurso, ana.toString());
        fragAlumno pantalla = abrirAlumnos(activity);

        // Ordered by surname: Ruiz (enrolled) first, then Vega.
        Menu menuAna = menuFila(pantalla, 0).getMenu();
        // An enrolled student's menu has no delete entry but keeps the edit entry.
        assertNull(menuAna.findItem(R.id.menu_lista_eliminar));
        assertNotNull(menuAna.findItem(R.id.menu_lista_modificar));
        assertNotNull(menuFila(pantalla, 1).getMenu().findItem(R.id.menu_lista_eliminar));

        pantalla.getView().findViewById(R.id.fab_alumuno_agregar).performClick();
        AlertDialog nuevo = ultimoDialogo();
        // A blank name is rejected: the dialog stays open, and only the two students registered
        // above remain.
        rellenar(nuevo, "   ", "Soto");
        assertTrue(nuevo.isShowing());
        assertEquals(2, filas("select * from TAlumno").size());
    }
}
