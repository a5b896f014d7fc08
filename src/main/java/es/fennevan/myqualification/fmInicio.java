/*
 * Signs the user in with Google and hands the account to fmGoogleDriveBackup. A sign-in client
 * asking for email and the Drive app-data scope is built in onCreate, and tapping the button
 * starts the sign-in flow only when there is internet. onStart forwards an account that is already
 * signed in, and onActivityResult forwards one from a completed sign-in.
 */
package es.fennevan.myqualification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.services.drive.DriveScopes;

import es.fennevan.myqualification.Utilidades.cConexionInternet;

import javax.annotation.Nullable;

public class fmInicio extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code sent with the sign-in intent; onActivityResult does not compare it.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Set on each onCreate by requestSignIn and read by signIn when the button is tapped.
     */
    private static GoogleSignInClient mGoogleSignInClient;

    String Tag = fmInicio.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fm_inicio);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {});

        SignInButton btsign_in = findViewById(R.id.btsign_in_button);
        btsign_in.setSize(SignInButton.SIZE_STANDARD);
        findViewById(R.id.btsign_in_button).setOnClickListener(this);

        requestSignIn();
    }




    private void requestSignIn() {

        // fmGoogleDriveBackup's Drive credential uses this same DRIVE_APPDATA scope.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.
                Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestEmail().
                requestScopes(new Scope(DriveScopes.DRIVE_APPDATA)). //Fichero de Recurso Oculto
                        build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, signInOptions);
    }


    //Boton LogIn
    public  void signIn() {
        Intent signinIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signinIntent, RC_SIGN_IN);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btsign_in_button:
                cConexionInternet ci = new cConexionInternet();

                // Without a connection the sign-in flow never starts, and a snackbar says so.
                if (ci.conexionInternet(this))
                    signIn();
                else
                    Snackbar.make(view, R.string.sin_conexion_inter, 3000).show();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only negative result codes, such as RESULT_OK (-1), go on to read the account; a
        // cancelled flow (RESULT_CANCELED, 0) leaves the screen as it is.
        if( resultCode < 0) {
            Task<GoogleSignInAccount> signInTask =
                    GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(signInTask);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            // A failed sign-in throws ApiException, which is handled as having no account, so the
            // button stays visible.
            GoogleSignInAccount account =
                    completedTask.getResult(ApiException.class);
            updateUI(account);
        } catch (ApiException e) {
            updateUI(null);
        }
    }

    private void updateUI(@Nullable GoogleSignInAccount account) {
        if (account != null)
        {
            findViewById(R.id.btsign_in_button).setVisibility(View.GONE);
            Ingresar();
        } else {
            findViewById(R.id.btsign_in_button).setVisibility(View.VISIBLE);
        }
    }

    private void Ingresar() {

        // This class's simple name goes as "Dato", so the backup screen treats the visit as coming
        // from sign-in rather than from MainActivity.
        String AnteriorActivity = Tag;
        Intent nuevaactividad = new Intent(this, fmGoogleDriveBackup.class);
        nuevaactividad.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nuevaactividad.putExtra("Dato", AnteriorActivity);
        startActivity(nuevaactividad);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An account already signed in goes straight on, so returning here with a cached account
        // forwards the user again.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        updateUI(account);
    }
}
