package es.fennevan.myqualification.Pdfs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import es.fennevan.myqualification.R;

import java.io.File;
import java.util.List;

/**
 * Helpers for PDFs kept in a folder under the public Downloads directory.
 */
public class Pdf_Utilidades {

    String NOMBRE_DIRECTORIO =  "PDFMyqualification";

    /**
     * Returns null whenever getRuta returns null.
     */
    public File crearFichero(String nombreFichero) {
        File folder = getRuta();
        File   myFile = null;
        if (folder!=null){
            myFile = new File(folder, nombreFichero);
        }
        return myFile;
    }

    /**
     * Returns null when external storage is not mounted, or when the folder can neither be created
     * nor found.
     */
    public File getRuta() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), NOMBRE_DIRECTORIO);
            // mkdirs also returns false when the folder already exists, so exists() is what
            // decides failure.
            if (!file.mkdirs() && !file.exists()) {
                return null;
            }
        }

        return file;
    }


    public void mostarPDF(Context incontext, String path) {
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);
        // The path is the same base name given to crearPDF, without the extension.
        String f =path+".pdf";
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),NOMBRE_DIRECTORIO);
        File myFile = new File(file, f);

        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(myFile),"application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // Comprobar que exite aplicaicon para leer PDF
        List<ResolveInfo> pakageInfo = incontext.getPackageManager().queryIntentActivities(target, 0);
        // An empty result means no installed app handles PDFs, so a Play Store search is opened
        // instead.
        boolean isInstall = !pakageInfo.isEmpty();
        if(isInstall) {
            try {
            incontext.startActivity(Intent.createChooser(target, incontext.getString(R.string.seleccione_hoja)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(incontext, R.string.busqueda_hoja_install, Toast.LENGTH_LONG).show();
                String cadena = incontext.getString(R.string.busqueda_pdf);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/search?q=" + cadena + "&c=apps"));
                incontext.startActivity(intent);
            }

        }
        else {
            Toast.makeText(incontext, R.string.busqueda_hoja_install, Toast.LENGTH_LONG).show();
            String cadena = incontext.getString(R.string.busqueda_pdf);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/search?q=" + cadena + "&c=apps"));
            incontext.startActivity(intent);
        }
    }

    /**
     * Maps a single-letter attendance code to its localized name; any other code gives an empty
     * string.
     */
    public String NombreEstadoAsistencia(String estado, Context context){
        String sNombre = "";
        switch (estado){
            case "T":   // Tarde
                sNombre = context.getString(R.string.tarde);
                break;
            case "P":   // Permiso
                sNombre = context.getString(R.string.permiso);
                break;
            case "F":   // Ausente
                sNombre = context.getString(R.string.ausente);
                break;
            case ".":   // Presente
                sNombre = context.getString(R.string.presente);
                break;
            default:
                break;
        }
        return sNombre;
    }

    public static class MarcaAppHeader extends PdfPageEventHelper {
        protected Phrase header;
        protected Paragraph Notas;

        public void setHeader(Phrase header, Paragraph notas) {
            this.header = header;
            this.Notas = notas;

        }

        /**
         * Runs as each page ends. On landscape A4 (842 x 595 pt), the header is right-aligned at x
         * = 792, y = 565. The page number is centred at x = 802, y = 15, and the notes start at x
         * = 40, y = 15.
         */
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            Rectangle rect = writer.getPageSize();
            float y = rect.getTop() - 30;
            float x = rect.getRight() - 50;
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_RIGHT, header, x, y, 0);
                y = rect.getBottom() + 15;
                x = rect.getRight() - 40;
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(String.format(" %d", writer.getPageNumber())), x, y, 0);
                y = rect.getBottom() + 15;
                x = rect.getLeft() + 40;
                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT, Notas, x, y, 0);
            }

    }


}
