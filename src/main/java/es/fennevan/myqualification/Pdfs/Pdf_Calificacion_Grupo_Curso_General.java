/*
 * Builds a landscape A4 grades sheet for one course group. Each student gets a row with a running
 * number, surname and name, status code, and one cell per evaluation holding that student's grade
 * description. Students come from cReporteGrupoCursoAlumno and evaluation columns from
 * cReporteCalificacion, both loaded for idGrupoCurso, and grades are matched to evaluations by id.
 * Output goes to the file from Pdf_Utilidades.crearFichero, with Pdf_Utilidades.MarcaAppHeader
 * drawing the app name, page number and a status legend on each page. crearPDF logs and returns
 * false on DocumentException or IOException, returns true otherwise, and closes the document in
 * both cases.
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
import es.fennevan.myqualification.Reportes.cReporteCalificacion;
import es.fennevan.myqualification.Reportes.cReporteGrupoCursoAlumno;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Pdf_Calificacion_Grupo_Curso_General {
        public  boolean crearPDF(Context incontext, String formato, String idGrupoCurso, String grupoCursoDescripcion, String cursoDescripcion) {
            String forma = formato+".pdf";
            Document documento = new Document(PageSize.A4.rotate());
            try{
                // Datos alumnos del curso
                cReporteGrupoCursoAlumno cReporteGrupoCursoAlumno = new cReporteGrupoCursoAlumno();
                ArrayList<cReporteGrupoCursoAlumno> alumnos = cReporteGrupoCursoAlumno.Rep_Lista_GrupoCursoAlumno_IdGrupoCurso(idGrupoCurso);
                // intIndexAlumnos is incremented at the end of each pass of the student loop, so
                // while a row is built it equals the position of valor in alumnos.
                int intIndexAlumnos = 0;

                // Datos Calificaciones del Curso
                cReporteCalificacion cReporteCalificacion = new cReporteCalificacion();
                ArrayList<cReporteCalificacion> calificacions = cReporteCalificacion.Rep_Calificacion_GrupoCurso(idGrupoCurso);
                // inCols is the number of evaluations; the table has inCols + 3 columns and every
                // row adds that many cells.
                int inCols = calificacions.size();


                File ficheros = new Pdf_Utilidades().crearFichero(forma);
                PdfWriter escribir = PdfWriter.getInstance(documento, new FileOutputStream(ficheros.getAbsolutePath()));
                Pdf_Utilidades.MarcaAppHeader event = new Pdf_Utilidades.MarcaAppHeader();
                String estado = incontext.getString(R.string.estado);
                // The footer legend lists only the student status letters A, P and R with their
                // localized labels.
                String notas = String.format("%s -> A=%s,P=%s,R=%s",estado,
                        incontext.getString(R.string.activo),
                        incontext.getString(R.string.permiso),
                        incontext.getString(R.string.retirado));

                Paragraph parrafo = new Paragraph(notas, FontFactory.getFont("arial", 8, Font.ITALIC, Color.BLACK));
                String nombre = "Apps "+incontext.getString(R.string.app_name);
                event.setHeader(new Phrase(nombre), parrafo);
                // The page event is registered before documento.open so it is in place when the
                // first page ends.
                escribir.setPageEvent(event);
                documento.open();

                documento.addAuthor(incontext.getString(R.string.app_name));
                documento.addCreationDate();
                documento.addHeader(incontext.getString(R.string.app_name), incontext.getString(R.string.app_name));
                documento.addTitle(incontext.getString(R.string.app_name));

                documento.add(new Paragraph(grupoCursoDescripcion.trim() + "\n\n"));
                documento.add(new Paragraph(cursoDescripcion.trim() + "\n\n"));

                // Three fixed columns (number, student, status) plus one per evaluation; the
                // header row and each student row add exactly this many cells.
                PdfPTable table = new PdfPTable(inCols + 3);
                int index = 0;
                float [] anchos;
                // Relative widths stretched to the full page width. With two evaluations the array
                // is 1, 3, 0.8, 0.7, 0.7, which sums to 6.2, so the student column gets about 48%
                // of the width.
                anchos = new float[inCols + 3];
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

                table.setWidthPercentage(100);
                table.setWidths(anchos);
                // The header row is repeated at the top of each page the table spans.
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

                // Evaluation descriptions become rotated headers in the order of calificacions;
                // the grade cells below read with the same index i, so this order fixes the
                // columns.
                for (int i =0; i < inCols; i++){
                    Paragraph parrafo1;
                    Font font = FontFactory.getFont("arial", 10, Font.NORMAL, Color.BLACK);
                    String sDescripcion = calificacions.get(i).getsCalificiacion_Descripcion();
                    parrafo1 = new Paragraph(sDescripcion.trim(), font);
                    cell = new PdfPCell(parrafo1);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setRotation(90);
                    table.addCell(cell);
                }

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

                    for (int i =0; i < inCols; i++) {
                        String sIACodEstado = "SN";
                        // Buscar la nota de la calificacion
                        String scodEstado = calificacions.get(i).getId_Calificacion().toString();
                        // Because intIndexAlumnos points at valor, ifilas is the size of valor's
                        // own grade list, the same list that is scanned below.
                        int ifilas = alumnos.get(intIndexAlumnos).getcReporteCalificacionNotas().size();
                        for (int index1 =0; index1 < ifilas; index1++){
                            if(scodEstado.equals(valor.getcReporteCalificacionNotas().get(index1).getIdCalificiacion().toString())){
                                sIACodEstado = valor.getcReporteCalificacionNotas().get(index1).getCalificacionNota_Descripcion();
                                break;
                            }
                        }

                        // Celda de la nota
                        Paragraph parrafo2;
                        Font fontAsistencia = FontFactory.getFont("arial", 9, Font.ITALIC, Color.BLACK);
                        parrafo2 = new Paragraph(sIACodEstado.trim(), fontAsistencia);
                        cell = new PdfPCell(parrafo2);
                        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(cell);
                    }
                    // Keeps intIndexAlumnos aligned with the position of the next valor.
                    intIndexAlumnos++;
                }
                 // The table is added only after every row is built, so an exception while filling
                 // rows leaves it out of the document.
                 documento.add(table);
            }
            catch(DocumentException e) {
                Log.e(Pdf_Calificacion_Grupo_Curso_General.class.getSimpleName(), e.toString());
                return false;
            }
            catch (IOException er) {
                Log.e(Pdf_Calificacion_Grupo_Curso_General.class.getSimpleName(), er.toString());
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
