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

import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.R;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds the attendance sheet of one session: one row per student with its number, name and state.
 * Returns false when iText or the file stream fails, and the document is closed in every case.
 */
public class Pdfs_Asistencia_Simple {
    public boolean crearPDF(Context incontext, String formato, String idAsistencia, String grupo, String curso, String fecha, String nomenclatura) {

        // formato is the base name without extension; mostarPDF appends the same ".pdf".
        String forma = formato + ".pdf";
        Document documento = new Document(PageSize.A4);
        try {
            // Datos de la asistencia, ordenados por apellido y nombre
            ArrayList<AsistenciaEstado> alumnos = new AsistenciaEstado().listaAlumnoAsistencia(idAsistencia, incontext);
            Pdf_Utilidades utilidades = new Pdf_Utilidades();

            File ficheros = utilidades.crearFichero(forma);
            PdfWriter escribir = PdfWriter.getInstance(documento, new FileOutputStream(ficheros.getAbsolutePath()));
            Pdf_Utilidades.MarcaAppHeader event = new Pdf_Utilidades.MarcaAppHeader();
            String estado = incontext.getString(R.string.estado);
            // Only the page number goes in the footer, so the notes paragraph is left empty.
            Paragraph parrafo = new Paragraph("", FontFactory.getFont("arial", 8, Font.ITALIC, Color.BLACK));
            String nombre = "Apps " + incontext.getString(R.string.app_name);
            event.setHeader(new Phrase(nombre), parrafo);
            escribir.setPageEvent(event);
            documento.open();

            documento.addAuthor(incontext.getString(R.string.app_name));
            documento.addCreationDate();
            documento.addTitle(incontext.getString(R.string.reporte_asistencia));

            documento.add(new Paragraph(incontext.getString(R.string.reporte_asistencia) + "\n\n"));
            documento.add(new Paragraph(grupo.trim() + " - " + curso.trim() + "\n"));
            documento.add(new Paragraph(fecha.trim() + "  " + nomenclatura.trim() + "\n\n"));

            // Number, student and state: relative widths 1, 5 and 2.
            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{1, 5, 2});
            // The first row is repeated at the top of each page when the table spans pages.
            table.setHeaderRows(1);

            String[] cabecera = {incontext.getString(R.string.nro), incontext.getString(R.string.menu_estudiante), estado};
            for (String titulo : cabecera) {
                PdfPCell cell = new PdfPCell(new Phrase(titulo.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);
            }

            int inNry = 0;
            for (AsistenciaEstado valor : alumnos) {
                Font font = FontFactory.getFont(FontFactory.TIMES_ITALIC, 11, Font.NORMAL, Color.BLACK);
                inNry = inNry + 1;
                PdfPCell cell = new PdfPCell(new Paragraph(String.valueOf(inNry), font));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(cell);

                String sStudent = valor.getsAlumno_ApPaterno().trim() + " " + valor.getsAlumno_Nombre().trim();
                table.addCell(new Paragraph(sStudent, font));

                // The state code (".", "F", "P", "T") is printed by its name.
                String sEstado = utilidades.NombreEstadoAsistencia(valor.getEstado(), incontext);
                cell = new PdfPCell(new Paragraph(sEstado, font));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(cell);
            }
            documento.add(table);
        } catch (DocumentException e) {
            Log.e(Pdfs_Asistencia_Simple.class.getSimpleName(), e.toString());
            return false;
        } catch (IOException er) {
            Log.e(Pdfs_Asistencia_Simple.class.getSimpleName(), er.toString());
            return false;
        } finally {
            documento.close();
        }
        return true;
    }
}
