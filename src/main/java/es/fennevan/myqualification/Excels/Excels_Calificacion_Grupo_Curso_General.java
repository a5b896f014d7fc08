/*
 * Exports the notes of every student in one group-course as an .xls workbook in the public
 * Documents folder. saveExcelFile reads the students with their notes and the list of gradings for
 * the group-course, then builds one sheet. Row 0 holds the title and each grading's date, row 1
 * the column names and each grading's description, and each later row one student. Grading columns
 * start at column 3 in the order of the grading list, and each note is placed by matching grading
 * ids. The method returns true only when the file was written.
 */
package es.fennevan.myqualification.Excels;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteCalificacion;
import es.fennevan.myqualification.Reportes.cReporteGrupoCurso;
import es.fennevan.myqualification.Reportes.cReporteGrupoCursoAlumno;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class Excels_Calificacion_Grupo_Curso_General {
    public static boolean saveExcelFile(Context context, String nameFile, String idGrupoCurso)
    {
        boolean flag=false;
        CellStyle cellStyle,cellStyleHeaderNum,cellStyleNum;

        ArrayList<cReporteGrupoCursoAlumno> cReporteGrupoCursoAlumnoArrayList;
        cReporteGrupoCursoAlumno cReporteGrupoCursoAlumno_obj = new cReporteGrupoCursoAlumno();
        cReporteGrupoCursoAlumnoArrayList = cReporteGrupoCursoAlumno_obj.Rep_Lista_GrupoCursoAlumno_IdGrupoCurso(idGrupoCurso);

        //check if available and not read only
        if (!Excel_Utilidades.isExternalStorageAvailable() || Excel_Utilidades.isExternalStorageReadOnly()) {
            return false;
        }

        ArrayList<cReporteCalificacion> cReporteCalificacionArrayList;
        cReporteCalificacion cReporteCalificacion_Obj;

        cReporteCalificacion_Obj = new cReporteCalificacion();
        cReporteCalificacionArrayList = cReporteCalificacion_Obj.Rep_Calificacion_GrupoCurso(idGrupoCurso);

        // Number of gradings, which sets how many columns follow the three fixed ones; for
        // example, 4 gradings fill columns 3 to 6.
        int nro_registros=cReporteCalificacionArrayList.size();

        // HSSFWorkbook writes the binary .xls format whatever extension nameFile carries.
        Workbook wb = new HSSFWorkbook();
        Cell c = null;

        //Cell style for header row
        cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(HSSFColor.LIME.index);
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

        //Cell style for header row, right aligned
        cellStyleHeaderNum = wb.createCellStyle();
        cellStyleHeaderNum.setFillForegroundColor(HSSFColor.LIME.index);
        cellStyleHeaderNum.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyleHeaderNum.setAlignment(CellStyle.ALIGN_RIGHT);

        //Cell style for Numbers
        cellStyleNum=wb.createCellStyle();
        cellStyleNum.setAlignment(CellStyle.ALIGN_RIGHT);

        // Create a new sheet
        Sheet sheet = null;
        sheet = wb.createSheet("HOJA 1");  //  Creamos Hoja

        // Generar datos para la cabecera de la tabla
        Row row = sheet.createRow(0);
        // Group and course names come from the first student's entry, so the list needs at least
        // one student; an empty list throws here before any file is written.
        cReporteGrupoCurso cReporteGrupoCurso = cReporteGrupoCursoAlumnoArrayList.get(0).getcReporteGrupoCursoArrayList().get(0);
        String StringCurso = cReporteGrupoCurso.getcReporteCursoArrayList().get(0).getsCurso_Nombre();
        String StringTitulo = cReporteGrupoCurso.getcReporteGrupoArrayList().get(0).getsGrupo_Nombre()+" : "+StringCurso;
        c = row.createCell(0);
        c.setCellValue(context.getString(R.string.reporte));
        c = row.createCell(1);
        c.setCellValue(StringTitulo);

        //Generando Fecha
        int i=3;
        int j=0;
        // i is the sheet column and j the index into the grading list, always three apart; with 2
        // gradings the dates go to columns 3 and 4.
        while (i<nro_registros+3){
            c = row.createCell(i);
            c.setCellValue(cReporteCalificacionArrayList.get(j).getsFecha());
            c.setCellStyle(cellStyleHeaderNum);
            i++;j++;
        }

        row = sheet.createRow(1);
        c = row.createCell(0);
        c.setCellValue("Nro");
        c.setCellStyle(cellStyle);

        c = row.createCell(1);
        c.setCellValue(context.getString(R.string.menu_estudiante));
        c.setCellStyle(cellStyle);

        c = row.createCell(2);
        c.setCellValue(context.getString(R.string.estado));
        c.setCellStyle(cellStyle);

        i= 3 ;
        j=0;
        while (i<nro_registros+3){
            c = row.createCell(i);
            c.setCellValue(cReporteCalificacionArrayList.get(j).getsCalificiacion_Descripcion());
            c.setCellStyle(cellStyleHeaderNum);
            i++;j++;
        }

        //Generar filas con los datos
        i= 1;
        j=0;
        for (cReporteGrupoCursoAlumno cReporteGrupoCursoAlumno_i : cReporteGrupoCursoAlumnoArrayList) {
            // Rows 0 and 1 hold the headers, so student number i goes to row i+1: the first
            // student is numbered 1 and written to row 2.
            row = sheet.createRow(i+1);
            c = row.createCell(0);
            c.setCellValue(Integer.toString(i));

            c = row.createCell(1);
            c.setCellValue(cReporteGrupoCursoAlumno_i.getcReporteAlumnosList().get(0).getsAlumno_ApPaterno()+" "+cReporteGrupoCursoAlumno_i.getcReporteAlumnosList().get(0).getsAlumno_Nombre());

            c = row.createCell(2);
            c.setCellValue(cReporteGrupoCursoAlumno_i.getAlumno_Estado());

            //Recorriendo Notas
            for (int idCal_num = 0; idCal_num < nro_registros; idCal_num++) {
                int cellnum2=3+idCal_num;
                String id_calificacion = cReporteCalificacionArrayList.get(idCal_num).getId_Calificacion().toString();
                String nota="";
                boolean found_nota = false;
                //Recorriendo Calificaciones de un alumno
                int header_size =cReporteGrupoCursoAlumnoArrayList.get(j).getcReporteCalificacionNotas().size();
                // The search stops at the first note whose grading id matches, compared as text;
                // if none matches, nota stays empty and the cell for that grading is blank.
                for (int ii_tab = 0; ii_tab < header_size && found_nota==false; ii_tab++) {
                    if(id_calificacion.equals(cReporteGrupoCursoAlumno_i.getcReporteCalificacionNotas().get(ii_tab).getIdCalificiacion().toString())){
                        nota = cReporteGrupoCursoAlumno_i.getcReporteCalificacionNotas().get(ii_tab).getCalificacionNota_Descripcion();
                        found_nota=true;
                    }
                }

                c = row.createCell(cellnum2);
                c.setCellValue(nota);
                c.setCellStyle(cellStyleNum);
            }
            // After the loop i is the student count plus one, and i+1 is passed to autosizeColumns
            // with 3+nro_registros columns; with 3 gradings and 10 students that is 6 columns and
            // 12 rows.
            i++;
            j++;
        }

        // Ajustar Columnas
        Excel_Utilidades.autosizeColumns(sheet,3+nro_registros ,i+1);

        File root = null;
        try {
            // DIRECTORY_DOCUMENTS exists from API 19 on; older versions build a Documents path by
            // hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //For Kitkat and newer versions
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            } else {  //For old versions
                root = new File(Environment.getExternalStorageDirectory()+"/Documents");
            }
            // mkdirs creates the folder when it is missing. Any exception here is swallowed, and
            // the stream opened below then fails, so the method returns false.
            root.mkdirs();
        } catch (Exception e) {
            // Ignoramos todas las excepciones y, por tanto, tambien la excepcion si no existe el fichero
        }

        File file = new File(root, nameFile);
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            // flag becomes true only after wb.write returns, so a failure while opening or writing
            // leaves it false and skips the toast.
            flag = true;
            Toast.makeText(context, R.string.archivo_descargado,Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } catch (Exception e) {
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            try {
                // The stream is closed on every path; a close error is only logged and does not
                // change the returned flag.
                if (null != os)
                    os.close();
            } catch (Exception ex) {
                Log.w("FileUtils", "Error", ex);
            }
        }
        return flag;
    }
}
