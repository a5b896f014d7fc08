/*
 * Runs fmGoogleDriveBackup against a ServidorDrive created before each test. The server's root URL
 * reaches the app through the drive.rootUrl system property, which is cleared afterwards.
 * esperarCaso alternates idling the main looper with short real sleeps until the static
 * fmGoogleDriveBackup.sEnProceso reaches the expected state. That field is reset to "NS" before
 * each test, so a state left by one test cannot satisfy the next. Results are checked on screen,
 * as per-table row counts of the local database and of uploaded copies, and as the file lists the
 * server keeps for each account e-mail.
 */
package es.fennevan.myqualification;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import drive.ServidorDrive;
import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Inicio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** fmGoogleDriveBackup against the Drive replacement in stubs/: first sign-in and the copies screen. */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveBackupTest {
    /**
     * Tables in the order filas reports their row counts. For example, "1 1 1 1 1 1 1 2 1 1 1 1"
     * means one row in each table except two in TRangoNota.
     */
    private static final String[] TABLAS = {"TDocente", "TCurso", "TAlumno", "TGrupo", "TGrupoCurso",
            "TGrupoCursoAlumno", "TEscalaNota", "TRangoNota", "TCalificiacion", "TCalificacionNota", "TAsistencia",
            "TAsistenciaEstado"};
    private ServidorDrive servidor;
    private fmGoogleDriveBackup backup;

    @Before
    public void iniciarDrive() throws Exception {
        // Each test gets a new server instance, so files uploaded in one test are not listed in
        // another.
        servidor = new ServidorDrive(0).iniciar();
        System.setProperty("drive.rootUrl", servidor.getRootUrl());
        // sEnProceso is static and outlives a test, so without this reset esperarCaso could return
        // at once on an earlier test's state.
        fmGoogleDriveBackup.sEnProceso = "NS";
    }

    @After
    public void detenerDrive() {
        // The property is cleared and the server stopped after every test, including the one that
        // has already stopped it.
        System.clearProperty("drive.rootUrl");
        servidor.detener();
    }

    @Test
    public void primerIngresoRegistraDocenteDatosEjemploYSubeLaPrimeraCopia() throws Exception {
        // primerIngreso returns the intent started by the enter button, and that intent must
        // target MainActivity.
        Intent aMain = primerIngreso("cuentaA");
        assertEquals(MainActivity.class.getName(), aMain.getComponent().getClassName());
        // After the first sign-in, the account's database holds one row per table and two ranges.
        assertEquals("1 1 1 1 1 1 1 2 1 1 1 1", filas(MainActivity.conn.getReadableDatabase()));
        List<ServidorDrive.Archivo> copias = servidor.archivos("cuentaA@example.com");
        assertEquals(1, copias.size());
        assertEquals("cuentaA", copias.get(0).nombre);
        // The single upload is named after the account id and has the same counts, so it was taken
        // after that data was written.
        assertEquals("1 1 1 1 1 1 1 2 1 1 1 1", filas(copia(copias.get(0))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, aMain).setup().get();
        // The given name "Ana" from the sign-in account is shown upper-cased on the home screen.
        assertEquals("ANA", ((TextView) main.findViewById(R.id.frag_inicio_Etext1)).getText().toString());

        // A second account gets its own database, example data and copy.
        GoogleSignIn.getClient(main, GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess();
        // After revoking access, a second account signs in as new and gets the same counts and its
        // own copy, while cuentaA still has only its one file.
        primerIngreso("cuentaB");
        assertEquals("1 1 1 1 1 1 1 2 1 1 1 1", filas(MainActivity.conn.getReadableDatabase()));
        assertEquals("cuentaB", servidor.archivos("cuentaB@example.com").get(0).nombre);
        assertEquals(1, servidor.archivos("cuentaA@example.com").size());

        // Registered already: straight to MainActivity, with no new copy.
        PruebaApp.iniciarSesion("cuentaA");
        // For an account that is already registered, opening the screen with "Dato" set to
        // "fmInicio" goes straight to MainActivity without uploading.
        backup = Robolectric.buildActivity(fmGoogleDriveBackup.class,
                new Intent(main, fmGoogleDriveBackup.class).putExtra("Dato", "fmInicio")).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(backup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, servidor.archivos("cuentaA@example.com").size());
    }

    @Test
    public void pantallaCopiasListaNuevaRestauraYElimina() throws Exception {
        MainActivity main = PruebaApp.abrirMainActivity();
        GridView grid = main.findViewById(R.id.frag_inicio_gridview);
        // The backup entry is found by its string resource, not by a fixed grid position.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((Inicio) grid.getItemAtPosition(i)).getMenu_ResoString() == R.string.menu_copia_seguridad) {
                PruebaApp.clicFila(grid, i);
            }
        }
        // The backup screen is built from the intent that MainActivity started when the grid row
        // was clicked.
        backup = Robolectric.buildActivity(fmGoogleDriveBackup.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // No copy yet: the first is uploaded and listed.
        esperarCaso(fmGoogleDriveBackup.casoBusquedaFin);
        RecyclerView lista = backup.findViewById(R.id.rvw_listCopia);
        assertEquals(1, lista.getAdapter().getItemCount());
        // The date text must be day-month-year and hours:minutes in digits, followed by a space
        // and more text.
        assertTrue(((TextView) fila(0).findViewById(R.id.google_item_tvw_fecha)).getText().toString()
                .matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d .+"));

        // The new-copy button uploads another file, and the list shows two once the search state
        // is reached again.
        backup.findViewById(R.id.backup_btn_nuevo).performClick();
        esperarCaso(fmGoogleDriveBackup.casoBusquedaFin);
        assertEquals(2, lista.getAdapter().getItemCount());

        new Alumno().RegistrarAlumno("1", "LUIS", "PEREZ", "", "", "", backup);
        // substring(0, 5) keeps the first three counts (TDocente, TCurso, TAlumno), so adding the
        // student raises TAlumno from 0 to 1.
        assertEquals("1 0 1", filas(MainActivity.conn.getReadableDatabase()).substring(0, 5));
        // Restoring the copy in row 1 brings TAlumno back to 0.
        fila(1).findViewById(R.id.google_item_bt_restaurar).performClick();
        esperarCaso(fmGoogleDriveBackup.casoDescargarFin);
        assertEquals("1 0 0", filas(MainActivity.conn.getReadableDatabase()).substring(0, 5));
        // After the restore, no database file named cuenta1B exists in the app's database
        // directory.
        assertFalse(backup.getDatabasePath("cuenta1B").exists());

        // The id of the server's first file is kept to show that, after row 0 is deleted, a file
        // with a different id is in that place.
        String borrada = servidor.archivos("cuenta1@example.com").get(0).id;
        fila(0).findViewById(R.id.google_item_bt_eliminar).performClick();
        esperarCaso(fmGoogleDriveBackup.casoBusquedaFin);
        assertEquals(1, lista.getAdapter().getItemCount());
        assertNotEquals(borrada, servidor.archivos("cuenta1@example.com").get(0).id);
    }

    @Test
    public void otroArchivoEnElEspacioNoOcultaLasCopias() throws Exception {
        MainActivity main = PruebaApp.abrirMainActivity();
        // A file with another name in the account's app-data space.
        GoogleAccountCredential credencial = GoogleAccountCredential.usingOAuth2(main, Collections.singleton(DriveScopes.DRIVE_APPDATA));
        // The app's signed-in account is used, so the extra file is stored under the same account
        // the screen lists.
        credencial.setSelectedAccount(GoogleSignIn.getLastSignedInAccount(main).getAccount());
        // The Drive client is pointed at the test server's root URL rather than the default
        // endpoint.
        Drive drive = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credencial)
                .setRootUrl(servidor.getRootUrl()).setApplicationName("prueba").build();
        drive.files().create(new com.google.api.services.drive.model.File().setName("notas.txt")
                        .setParents(Collections.singletonList("appDataFolder")),
                new FileContent("text/plain", File.createTempFile("notas", ".txt"))).execute();

        backup = Robolectric.buildActivity(fmGoogleDriveBackup.class,
                new Intent(main, fmGoogleDriveBackup.class).putExtra("Dato", MainActivity.class.getSimpleName())).setup().get();
        // One copy is uploaded and listed, once.
        esperarCaso(fmGoogleDriveBackup.casoBusquedaFin);
        RecyclerView lista = backup.findViewById(R.id.rvw_listCopia);
        // Only one copy is listed while the server holds two files, the copy and notas.txt, so the
        // text file is not shown as a copy.
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals(2, servidor.archivos("cuenta1@example.com").size());

        // Deleting that copy uploads a new one, as in an empty folder.
        fila(0).findViewById(R.id.google_item_bt_eliminar).performClick();
        esperarCaso(fmGoogleDriveBackup.casoBusquedaFin);
        // Deleting that copy triggers a new upload, so again one row is listed and the server
        // holds two files.
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals(2, servidor.archivos("cuenta1@example.com").size());
    }

    @Test
    public void driveCaidoEnElPrimerIngresoRevocaLaCuentaYVuelveAlLogin() {
        // With the server stopped before sign-in, the screen's Drive calls cannot reach it.
        servidor.detener();
        PruebaApp.iniciarSesion("cuentaC");
        backup = Robolectric.buildActivity(fmGoogleDriveBackup.class,
                new Intent(RuntimeEnvironment.getApplication(), fmGoogleDriveBackup.class).putExtra("Dato", "fmInicio"))
                .setup().get();
        // The screen must reach casoError, and esperar then runs its follow-up work, which must
        // sign the account out and start fmInicio.
        esperarCaso(fmGoogleDriveBackup.casoError);
        PruebaApp.esperar();
        assertNull(GoogleSignIn.getLastSignedInAccount(backup));
        assertEquals(fmInicio.class.getName(), shadowOf(backup).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signs in through fmInicio as a new account and follows fmGoogleDriveBackup to its enter button. */
    private Intent primerIngreso(String id) {
        fmInicio inicio = Robolectric.buildActivity(fmInicio.class).setup().get();
        // The sign-in button's own button is its child, which passes the click on.
        ((ViewGroup) inicio.findViewById(R.id.btsign_in_button)).getChildAt(0).performClick();
        // The tap starts the sign-in intent for a result. receiveResult answers it with RESULT_OK
        // and a GoogleSignInAccount under EXTRA_CUENTA, whose e-mail is the id followed by
        // @example.com.
        Intent pedido = shadowOf(inicio).getNextStartedActivityForResult().intent;
        shadowOf(inicio).receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_CUENTA,
                new GoogleSignInAccount(id, "Ana", "Ruiz", id + "@example.com", null)));
        // fmInicio then starts fmGoogleDriveBackup, and the screen is built from that intent.
        backup = Robolectric.buildActivity(fmGoogleDriveBackup.class, shadowOf(inicio).getNextStartedActivity()).setup().get();
        // casoSubirFin is the state after the first upload, and only then must the enter button be
        // visible.
        esperarCaso(fmGoogleDriveBackup.casoSubirFin);
        View ingreso = backup.findViewById(R.id.backup_btn_ingreso);
        assertEquals(View.VISIBLE, ingreso.getVisibility());
        ingreso.performClick();
        return shadowOf(backup).getNextStartedActivity();
    }

    /** Lets the Drive calls run until the screen reaches this state. */
    private void esperarCaso(String caso) {
        // idleFor moves the main looper on by 20 ms and runs what was posted, and the real 20 ms
        // sleep gives other threads time. The 500 rounds allow about ten seconds of real waiting
        // before failing with the state that was reached.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (fmGoogleDriveBackup.sEnProceso.equals(caso)) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is rethrown unchecked, so the test stops instead of going on
                // with a shorter wait.
                throw new RuntimeException(e);
            }
        }
        fail("sin llegar a " + caso + ", en " + fmGoogleDriveBackup.sEnProceso);
    }

    private View fila(int posicion) {
        RecyclerView lista = backup.findViewById(R.id.rvw_listCopia);
        // A RecyclerView builds row holders only after measure and layout, so a 1080x1920 pass is
        // forced before a row is looked up.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** Rows in each table, in TABLAS order. */
    private static String filas(SQLiteDatabase db) {
        StringBuilder filas = new StringBuilder();
        for (String tabla : TABLAS) {
            // Table names are concatenated into the SQL because they cannot be bound as
            // parameters, and they come only from TABLAS.
            try (Cursor c = db.rawQuery("SELECT count(*) FROM " + tabla, null)) {
                c.moveToFirst();
                filas.append(filas.length() > 0 ? " " : "").append(c.getInt(0));
            }
        }
        // The handle is closed here, so callers must not use it again after filas returns.
        db.close();
        return filas.toString();
    }

    /** The uploaded copy, opened as a database. */
    private static SQLiteDatabase copia(ServidorDrive.Archivo archivo) throws Exception {
        // The bytes the server holds for the file are written to a temporary file and opened
        // read-only, so filas can count its rows.
        File temporal = File.createTempFile("copia", ".db");
        Files.write(temporal.toPath(), archivo.contenido);
        return SQLiteDatabase.openDatabase(temporal.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
