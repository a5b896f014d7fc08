package es.fennevan.myqualification;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import es.fennevan.myqualification.Entidad.Docente;
import es.fennevan.myqualification.Utilidades.ConexionSQLiteHelper;
import es.fennevan.myqualification.Utilidades.dbmyqualification;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a signed-in, registered teacher and MainActivity opened on the home screen. */
public class PruebaApp {

    /** Plays the user answering the sign-in intent with this account. */
    public static void iniciarSesion(String idGoogle) {
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        Intent respuesta = new Intent().putExtra(GoogleSignIn.EXTRA_CUENTA,
                new GoogleSignInAccount(idGoogle, "Ana", "Ruiz", idGoogle + "@example.com", null));
        GoogleSignIn.getSignedInAccountFromIntent(respuesta);
    }

    /** Signs in, opens the account's database with its teacher registered, and starts MainActivity. */
    public static MainActivity abrirMainActivity() {
        iniciarSesion("cuenta1");
        MainActivity.conn = new ConexionSQLiteHelper(RuntimeEnvironment.getApplication(), "cuenta1", null, dbmyqualification.Versiondb);
        new Docente().RegistrarDocente("Ana", "Ruiz", "cuenta1@example.com", "cuenta1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        return activity;
    }

    /** Runs what the main looper has pending. */
    public static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in MainActivity's container. */
    public static Fragment actual(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_contenedor);
    }

    /** Clicks the row of an AdapterView (a ListView or GridView) at this position. */
    public static void clicFila(AdapterView<?> lista, int posicion) {
        View fila = lista.getAdapter().getView(posicion, null, lista);
        lista.performItemClick(fila, posicion, lista.getAdapter().getItemId(posicion));
        esperar();
    }
}
