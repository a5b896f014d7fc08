/*
 * Runs the Google Drive backup screen that follows sign-in. On each onStart it reads the signed-in
 * account, opens the local database named after the account id, and then either goes straight to
 * MainActivity or lists the backups kept in the Drive app-data folder. Every step goes through
 * Procesos, which stores the state name in sEnProceso and sets the progress bar, message and
 * buttons for that state. Listing, uploading, downloading and deleting each start a Drive task
 * whose listeners move on to the matching end state, or to the error state on failure. When a
 * listing finds no copy, an upload starts by itself, and on a first run the teacher and sample
 * data are registered before that upload.
 */
package es.fennevan.myqualification;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Asistencia;
import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.Docente;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Entidad.RangoNota;
import es.fennevan.myqualification.Google.DriveServiceHelper;
import es.fennevan.myqualification.Google.GoogleIdFileAdaptadorRecy;
import es.fennevan.myqualification.Google.cGoogleIdFile;
import es.fennevan.myqualification.Google.cGoogleImagen;
import es.fennevan.myqualification.Utilidades.ConexionSQLiteHelper;
import es.fennevan.myqualification.Utilidades.Fechas;
import es.fennevan.myqualification.Utilidades.dbmyqualification;

import java.util.ArrayList;
import java.util.Collections;

public class fmGoogleDriveBackup extends AppCompatActivity   {

    private static final String Tag = fmGoogleDriveBackup.class.getSimpleName();
    //Constantes para Procesos
    static final String casoInicio = "INICIO";
    /**
     * REGISTRO and REGISTROFIN cover registering the teacher locally on a first run; in Procesos,
     * REGISTROFIN also runs the SUBIR screen state.
     */
    static final String casoRegistro = "REGISTRO";
    static final String casoRegistroFin = "REGISTROFIN";
    static final String casoError = "ERROR";
    static final String casoSubir = "SUBIR";
    static final String casoSubirFin = "SUBIRFIN";
    static final String casoBusqueda = "BUSQUEDA";
    static final String casoBusquedaFin = "BUSQUEDAFIN";
    static final String casoDescargar = "DESCARGAR";
    static final String casoDescargarFin = "DESCARGARFIN";
    static final String casoEliminar = "ELIMINAR";
    static final String casoEliminarFin = "ELIMINARFIN";
    //Estado
    static String sEnProceso = "NS";
    //Cuenta
    static String dnombre, dapellido, idgoogle, demail;
    //Interface Grafica
    TextView txv_correo,txv_mensaje;
    Button btnIngreso, btnCancelar, btnNuevo;
    Context context;
    /**
     * Simple class name of the screen that opened this one, taken from the "Dato" extra. Comparing
     * it with MainActivity's simple name chooses between the first-run flow from sign-in and the
     * flow from inside the app.
     */
    public String AnteriorActivity;
    /**
     * Set by void_ListarFileDB and read by CasoBusquedaFin, which uses it to choose between
     * showing the list and uploading a first copy.
     */
    boolean existeCopia=false;
    /**
     * Rows of the latest listing; the item click handlers index into this field by adapter
     * position.
     */
    ArrayList<cGoogleIdFile> listsGoogleIdFile;
    RecyclerView mRecyclerView;
    ProgressBar mProgressBar;
    ImageView imFoto;
    LinearLayout lineaImagen;

