/*
 * Exports the notes of one grading as an .xls workbook in the public Documents folder.
 * saveExcelFile reads the students' notes and the grading's own data. It then writes a title row
 * with group and course, a header row whose third column is the grading's description, and one row
 * per student with number, name and note. It returns true only when the file was written.
 */
package es.fennevan.myqualification.Excels;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteCalificacion;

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

public class Excels_Calificacion_Simple {
    public static boolean saveExcelFile(Context context, String nameFile, String idCalificacion)
    {
        boolean flag=false;
        CellStyle cellStyle,cellStyleHeaderNum,cellStyleNum;

        ArrayList<CalificacionesNota> calificacionesNotaArrayList;
        // Both lists are read before the storage check. With no note yet the names stay empty and
        // the sheet lists no student.
        calificacionesNotaArrayList  = new CalificacionesNota().listaAlumnoNota(idCalificacion,context);

        ArrayList<cReporteCalificacion> cReporteCalificacioneArrayList;
        cReporteCalificacion cReporteCalificacion_Obj;
        cReporteCalificacion_Obj = new cReporteCalificacion();
        cReporteCalificacioneArrayList = cReporteCalificacion_Obj.Rep_Datos_Calificacion_ID(idCalificacion);

        String StringGrupo = calificacionesNotaArrayList.isEmpty() ? "" : calificacionesNotaArrayList.get(0).getGrupo_Nombre();
        String StringCurso = calificacionesNotaArrayList.isEmpty() ? "" : calificacionesNotaArrayList.get(0).getCurso_Nombre();
        // The grading list must hold at least one entry, and its first description heads the note
        // column; an empty list throws here, before the storage check.
        String StringCalificacion = cReporteCalificacioneArrayList.get(0).getsCalificiacion_Descripcion();
        String StringTitulo = StringGrupo+" - "+StringCurso;

        //check if available and not read only
        if (!Excel_Utilidades.isExternalStorageAvailable() || Excel_Utilidades.isExternalStorageReadOnly()) {
            return false;
        }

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
        c = row.createCell(0);
        c.setCellValue(context.getString(R.string.reporte));
        c = row.createCell(1);
        c.setCellValue(StringTitulo);

        row = sheet.createRow(1);
        c = row.createCell(0);
        c.setCellValue("Nro");
        c.setCellStyle(cellStyle);

        c = row.createCell(1);
        c.setCellValue(context.getString(R.string.menu_estudiante));
        c.setCellStyle(cellStyle);

        c = row.createCell(2);
        // The grading's description heads column 2 in the right-aligned header style, lined up
        // with the right-aligned notes below it.
        c.setCellValue(StringCalificacion);
        c.setCellStyle(cellStyleHeaderNum);

        //Generar filas con los datos
        int i = 1;
        for (CalificacionesNota calificacionesNota_i : calificacionesNotaArrayList) {
            // Rows 0 and 1 are headers, so student number i lands in row i+1; for example, the
            // third student gets number 3 in row 4.
            row = sheet.createRow(i+1);
            c = row.createCell(0);
            c.setCellValue(Integer.toString(i));

            c = row.createCell(1);
            c.setCellValue(calificacionesNota_i.getsAlumno_ApPaterno()+" "+calificacionesNota_i.getsAlumno_Nombre());

            c = row.createCell(2);
            c.setCellValue(calificacionesNota_i.getCalificacionNota_Descripcion());
            c.setCellStyle(cellStyleNum);
            // After the loop i is the student count plus one, and i+1 is passed to autosizeColumns
            // as the row count; with 5 students that is 3 columns and 7 rows.
            i++;
        }

        // Ajustar Columnas
        Excel_Utilidades.autosizeColumns(sheet,3 ,i+1);

        File root = null;
        try {
            // DIRECTORY_DOCUMENTS exists from API 19 on; earlier versions build the Documents path
            // under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //For Kitkat and newer versions
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            } else {  //For old versions
                root = new File(Environment.getExternalStorageDirectory()+"/Documents");
            }
            // Exceptions from locating or creating the folder are swallowed; a missing folder then
            // makes the stream fail to open, which leaves the result false.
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
            // flag turns true only after the workbook is fully written, so any failure before this
            // point returns false without showing the toast.
            flag = true;
            Toast.makeText(context, "Archivo Generado ",Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } catch (Exception e) {
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            try {
                // Closing runs on every path; a failure to close is only logged and does not
                // change the result.
                if (null != os)
                    os.close();
            } catch (Exception ex) {
                Log.w("FileUtils", "Error", ex);
            }
        }
        return flag;
    }
}
