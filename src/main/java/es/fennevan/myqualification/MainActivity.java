package es.fennevan.myqualification;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import es.fennevan.myqualification.Entidad.Docente;
import es.fennevan.myqualification.Fragmentos.fragInicio;
import es.fennevan.myqualification.Utilidades.ConexionSQLiteHelper;
import es.fennevan.myqualification.Utilidades.dbmyqualification;

import java.util.ArrayList;

/**
 * Main screen after sign-in. It holds the fragment container every screen is shown in, and the
 * account's database, Google id and teacher id that the Entidad classes read.
 */
public class MainActivity extends AppCompatActivity {

    private static final int RC_PERMISO_ALMACENAMIENTO = 1;
    //Base de datos de la cuenta, abierta por fmGoogleDriveBackup
    public static ConexionSQLiteHelper conn;
    //Cuenta de Google y su docente en TDocente
    public static String idgoogle;
    public static String idDocente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            idgoogle = account.getId();
        }
        // The database is named after the Google id, as fmGoogleDriveBackup opens it.
        if (conn == null) {
            conn = new ConexionSQLiteHelper(this, idgoogle, null, dbmyqualification.Versiondb);
        }
        ArrayList<Docente> docentes = new Docente().Recuperar_Datos_Docente_ID(idgoogle);
        if (docentes.size() > 0) {
            idDocente = String.valueOf(docentes.get(0).getIdDocente());
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_contenedor, new fragInicio(), "fragInicio")
                    .commit();
        }
    }

    /**
     * Shows fragment in the container with IDs under the argument "IDs", and keeps the change on
     * the back stack so Back returns to the previous screen.
     */
    public void CambiarFragmento(String[] IDs, Fragment fragment, String tag) {
        Bundle args = new Bundle();
        args.putStringArray("IDs", IDs);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_contenedor, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Starts the activity of the given class, telling it in "Dato" which screen it came from.
     */
    public void CambiarFormularioActivi(String Dato, Activity activity) {
        Intent intent = new Intent(this, activity.getClass());
        intent.putExtra("Dato", Dato);
        startActivity(intent);
    }

    /**
     * Asks for the storage permission that PDF and Excel reports need to write their files.
     */
    public void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_PERMISO_ALMACENAMIENTO);
        }
    }

    public void set_Title(String title) {
        setTitle(title);
    }

    /**
     * Opens the app's store page to rate it, in the store app or else in the browser.
     */
    public static void AbrirCalificacionesApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }
}