    // Drive service.
    private DriveServiceHelper mDriveServiceHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_google_drive_backup);

        Intent intent = getIntent();
        String Dato = intent.getStringExtra("Dato");

        if (Dato != null) {
            AnteriorActivity = Dato;
        }
        context = this;
        mRecyclerView = findViewById(R.id.rvw_listCopia);
        txv_correo = findViewById(R.id.backup_txv_correo);
        txv_mensaje = findViewById(R.id.backup_txv_mensaje);
        btnIngreso = findViewById(R.id.backup_btn_ingreso);
        btnCancelar = findViewById(R.id.backup_btn_cancelar);
        btnNuevo = findViewById(R.id.backup_btn_nuevo);
        imFoto =findViewById(R.id.backup_img);
        lineaImagen =findViewById(R.id.backup_linea_img);

        mProgressBar = findViewById(R.id.backup_progressBar);
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorblanco), PorterDuff.Mode.MULTIPLY);

        btnIngreso.setOnClickListener((v) -> IngresarMainActivity());
        btnCancelar.setOnClickListener((v) -> onBackPressed());
        // The New button uploads the current local database as another copy; the registration step
        // inside is skipped once a teacher row exists.
        btnNuevo.setOnClickListener((v) -> void_Drive_SubirDB());

        // This only hides the three buttons. The account check is left to onStart, so it also runs
        // again each time the screen comes back to the foreground.
        Procesos(casoInicio);
    }

    @Override
    protected void onStart() {
        super.onStart();
        InicioStart();
    }

    private void InicioStart() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        updateUI(account);
    }


    private void updateUI(GoogleSignInAccount account) {
        if (account != null) {

            idgoogle = account.getId();
            dnombre = account.getGivenName();
            dapellido = account.getFamilyName();
            demail = account.getEmail();
            // The SQLite helper named after the account id goes into the static MainActivity.conn
            // before any Docente query in this class runs.
            MainActivity.conn = new ConexionSQLiteHelper(this, idgoogle, null, dbmyqualification.Versiondb);

            // A registered teacher who arrives from anywhere but MainActivity skips the backup
            // step. Arriving from MainActivity always reaches the Drive listing, whether or not a
            // teacher row exists.
            if ((new Docente().Recuperar_Datos_Docente_ID(idgoogle).size()>=1)
                    &&(!AnteriorActivity.equals(MainActivity.class.getSimpleName())))
            {
                IngresarMainActivity();
            }else
            {
                txv_correo.setText(account.getEmail());
                // Use the authenticated account to sign in to the Drive service.
                GoogleAccountCredential credential =
                        GoogleAccountCredential.usingOAuth2(
                                this, Collections.singleton(DriveScopes.DRIVE_APPDATA));
                // The credential is limited to the DRIVE_APPDATA scope, the hidden per-app folder
                // that fmInicio also requests at sign-in.
                NetHttpTransport mHttpTransport = new NetHttpTransport();
                credential.setSelectedAccount(account.getAccount());

                Drive.Builder driveBuilder =
                        new Drive.Builder(
                                mHttpTransport,
                                new GsonFactory(),
                                credential)
                                .setApplicationName(getString(R.string.app_name));
                // Unset in the shipped app (Google's Drive); runs and tests point it at the
                // Drive replacement in stubs/.
                String driveRootUrl = System.getProperty("drive.rootUrl");
                if (driveRootUrl != null) {
                    driveBuilder.setRootUrl(driveRootUrl);
                }
                Drive googleDriveService = driveBuilder.build();
                // Every Drive call in this class goes through this helper; the upload, download
                // and delete methods test it for null first.
                mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                Log.i(Tag, "conexion mDriveServiceHelper");

                void_DrivelistarDB();

            }

            try {
                // An account with no photo URL makes toString throw here. The catch only logs it,
                // so the screen carries on without the picture.
                String urlImagen = account.getPhotoUrl().toString();
                // The picture is loaded into imFoto at the height of its row layout, using the URL
                // and the account id.
                new cGoogleImagen(imFoto,this.getBaseContext(),lineaImagen.getLayoutParams().height)
                        .execute(new String[]{urlImagen, account.getId()});

            } catch (Exception e) {
                Log.i(Tag, "No Carga Imagen");
            }
        } else {
            // With no signed-in account, the screen takes the same way out as the error state.
            void_RetornoLogin();
        }
    }

    public void void_DrivelistarDB() {
        // The account id is both the local database name and the file name the listing keeps. It
        // is read before the asynchronous call starts.
        String NombreDB=idgoogle;
        Procesos(casoBusqueda);

        mDriveServiceHelper.ListarArchivosDBOculta()
                .addOnSuccessListener(fileList -> {
                     // On success the rows are filtered, and then void_ListarFile rebuilds the
                     // list and ends in BUSQUEDAFIN. Any failure goes to the error state.
                     listsGoogleIdFile = void_ListarFileDB(fileList, NombreDB);
                    void_ListarFile(listsGoogleIdFile);
                })
                .addOnFailureListener(exception -> {
                    Procesos(casoError);
                    Log.e(Tag, "Error al Listar db google");
                });

    }

    /**
     * Keeps only files named exactly NombreDB, in listing order. existeCopia becomes true on the
     * first of them, whatever other files the folder holds.
     */
    public ArrayList<cGoogleIdFile> void_ListarFileDB( FileList fileList, String NombreDB) {
        String nombrefile;
        String idGoogleFile;
        String fechafile;

        ArrayList<cGoogleIdFile> listsGoogleIdFile = new ArrayList<>();

        if (fileList != null) {
            int totalFiles = fileList.getFiles().size();
            // Set again by each listing, so a copy deleted since the last one no longer counts.
            existeCopia = false;

            // A null listing returns an empty list and leaves existeCopia as it was. An empty
            // folder leaves it false, so CasoBusquedaFin starts an upload.
            if (totalFiles > 0) {
                for (com.google.api.services.drive.model.File file : fileList.getFiles()) {
                    nombrefile = file.getName();

                    if (nombrefile.equals(NombreDB)) {
                        idGoogleFile = file.getId();
                        // The modified-by-me time of the Drive file is turned from UTC into a
                        // local time string, which becomes the date shown on the row.
                        fechafile = Fechas.uTCToLocal(file.getModifiedByMeTime().toString());
                        cGoogleIdFile googleIdFile = new cGoogleIdFile();
                        googleIdFile.setFechaGoogleFile(fechafile);
                        googleIdFile.setIdGoogleFile(idGoogleFile);
                        listsGoogleIdFile.add(googleIdFile);

                        // Any file named after the account is a copy, so a file with another name
                        // beside it does not hide it.
                        if (listsGoogleIdFile.size() == 1) {
                            existeCopia = true;
                            Log.i(Tag, "Existe Copias copias");
                        }
                    }
                }
            } else {
                Log.i(Tag, "Sin Copias copias");

            }
         }
        return listsGoogleIdFile;
    }

    private void void_ListarFile(ArrayList<cGoogleIdFile> listsGoogleDrive) {
        // A new adapter is built over the list on each listing. After that, BUSQUEDAFIN runs, and
        // it may start an upload straight away.
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        GoogleIdFileAdaptadorRecy mAdapter = new GoogleIdFileAdaptadorRecy(context, listsGoogleDrive);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GoogleIdFileAdaptadorRecy.OnItemGoogleIdFileClickListener() {

            @Override
            public void onItemClick(int position) {
                // The id is read from the field rather than from the parameter; when the call
                // comes from void_DrivelistarDB, both hold the same list.
                final String fileId = listsGoogleIdFile.get(position).getIdGoogleFile();
                // The popup is anchored to the whole list rather than to the tapped row.
                PopupMenu popup = new PopupMenu(context, mRecyclerView);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.menu_descargarbk, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener((MenuItem item) -> {
                    // Restore downloads the copy over the local database. Delete removes the Drive
                    // file and then lists the copies again.
                    switch (item.getItemId()) {
                        case R.id.menu_descargabk_resta:
                            void_Drive_DescargarDB(fileId);

                            break;
                        case R.id.menu_descargabk_elimi:
                            void_Drive_EliminarDB(fileId);
                            break;
                    }
                    return true;
                });
                popup.show();
            }

            @Override
            public void onRestaurarClick(int position, View v) {
                String idGoogleFile = listsGoogleIdFile.get(position).getIdGoogleFile();
                // The row's own restore and delete buttons call the same methods as the popup
                // menu, without showing it.
                void_Drive_DescargarDB(idGoogleFile);
            }

            @Override
            public void onEliminarClick(int position, View v) {
                String idGoogleFile = listsGoogleIdFile.get(position).getIdGoogleFile();
                void_Drive_EliminarDB(idGoogleFile);
            }
        });


        Procesos(casoBusquedaFin);
    }

    private void IngresarMainActivity() {
                Intent mainIntent = new Intent(this, MainActivity.class);
                // Clearing the task leaves MainActivity as the only screen, so Back does not
                // return here.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
            }

    private void IngresarDatosEjemplo() {
        // Seeds a new account with one example of each record. The row id returned by each insert
        // is passed as a string to link the next one: for example, idGrupo and idCurso form the
        // GrupoCurso row that the student link and the attendance both hang from.
        long idCurso = new Curso().RegistrarCurso("1", "SECOND - MATHEMATICS", "", this);
        long idAlumno = new Alumno().RegistrarAlumno("1","NAME","MAST NAME","","","",this);
        long idGrupo = new Grupo().RegistrarGrupo("1","INSTITUTION");
        long idGrupoCurso = new GrupoCurso().RegistrarGrupoCurso(Long.toString(idGrupo), Long.toString(idCurso));
        long idGrupoCursoAlumno =new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(Long.toString(idGrupoCurso), Long.toString(idAlumno));
        long idEscalaNota = new EscalaNota().RegistrarEscalaNota("1","NUMERIC",-14575885);
        long lonRangoNota1 = new RangoNota().RegistrarRangoNota(Long.toString(idEscalaNota), "N/S",-3688007,-26624);
        Log.i("lonRangoNota1", String.valueOf(lonRangoNota1));
        long lonRangoNota2 = new RangoNota().RegistrarRangoNota(Long.toString(idEscalaNota), "01",-3688007,-26624);
        Log.i("lonRangoNota2", String.valueOf(lonRangoNota2));

        long idCalificacion= new Calificaciones().RegistrarCalificacion("1", Long.toString(idEscalaNota), "10/07/2019","EXAM 01");
        long lonCalificacionNota = new CalificacionesNota().RegistrarNotaAlumno(Long.toString(idGrupoCursoAlumno),Long.toString(idCalificacion),"01",-1670526);
        Log.i("lonCalificacionNota", String.valueOf(lonCalificacionNota));

        long idAsistencia=new Asistencia().RegistrarAsistencia("1",Long.toString(idGrupoCurso),"10/07/2019 17:07","JAUNT");
        long lonAsistenciaEstado = new AsistenciaEstado().RegistrarAsistenciaEstado(Long.toString(idAsistencia),Long.toString(idGrupoCurso),this);
        Log.i("lonAsistenciaEstado", String.valueOf(lonAsistenciaEstado));
    }

    private void void_RetornoLogin() {
        // Arriving from MainActivity, a failure only shows a snackbar and goes back. Otherwise the
        // Google access is revoked, so the next sign-in asks for consent again, and fmInicio
        // restarts as a fresh task.
        if ((AnteriorActivity.equals(MainActivity.class.getSimpleName())))
        {
            Snackbar.make(imFoto,R.string.sin_conexion_inter, 3000).show();
            onBackPressed();

        }else {

           // Because this is a complete listener, fmInicio restarts whether the revocation
           // succeeds or fails.
           GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess().addOnCompleteListener(this, task -> {
                    Intent nuevaactividad = new Intent(this, fmInicio.class);
                    nuevaactividad.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(nuevaactividad);
                });
        }
    }

    private void Procesos(String CasoP){
        // The state name is stored before the dispatch, so after REGISTROFIN falls through,
        // sEnProceso still reads REGISTROFIN. A name with no case only changes sEnProceso.
        sEnProceso=CasoP;
                switch (CasoP) {
            case casoInicio:
                CasoInicio();
                break;
            case casoBusqueda:
                CasoBusqueda();
                break;
            case casoBusquedaFin:
                CasoBusquedaFin();
                break;
            case casoRegistro:
                CasoRegistro();
                break;
            case casoRegistroFin:
                CasoRegistroFin();
                // continues into the upload state
            case casoSubir:
                CasoSubir();
                break;
            case casoError:
                CasoError();
                break;
            case casoSubirFin:
                CasoSubirFin();
                break;
            case casoDescargar:
                CasoDescargar();
                break;
            case casoDescargarFin:
                CasoDescargarFin();
                break;
            case casoEliminar:
                CasoEliminar();
                break;
            case casoEliminarFin:
                CasoEliminarExito();
                break;
        }
    }

    private void CasoInicio() {
        btnIngreso.setVisibility(View.GONE);
        btnCancelar.setVisibility(View.GONE);
        btnNuevo.setVisibility(View.GONE);
    }

    private void CasoBusqueda() {
        txv_mensaje.setText(getString(R.string.busqueda));
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void CasoBusquedaFin() {
        // With no copy on Drive, an upload starts at once, so the first listing for an account is
        // followed by making a copy.
        if (!existeCopia){
            void_Drive_SubirDB();
        }else{
            txv_mensaje.setText(getString(R.string.men_copia_seguridad_recuperada));
            btnIngreso.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);

            // Arriving from sign-in, no button is shown here. Restoring a row is what brings up
            // the enter button, through CasoDescargarFin.
            if ((AnteriorActivity.equals(MainActivity.class.getSimpleName())))
            {
                btnCancelar.setVisibility(View.VISIBLE);
                btnNuevo.setVisibility(View.VISIBLE);
            }
        }
    }
    public void CasoRegistro() {
        txv_mensaje.setText(getString(R.string.men_copia_seguridad_registrando));
        mProgressBar.setVisibility(View.VISIBLE);
        btnIngreso.setVisibility(View.GONE);
    }

    /**
     * Because Procesos falls through into CasoSubir, the enter button shown here for the sign-in
     * flow is hidden again straight away, and the progress bar stays on.
     */
    public void CasoRegistroFin() {
        if ((AnteriorActivity.equals(MainActivity.class.getSimpleName())))
        {
            Snackbar.make(imFoto,R.string.proceso_completado, 3000).show();

        }else {
            mProgressBar.setVisibility(View.GONE);
            btnIngreso.setVisibility(View.VISIBLE);
        }
    }

    public void CasoSubir() {
        mProgressBar.setVisibility(View.VISIBLE);
        txv_mensaje.setText(getString(R.string.men_copia_seguridad_actualizar));
        mProgressBar.setVisibility(View.VISIBLE);
        btnIngreso.setVisibility(View.GONE);
        btnCancelar.setVisibility(View.GONE);
        btnNuevo.setVisibility(View.GONE);
    }

    public void CasoSubirFin() {
        // Arriving from MainActivity, a finished upload reruns InicioStart, which lists the copies
        // again and refreshes the screen. Arriving from sign-in, it shows the enter button
        // instead.
        if ((AnteriorActivity.equals(MainActivity.class.getSimpleName())))
        {
            InicioStart();

        }else {
           mProgressBar.setVisibility(View.GONE);
            txv_mensaje.setText(R.string.men_copia_seguridad_generado);

            btnIngreso.setVisibility(View.VISIBLE);
        }
    }
    public void CasoDescargar() {
        mProgressBar.setVisibility(View.VISIBLE);
        txv_mensaje.setText(getString(R.string.men_copia_seguridad_descargar));
        btnIngreso.setVisibility(View.GONE);
        btnCancelar.setVisibility(View.GONE);
        btnNuevo.setVisibility(View.GONE);
    }
    public void CasoDescargarFin() {
        txv_mensaje.setText(R.string.men_copia_seguridad_descargar_completa);

        // Back inside the app, the Cancel and New buttons return. Arriving from sign-in, the enter
        // button leads on to MainActivity.
        if ((AnteriorActivity.equals(MainActivity.class.getSimpleName())))
        {
            btnCancelar.setVisibility(View.VISIBLE);
            btnNuevo.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }else {
            mProgressBar.setVisibility(View.GONE);
            btnIngreso.setVisibility(View.VISIBLE);
        }

    }

    public void CasoEliminarExito() {
        // A delete is followed by a new listing. If the deleted file was the account's last copy,
        // existeCopia becomes false and CasoBusquedaFin uploads a new copy at once.
        void_DrivelistarDB();
    }

    public void CasoEliminar() {
        txv_mensaje.setText(R.string.men_copia_seguridad_eliminado);
        mProgressBar.setVisibility(View.VISIBLE);
        btnNuevo.setVisibility(View.GONE);
        btnCancelar.setVisibility(View.GONE);
        btnIngreso.setVisibility(View.GONE);
    }
    private void CasoError() {
        // Every Drive failure, from any operation, leaves the screen through void_RetornoLogin.
        void_RetornoLogin();
    }

    private void void_Drive_SubirDB() {
        String NombreDB=idgoogle;

        if (mDriveServiceHelper != null)
        {
            // A first run, meaning no teacher row for the account, registers the teacher. Only a
            // positive row id also adds the sample data and runs REGISTROFIN; if the insert fails,
            // the upload below still goes ahead.
            if (new Docente().Recuperar_Datos_Docente_ID(idgoogle).size()<1) {
                Procesos(casoRegistro);
                long idDocente = new Docente().RegistrarDocente(dnombre,dapellido, demail,idgoogle);

                if(idDocente>0) {
                   IngresarDatosEjemplo();
                    Procesos(casoRegistroFin);
                }
            }
                // The uploaded file is the local database named after the account id, the same
                // name the SQLite helper was opened with in updateUI.
                java.io.File fileDB = getDatabasePath(NombreDB);
                String pathnameDB = fileDB.getAbsolutePath();
                Procesos(casoSubir);

                 mDriveServiceHelper.SubirArchivoOculto(pathnameDB)
                        .addOnSuccessListener(googleDriveFileHolder -> {
                            Procesos(casoSubirFin);
                            Log.i(Tag, "Subir DB Nuevo Registro");

                        })
                        .addOnFailureListener((e) -> {
                            Procesos(casoError);
                            Log.i(Tag, "Error Subir DB Nuevo Registro");

                        });

         }else {
            // A null helper means updateUI never built a Drive client, so the user is sent back
            // the same way as on an error.
            void_RetornoLogin();
        }
    }

    private void void_Drive_DescargarDB(final String idGoogleFile) {

        Procesos(casoDescargar);

                final String NombreDB=idgoogle;

                // The download target is the local database path for the account.
                java.io.File fileDB = getDatabasePath(NombreDB);
                final String pathnameDB = fileDB.getAbsolutePath();

                if (mDriveServiceHelper != null)
                {
                    mDriveServiceHelper.DescargarArchivoOculto(idGoogleFile,pathnameDB)
                            .addOnSuccessListener(resultado -> {
                                // After a successful download, a file named after the account id
                                // with a trailing B is renamed to the plain database name in the
                                // same folder. When no such file exists, renameTo returns false
                                // and nothing is moved.
                                final java.io.File newnameBAD= getDatabasePath(NombreDB+"B");
                                final java.io.File oldnameBAD = new java.io.File(newnameBAD.getParentFile(), NombreDB);

                                newnameBAD.renameTo(oldnameBAD);


                                 Log.i(Tag, "Descarga de DB Exito");


                                Procesos(casoDescargarFin);
                            })
                            .addOnFailureListener((e) -> {
                                Procesos(casoError);
                                Log.i(Tag, "Error Descarga de DB Exito");
                            });

                }
       }

    private void void_Drive_EliminarDB(String idGoogleFile) {
        Procesos(casoEliminar);
        if (mDriveServiceHelper != null) {
            mDriveServiceHelper.EliminarArchivoOculto(idGoogleFile)
                    .addOnSuccessListener(resultado -> {
                        Log.i(Tag, "Eliminar DB correcto");

                        Procesos(casoEliminarFin);
                    })
                    .addOnFailureListener((e) -> {
                        Procesos(casoError);
                        Log.i(Tag, "Error Eliminar DB correcto");

                    });
        }

    }
}
