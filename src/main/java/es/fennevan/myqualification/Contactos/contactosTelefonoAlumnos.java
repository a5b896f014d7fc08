/*
 * Reads the device's phone contacts on a background thread and turns each phone entry into an
 * Alumno, sorted by display name. For each phone row it runs a second query for the same contact's
 * email rows. It then adds the entry only if no earlier Alumno has the same name, email and
 * space-free number. The caller gets a Task that completes with the list, or fails if the work
 * throws.
 */
package es.fennevan.myqualification.Contactos;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import es.fennevan.myqualification.Entidad.Alumno;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class contactosTelefonoAlumnos {
    /**
     * One single-thread executor per instance, so repeated calls on the same object run their
     * queries one after another, never at the same time.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Despite sharing the class name this is an ordinary method, not a constructor, because it
     * declares a return type.
     */
    public Task<ArrayList> contactosTelefonoAlumnos(Context context) {
        return Tasks.call(mExecutor, () -> {
            ArrayList<Alumno> Lista_Alumnos = new ArrayList<>();
            Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;
            // Selection keeps only data rows whose mimetype is a phone number and whose number
            // column has a value.
            StringBuilder dataFilter = new StringBuilder("mimetype");
            dataFilter.append(" ='");
            dataFilter.append(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            dataFilter.append("'");
            dataFilter.append(" AND ");
            dataFilter.append(ContactsContract.CommonDataKinds.Phone.NUMBER);
            dataFilter.append(" IS NOT NULL ");
            // Rows come back ordered by display name ascending, and that order is kept in the
            // result.
            StringBuilder order = new StringBuilder(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            order.append(" ASC ");

            ContentResolver contentResolver = context.getContentResolver();
            // A null projection returns every column, so the lookups by column name below all
            // resolve.
            Cursor cursor = contentResolver.query(CONTENT_URI, null,
                    dataFilter.toString(), null, order.toString());

            while (cursor.moveToNext()) {
                // _ID is the data row's id, one per phone number, so a contact with two numbers
                // gives two rows; it is parsed to an int when the Alumno is built.
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Stays empty when the contact has no email row.
                String email = "";
                Cursor emailCur = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "='" + contactId + "'", null, null);
                // Each pass overwrites email, so when a contact has several addresses only the
                // last row returned is kept.
                while (emailCur.moveToNext()) {
                    email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                }
                //Duplicados
                String Duplicado="1";
                if(Lista_Alumnos.size()>0){
                    // Backwards scan over the Alumnos built so far. Setting j to 0 makes the j--
                    // end the loop after the first match. Example: "600 12 34" and "6001234" for
                    // the same name and email both reduce to "6001234", so the second is skipped.
                    for(int j=(Lista_Alumnos.size()-1);j>=0;j--){
                        String sNombre=Lista_Alumnos.get(j).getsAlumno_Nombre();
                        String sCorreo=Lista_Alumnos.get(j).getsAlumno_Correo();
                        String sTelefono=Lista_Alumnos.get(j).getsAlumno_Numero_telefono().trim().replace(" ","");
                        if(sNombre.equals(displayName) && sCorreo.equals(email) && sTelefono.equals(phoneNo.trim().replace(" ",""))){
                            Duplicado="0";
                            j=0;
                        }
                    }
                }
                if(Duplicado.equals("1")){
                    Alumno alumno=new Alumno();
                    // Assumes _ID is numeric; a non-numeric value makes parseInt throw and fails
                    // the Task.
                    alumno.setIdAlumno(Integer.parseInt(id));
                    alumno.setsAlumno_Nombre(displayName);
                    alumno.setsAlumno_Numero_telefono(phoneNo.trim().replace(" ",""));
                    alumno.setsAlumno_Correo(email);
                    alumno.setsAlumno_chek(false);
                    Lista_Alumnos.add(alumno);
                }
                // The email cursor is closed on every pass, whether or not the entry was added.
                emailCur.close();
            }
            cursor.close();
            return Lista_Alumnos;
        });

    }
}
