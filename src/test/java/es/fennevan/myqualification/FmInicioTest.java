/*
 * Checks fmInicio's sign-in button. With Robolectric's default network, a tap starts an activity
 * carrying the sign-in action. After the ConnectivityManager is set to report no active network,
 * the same tap starts nothing and shows a Snackbar with the sin_conexion_inter text.
 */
package es.fennevan.myqualification;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FmInicioTest {

    @Test
    public void elBotonPideElInicioDeSesionSoloConConexion() {
        fmInicio activity = Robolectric.buildActivity(fmInicio.class).setup().get();
        ViewGroup signIn = activity.findViewById(R.id.btsign_in_button);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        View boton = signIn.getChildAt(0); // the button the user taps inside SignInButton

        boton.performClick();
        // getNextStartedActivity removes the intent it returns, so the later assertNull sees only
        // what the second tap started.
        Intent enviado = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleSignInClient.ACCION_SIGN_IN, enviado.getAction());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check find no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        boton.performClick();
        // Lets the Snackbar be shown before its text view is looked up.
        PruebaApp.esperar();
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView mensaje = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.sin_conexion_inter), mensaje.getText().toString());
    }
}
