/*
 * Shared helpers for the PDF sheets: locating or creating the output folder in the public
 * Downloads directory, writing a simple three-column sheet, opening a finished PDF in a viewer,
 * and mapping attendance codes to labels. crearFichero and getRuta supply the file that the sheet
 * builders write to, and mostarPDF rebuilds the same path from the base name to show it.
 * MarcaAppHeader is the page event each sheet registers on its PdfWriter; it stamps the header,
 * page number and legend at the end of every page.
 */
package es.fennevan.myqualification.Pdfs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import es.fennevan.myqualification.R;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Pdf_Utilidades {

    /**
     * Folder name under Downloads, used both when writing through getRuta and when opening through
     * mostarPDF.
     */
    String NOMBRE_DIRECTORIO =  "PDFMyqualification";

    /**
     * Returns null when getRuta gives no folder; otherwise a File for the name inside that folder,
     * which is not created here.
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
     * Builds the sheet of one session or evaluation: a title, "grupo - curso", the date and
     * description, then one row per student with its number, name (filas[i][0]) and value
     * (filas[i][1]) under columna. Returns false when iText or the file stream fails, and the
     * document is closed in every case.
     */
    public boolean crearPDFTabla(Context incontext, String formato, int titulo, String grupo, String curso, String fecha, String descripcion, String columna, List<String[]> filas) {

        // formato is the base name without extension; mostarPDF appends the same ".pdf".
        String forma = formato + ".pdf";
        Document documento = new Document(PageSize.A4);
        try {
            File ficheros = crearFichero(forma);
            PdfWriter escribir = PdfWriter.getInstance(documento, new FileOutputStream(ficheros.getAbsolutePath()));
            Pdf_Utilidades.MarcaAppHeader event = new Pdf_Utilidades.MarcaAppHeader();
            // Only the page number goes in the footer, so the notes paragraph is left empty.
            Paragraph parrafo = new Paragraph("", FontFactory.getFont("arial", 8, Font.ITALIC, Color.BLACK));
            String nombre = "Apps " + incontext.getString(R.string.app_name);
            event.setHeader(new Phrase(nombre), parrafo);
            escribir.setPageEvent(event);
            documento.open();

            documento.addAuthor(incontext.getString(R.string.app_name));
            documento.addCreationDate();
            documento.addTitle(incontext.getString(titulo));

            documento.add(new Paragraph(incontext.getString(titulo) + "\n\n"));
            documento.add(new Paragraph(grupo.trim() + " - " + curso.trim() + "\n"));
            documento.add(new Paragraph(fecha.trim() + "  " + descripcion.trim() + "\n\n"));

            // Number, student and value: relative widths 1, 5 and 2.
            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{1, 5, 2});
            table.setHeaderRows(1);

            // The third header is the caller's column title; each entry of filas must hold at
            // least two elements, name then value.
            String[] cabecera = {incontext.getString(R.string.nro), incontext.getString(R.string.menu_estudiante), columna};
            for (String encabezado : cabecera) {
                PdfPCell cell = new PdfPCell(new Phrase(encabezado.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);
            }

            int inNry = 0;
            // Rows are numbered from 1 in the order of filas.
            for (String[] fila : filas) {
                Font font = FontFactory.getFont(FontFactory.TIMES_ITALIC, 11, Font.NORMAL, Color.BLACK);
                inNry = inNry + 1;
                PdfPCell cell = new PdfPCell(new Paragraph(String.valueOf(inNry), font));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(cell);

                table.addCell(new Paragraph(fila[0], font));

                cell = new PdfPCell(new Paragraph(fila[1], font));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(cell);
            }
            documento.add(table);
        } catch (DocumentException e) {
            Log.e(Pdf_Utilidades.class.getSimpleName(), e.toString());
            return false;
        } catch (IOException er) {
            Log.e(Pdf_Utilidades.class.getSimpleName(), er.toString());
            return false;
        } finally {
            documento.close();
        }
        return true;
    }

    /**
     * Returns the Downloads folder's PDFMyqualification subfolder, creating it if needed. mkdirs
     * also returns false when the folder already exists, so null comes back only when it is still
     * missing afterwards; when external storage is not mounted the result is null as well.
     */
    public File getRuta() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), NOMBRE_DIRECTORIO);
            if (!file.mkdirs() && !file.exists()) {
                return null;
            }
        }

        return file;
    }


    /**
     * path is the same base name given to the sheet builders; ".pdf" is appended and the file is
     * looked up in the folder that getRuta uses.
     */
    public void mostarPDF(Context incontext, String path) {
        String f =path+".pdf";
        // getUriForFile needs a FileProvider registered under packageName + ".fileprovider" whose
        // paths cover this folder, and throws IllegalArgumentException otherwise.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),NOMBRE_DIRECTORIO);
        File myFile = new File(file, f);

        Intent target = new Intent(Intent.ACTION_VIEW);
        // A content URI from FileProvider, with read access granted to the viewer for this file alone.
        target.setDataAndType(FileProvider.getUriForFile(incontext, incontext.getPackageName() + ".fileprovider", myFile),"application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Comprobar que exite aplicaicon para leer PDF
        List<ResolveInfo> pakageInfo = incontext.getPackageManager().queryIntentActivities(target, 0);
        // A viewer counts as installed when at least one activity resolves the view intent. With
        // none, or when starting the chooser throws ActivityNotFoundException, the user gets a
        // toast and a store search for a PDF app.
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
     * Maps the attendance codes T, P, F and "." to their localized labels; any other code,
     * including "SN", gives an empty string.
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

    /**
     * Page event that draws three texts at the end of each page; setHeader must run first, since
     * onEndPage reads header and Notas.
     */
    public static class MarcaAppHeader extends PdfPageEventHelper {
        protected Phrase header;
        protected Paragraph Notas;

        public void setHeader(Phrase header, Paragraph notas) {
            this.header = header;
            this.Notas = notas;

        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // Coordinates are in points from the bottom-left corner. On rotated A4, 842 by 595,
            // the header is right-aligned at x 792, y 565, the page number is centred at x 802, y
            // 15, and the notes start at x 40, y 15.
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
