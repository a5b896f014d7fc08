/*
 * Robolectric tests of the home screen. They check the teacher labels, that the first six of the
 * grid's seven entries open their fragments, that the seventh starts the backup activity only when
 * there is a connection, and that the rate button opens the app's store page. conexion fakes the
 * network state through Robolectric's ConnectivityManager shadow before the backup entry is
 * tapped.
 */
package es.fennevan.myqualification;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import es.fennevan.myqualification.Fragmentos.fragAlumno;
import es.fennevan.myqualification.Fragmentos.fragArea;
import es.fennevan.myqualification.Fragmentos.fragAsistencia;
import es.fennevan.myqualification.Fragmentos.fragCalificaciones;
import es.fennevan.myqualification.Fragmentos.fragEscalaNota;
import es.fennevan.myqualification.Fragmentos.fragGrupo;
import es.fennevan.myqualification.Fragmentos.fragInicio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen: the teacher, the seven-entry menu grid and the rate-app button. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * false sets no active network; true sets a connected Wi-Fi network.
     */
    private static void conexion(MainActivity activity, boolean conectado) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(!conectado ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void inicioMuestraDocenteYCadaEntradaAbreSuPantalla() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        assertTrue(PruebaApp.actual(activity) instanceof fragInicio);
        // The labels show the teacher PruebaApp registered; the first name comes out upper-cased
        // and the email as given.
        assertEquals("ANA", ((TextView) activity.findViewById(R.id.frag_inicio_Etext1)).getText().toString());
        assertEquals("cuenta1@example.com", ((TextView) activity.findViewById(R.id.frag_inicio_Etext3)).getText().toString());

        GridView grid = activity.findViewById(R.id.frag_inicio_gridview);
        // The grid has seven entries, and the loop checks only the first six; entry 6 is tested
        // apart because it depends on the network.
        assertEquals(7, grid.getAdapter().getCount());
        // Grid order: institución, estudiante, asignatura, asistencia, calificaciones, escala de nota.
        Class<?>[] pantallas = {fragGrupo.class, fragAlumno.class, fragArea.class, fragAsistencia.class,
                fragCalificaciones.class, fragEscalaNota.class};
        for (int i = 0; i < pantallas.length; i++) {
            PruebaApp.clicFila(grid, i);
            assertEquals(pantallas[i], PruebaApp.actual(activity).getClass());
            // After each entry the test goes back home and looks up the grid again, since the home
            // view is rebuilt.
            activity.getSupportFragmentManager().popBackStackImmediate();
            PruebaApp.esperar();
            grid = activity.findViewById(R.id.frag_inicio_gridview);
        }

        // Copia de seguridad: with a connection it starts the backup activity, telling it where it came from.
        conexion(activity, true);
        PruebaApp.clicFila(grid, 6);
        Intent copia = shadowOf(activity).getNextStartedActivity();
        assertEquals(fmGoogleDriveBackup.class.getName(), copia.getComponent().getClassName());
        // The "Dato" extra names the activity that started the backup.
        assertEquals("MainActivity", copia.getStringExtra("Dato"));

        // Valorar: the app's store page.
        activity.findViewById(R.id.bt_valorar_app).performClick();
        Intent tienda = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        // The store page's address is built from the package name of the running app.
        assertEquals("market://details?id=" + activity.getPackageName(), tienda.getDataString());
    }

    @Test
    public void copiaDeSeguridadSinConexionNoAbreNada() {
        MainActivity activity = PruebaApp.abrirMainActivity();
        // Without a connection, tapping entry 6 starts nothing and the home screen stays.
        conexion(activity, false);
        PruebaApp.clicFila(activity.findViewById(R.id.frag_inicio_gridview), 6);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(PruebaApp.actual(activity) instanceof fragInicio);
    }
}
