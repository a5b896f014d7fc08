package es.fennevan.myqualification.Google;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Copies of the database in the account's hidden Drive space (appDataFolder). Every call runs the
 * Drive request on a background thread and returns a Task whose listeners run on the main thread.
 */
public class DriveServiceHelper {
    private static final String Espacio = "appDataFolder";
    private static final String CamposFile = "id, name, modifiedByMeTime";

    private static final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    /**
     * Files of the hidden space with their id, name and modifiedByMeTime.
     */
    public Task<FileList> ListarArchivosDBOculta() {
        return Tasks.call(mExecutor, () ->
                mDriveService.files().list()
                        .setSpaces(Espacio)
                        .setFields("files(" + CamposFile + ")")
                        .execute());
    }

    /**
     * Uploads the file at path to the hidden space as a new copy, named like the file (the
     * database is named after the account id).
     */
    public Task<File> SubirArchivoOculto(String path) {
        return Tasks.call(mExecutor, () -> {
            java.io.File fileDB = new java.io.File(path);
            File metadata = new File()
                    .setParents(Collections.singletonList(Espacio))
                    .setName(fileDB.getName());
            FileContent contenido = new FileContent("application/x-sqlite3", fileDB);

            return mDriveService.files().create(metadata, contenido)
                    .setFields(CamposFile)
                    .execute();
        });
    }

    /**
     * Downloads the copy fileId beside the database, as its name plus "B". The caller renames it
     * over the database.
     */
    public Task<Void> DescargarArchivoOculto(String fileId, String path) {
        return Tasks.call(mExecutor, () -> {
            try (OutputStream salida = new FileOutputStream(path + "B")) {
                mDriveService.files().get(fileId).executeMediaAndDownloadTo(salida);
            }
            return null;
        });
    }

    public Task<Void> EliminarArchivoOculto(String fileId) {
        return Tasks.call(mExecutor, () -> {
            mDriveService.files().delete(fileId).execute();
            return null;
        });
    }
}
