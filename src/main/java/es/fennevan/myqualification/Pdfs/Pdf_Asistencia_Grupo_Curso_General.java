/*
 * Builds a landscape A4 attendance sheet for one course group. Each student gets a row with a
 * running number, surname and name, status code, one cell per attendance session and four totals.
 * Students come from cReporteGrupoCursoAlumno and session columns from cReporteAsistencia, both
 * loaded for idGrupoCurso, and each student's recorded states are matched to the sessions by id.
 * The file comes from Pdf_Utilidades.crearFichero, and Pdf_Utilidades.MarcaAppHeader draws the app
 * name, page number and a legend of codes on every page. crearPDF logs and returns false on
 * DocumentException or IOException, returns true otherwise, and closes the document in both cases.
 */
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

import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteAsistencia;
import es.fennevan.myqualification.Reportes.cReporteGrupoCursoAlumno;
import es.fennevan.myqualification.Utilidades.Fechas;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class Pdf_Asistencia_Grupo_Curso_General {
    /**
     * formato is the base file name without extension; passing the same base name to
     * Pdf_Utilidades.mostarPDF opens the result, since both append ".pdf".
     */
    public  boolean crearPDF(Context incontext, String formato, String idGrupoCurso, String grupoCursoDescripcion, String cursoDescripcion) {

        String forma = formato+".pdf";
        Document documento = new Document(PageSize.A4.rotate());
        try{
            // Datos alumnos del curso
                cReporteGrupoCursoAlumno cReporteGrupoCursoAlumno = new cReporteGrupoCursoAlumno();
                ArrayList<cReporteGrupoCursoAlumno> alumnos = cReporteGrupoCursoAlumno.Rep_Lista_GrupoCursoAlumno_IdGrupoCurso(idGrupoCurso);
                // intIndexAlumnos is incremented once at the end of each pass of the student loop,
                // so while a row is built it equals the position of valor in alumnos.
                int intIndexAlumnos = 0;

            // Datos Asistencias del Curso
                cReporteAsistencia cReporteAsistencia = new cReporteAsistencia();
                ArrayList<cReporteAsistencia> asistencia = cReporteAsistencia.Rep_Asistencia_GrupoCurso(idGrupoCurso);
                // inCols is the number of sessions; it sets both the date headers and the state
                // cells of every row, so each row has inCols + 7 cells.
                int inCols = asistencia.size();

                File ficheros = new Pdf_Utilidades().crearFichero(forma);
                PdfWriter escribir = PdfWriter.getInstance(documento, new FileOutputStream(ficheros.getAbsolutePath()));
                Pdf_Utilidades.MarcaAppHeader event = new Pdf_Utilidades.MarcaAppHeader();
                String estado = incontext.getString(R.string.estado);
                // Footer legend: the student status letters A, P and R, then the attendance codes
                // P, T, F and ".", each paired with its localized label.
                String notas = String.format("%s -> A=%s,P=%s,R=%s; %s -> P=%s,T=%s,F=%s, . =%s  ",estado,
                        incontext.getString(R.string.activo),
                        incontext.getString(R.string.permiso),
                        incontext.getString(R.string.retirado),
                        incontext.getString(R.string.estadodeAsistencia),
                        incontext.getString(R.string.permiso),
                        incontext.getString(R.string.tarde),
                        incontext.getString(R.string.ausente),
                        incontext.getString(R.string.presente));

                Paragraph parrafo = new Paragraph(notas, FontFactory.getFont("arial", 8, Font.ITALIC, Color.BLACK));
                String nombre = "Apps "+incontext.getString(R.string.app_name);
                // The header phrase and legend are handed to the page event, which is registered
                // before documento.open so it is in place when the first page ends.
                event.setHeader(new Phrase(nombre), parrafo);
                escribir.setPageEvent(event);
                documento.open();

                documento.addAuthor(incontext.getString(R.string.app_name));
                documento.addCreationDate();
                documento.addHeader(incontext.getString(R.string.app_name), incontext.getString(R.string.app_name));
                documento.addTitle(incontext.getString(R.string.app_name));

                documento.add(new Paragraph(grupoCursoDescripcion.trim() + "\n\n"));
                documento.add(new Paragraph(cursoDescripcion.trim() + "\n\n"));

                // Seven fixed columns (number, student, status, then the permission, late, absent
                // and present totals) plus one per session; the header row and each student row
                // add exactly this many cells, so rows line up.
                PdfPTable table = new PdfPTable(inCols + 7);
                int index = 0;
                float [] anchos;
                // Relative widths, stretched to the full page width by setWidthPercentage(100).
                // With two sessions the array is 1, 3, 0.8, 0.7, 0.7, 0.8, 0.8, 0.8, 0.8, which
                // sums to 9.4, so the student column gets about 32% of the width.
                anchos = new float[inCols + 7];
                anchos[index] = Float.parseFloat("1");
                index++;

                anchos[index] = Float.parseFloat("3");
                index++;

                anchos[index] = Float.parseFloat("0.8");
                index++;

                    for (int i =0; i < inCols; i++){
                        anchos[index] = Float.parseFloat("0.7");
                        index++;
                    }

                anchos[index] = Float.parseFloat("0.8");
                index++;

                anchos[index] = Float.parseFloat("0.8");
                index++;

                anchos[index] = Float.parseFloat("0.8");
                index++;

                anchos[index] = Float.parseFloat("0.8");

                table.setWidthPercentage(100);
                table.setWidths(anchos);
                // The first row added, the headers, is repeated at the top of each page the table
                // spans.
                table.setHeaderRows(1);

                String nry = incontext.getString(R.string.nro);
                PdfPCell cell = new PdfPCell(new Phrase(nry.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);

                nry = incontext.getString(R.string.menu_estudiante);
                cell = new PdfPCell(new Phrase(nry.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(estado.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setRotation(90);
                table.addCell(cell);

                // One rotated date header per session in the order of asistencia; the state cells
                // below use the same index i, so this order fixes the columns.
                for (int i =0; i < inCols; i++){
                    Paragraph parrafo1;
                    Font font = FontFactory.getFont("arial", 10, Font.NORMAL, Color.BLACK);
                    Date dAsistencia = asistencia.get(i).getdAsistencia_Fecha();
                    Fechas fechas = new Fechas();
                    String sCadenaFecha = fechas.Date_String(dAsistencia);

                    parrafo1 = new Paragraph(sCadenaFecha.trim(), font);
                    cell = new PdfPCell(parrafo1);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setRotation(90);
                    table.addCell(cell);
                }

                // Total headers in the order permission, late, absent, present, matching the order
                // in which r, T, F and P are written at the end of each row.
                nry = incontext.getString(R.string.permiso);
                cell = new PdfPCell(new Phrase(nry.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setRotation(90);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);

                nry = incontext.getString(R.string.tarde);
                cell = new PdfPCell(new Phrase(nry.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setRotation(90);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);

                nry = incontext.getString(R.string.ausente);
                cell = new PdfPCell(new Phrase(nry.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setRotation(90);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);

                nry = incontext.getString(R.string.presente);
                cell = new PdfPCell(new Phrase(nry.trim()));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setRotation(90);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);

                int inNry = 0;
                for (cReporteGrupoCursoAlumno valor: alumnos){
                    Paragraph parrafo1;
                    Font font = FontFactory.getFont(FontFactory.TIMES_ITALIC, 11, Font.NORMAL, Color.BLACK);
                    inNry= inNry+1;
                    parrafo1 = new Paragraph(String.valueOf(inNry).trim(), font);
                    cell = new PdfPCell(parrafo1);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell);

                    // The displayed name comes from the first entry of the student's list, surname
                    // then given name, so that list must not be empty.
                    String sStudent = valor.getcReporteAlumnosList().get(0).getsAlumno_ApPaterno().trim()+ " "+
                            valor.getcReporteAlumnosList().get(0).getsAlumno_Nombre().trim();
                    table.addCell(new Paragraph(sStudent.trim(), font));

                    // Valores del estado
                    String sEstadoList = valor.getAlumno_Estado();
                    parrafo = new Paragraph(sEstadoList.trim(), font);
                    cell = new PdfPCell(parrafo);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell);

                    // Per-student counters, reset for each row: T late, F absent, r permission and
                    // P present.
                    int T=0;
                    int F=0;
                    int P=0;
                    int r =0;
                    for (int i =0; i < inCols; i++) {
                        String sIACodEstado = "SN";
                        // Each session id is compared as a string with the ids of this student's
                        // recorded states; the first match gives the code, and with no match the
                        // cell keeps "SN".
                        String scodEstado = asistencia.get(i).getiIdAsistencia().toString();
                        // Because intIndexAlumnos points at valor, ifilas is the size of valor's
                        // own state list, the same list that is scanned below.
                        int ifilas = alumnos.get(intIndexAlumnos).getcReporteAsistenciaEstadoList().size();

                        // Buscar Estado
                        for (int index1 =0; index1 < ifilas; index1++){
                            if(scodEstado.equals(valor.getcReporteAsistenciaEstadoList().get(index1).getIdAsistencia().toString())){
                                sIACodEstado = valor.getcReporteAsistenciaEstadoList().get(index1).getEstado();
                                break;
                            }
                        }

                        // Only T, F, P and "." are counted; "SN" or any other code still gets its
                        // cell but leaves the totals unchanged. For example, sessions recorded as
                        // T and "." plus one with no match give cells T, ., SN and totals 0, 1, 0,
                        // 1 under permission, late, absent and present.
                        switch (sIACodEstado) {
                            case "T":   // Tarde
                                T++;
                                break;
                            case "F":   // Ausente
                                F++;
                                break;
                            case "P":   // Permiso
                                r++;
                                break;
                            case ".":   // Presente
                                P++;
                                break;
                            default:
                                break;
                        }

                        // Celda del estado
                        Paragraph parrafo2;
                        Font fontAsistencia = FontFactory.getFont("arial", 9, Font.ITALIC, Color.BLACK);
                        parrafo2 = new Paragraph(sIACodEstado.trim(), fontAsistencia);
                        cell = new PdfPCell(parrafo2);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(cell);
                    }

                    // Totals follow the header order: permission (r), late (T), absent (F),
                    // present (P).
                    parrafo1 = new Paragraph(String.valueOf(r).trim(), font);
                    cell = new PdfPCell(parrafo1);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell);

                    parrafo1 = new Paragraph(String.valueOf(T).trim(), font);
                    cell = new PdfPCell(parrafo1);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell);

                    parrafo1 = new Paragraph(String.valueOf(F).trim(), font);
                    cell = new PdfPCell(parrafo1);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell);

                    parrafo1 = new Paragraph(String.valueOf(P).trim(), font);
                    cell = new PdfPCell(parrafo1);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell);

                    intIndexAlumnos++;
                }
                // The table is added only after every row is built, so an exception while filling
                // rows leaves it out of the document.
                documento.add(table);
        }
        catch(DocumentException e) {
            Log.e(Pdf_Asistencia_Grupo_Curso_General.class.getSimpleName(), e.toString());
            return false;
        }
        catch (IOException er) {
            Log.e(Pdf_Asistencia_Grupo_Curso_General.class.getSimpleName(), er.toString());
            return false;
        }
        finally {
            // Closing finishes the PDF and runs on the success path and after either caught
            // exception.
            documento.close();
        }
        return true;
    }
}
