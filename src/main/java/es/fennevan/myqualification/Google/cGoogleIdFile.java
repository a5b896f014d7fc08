package es.fennevan.myqualification.Google;

/**
 * One copy of the database in the account's Drive app-data folder: its Drive file id and the
 * local date it was last changed, as fmGoogleDriveBackup lists it.
 */
public class cGoogleIdFile {
    private String idGoogleFile;
    private String fechaGoogleFile;

    public String getIdGoogleFile() {
        return idGoogleFile;
    }

    public void setIdGoogleFile(String idGoogleFile) {
        this.idGoogleFile = idGoogleFile;
    }

    public String getFechaGoogleFile() {
        return fechaGoogleFile;
    }

    public void setFechaGoogleFile(String fechaGoogleFile) {
        this.fechaGoogleFile = fechaGoogleFile;
    }
}
