package es.fennevan.myqualification.Pdfs;

import android.content.Context;
import android.util.Log;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.R;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds the grade sheet of one evaluation: one row per student with its number, name and grade.
 * Returns false when iText or the file stream fails, and the document is closed in every case.
 */
public class Pdfs_Calificacion_Simple {
    public boolean crearPDF(Context incontext, String formato, String idCalificacion, String grupo, String curso, String fecha, String descripcion) {

        // formato is the base name without extension; mostarPDF appends the same ".pdf".
        String forma = formato + ".pdf";
        Document documento = new Document(PageSize.A4);
        try {
            // Notas de la calificacion, ordenadas por apellido y nombre
            ArrayList<CalificacionesNota> alumnos = new CalificacionesNota().listaAlumnoNota(idCalificacion, incontext);
            Pdf_Utilidades utilidades = new Pdf_Utilidades();

            File ficheros = utilidades.crearFichero(forma);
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
            documento.addTitle(incontext.getString(R.string.reporte_calificacion));

            documento.add(new Paragraph(incontext.getString(R.string.reporte_calificacion) + "\n\n"));
            documento.add(new Paragraph(grupo.trim() + " - " + curso.trim() + "\n"));
            documento.add(new Paragraph(fecha.trim() + "  " + descripcion.trim() + "\n\n"));

            // Number, student and grade: relative widths 1, 5 and 2.
            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{1, 5, 2});
            // The first row is repeated at the top of each page when the table spans pages.
            table.setHeaderRows(1);

            String[] cabecera = {incontext.getString(R.string.nro), incontext.getString(R.string.menu_estudiante), descripcion};
            for (String titulo : cabecera) {
                PdfPCell cell = new PdfPCell(new Phrase(titulo.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);
            }

            int inNry = 0;
            for (CalificacionesNota valor : alumnos) {
                Font font = FontFactory.getFont(FontFactory.TIMES_ITALIC, 11, Font.NORMAL, Color.BLACK);
                inNry = inNry + 1;
                PdfPCell cell = new PdfPCell(new Paragraph(String.valueOf(inNry), font));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(cell);

                String sStudent = valor.getsAlumno_ApPaterno().trim() + " " + valor.getsAlumno_Nombre().trim();
                table.addCell(new Paragraph(sStudent, font));

                // Celda de la nota
                cell = new PdfPCell(new Paragraph(valor.getCalificacionNota_Descripcion().trim(), font));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(cell);
            }
            documento.add(table);
        } catch (DocumentException e) {
            Log.e(Pdfs_Calificacion_Simple.class.getSimpleName(), e.toString());
            return false;
        } catch (IOException er) {
            Log.e(Pdfs_Calificacion_Simple.class.getSimpleName(), er.toString());
            return false;
        } finally {
            documento.close();
        }
        return true;
    }
}
