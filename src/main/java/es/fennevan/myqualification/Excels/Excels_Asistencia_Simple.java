/*
 * Writes the attendance of one session as a three-column .xls sheet in a Documents folder on
 * external storage and returns whether the write finished. saveExcelFile takes each student's
 * state for the session from AsistenciaEstado.listaAlumnoAsistencia, lays out a header row and one
 * row per student, sizes the columns with Excel_Utilidades.autosizeColumns and then writes the
 * workbook.
 */
package es.fennevan.myqualification.Excels;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.R;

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

public class Excels_Asistencia_Simple {
    /**
     * Returns false before building anything when external storage is not mounted writable,
     * although the student list is read first. An empty list still yields a sheet with the header
     * row alone.
     */
    public static boolean saveExcelFile(Context context, String fileName, String idAsistencia) {
        AsistenciaEstado e = new AsistenciaEstado();
        ArrayList<AsistenciaEstado> objLista = e.listaAlumnoAsistencia(idAsistencia, context);

        // check if available and not read only
        if (!Excel_Utilidades.isExternalStorageAvailable() || Excel_Utilidades.isExternalStorageReadOnly()) {
            return false;
        }

        boolean success = false;

        //Nos creamos el Excel
        Workbook wb = new HSSFWorkbook();

        CellStyle style = wb.createCellStyle();
        style.setFillForegroundColor(HSSFColor.LIME.index);
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);

        CellStyle estado = wb.createCellStyle();
        estado.setFillForegroundColor(HSSFColor.LIME.index);
        estado.setFillPattern(CellStyle.SOLID_FOREGROUND);
        estado.setAlignment(CellStyle.ALIGN_RIGHT);

        CellStyle estado2 = wb.createCellStyle();
        estado2.setAlignment(CellStyle.ALIGN_RIGHT);

        Sheet sheet1 = null;
        Row row;
        Cell cell = null;

        int i = 0;
        sheet1 = wb.createSheet("HOJA 1");
        row = sheet1.createRow(i);

        cell = row.createCell(0);
        cell.setCellValue("Nro");
        cell.setCellStyle(style);
        cell = row.createCell(1);
        String alumno = context.getString(R.string.menu_estudiante);
        cell.setCellValue(alumno);
        cell.setCellStyle(style);
        cell = row.createCell(2);
        String asistia = context.getString(R.string.estado);
        cell.setCellValue(asistia);
        cell.setCellStyle(estado);
        // i starts at 0 on the header row and rises before each student row, so students fill rows
        // 1 onward and are numbered 1, 2, 3 and so on as text.
        for (AsistenciaEstado objAlumno : objLista) {
            i++;
            row = sheet1.createRow(i);
            cell = row.createCell(0);
            cell.setCellValue(Integer.toString(i));
            cell = row.createCell(1);
            String cadena = objAlumno.getsAlumno_ApPaterno() + " " + objAlumno.getsAlumno_Nombre();
            cell.setCellValue(cadena);
            cell = row.createCell(2);
            cadena = objAlumno.getEstado();
            // The state code is written as stored, with no translation into labels and no totals.
            cell.setCellValue(cadena);
            cell.setCellStyle(estado2);
        }

        // One header row plus one row per student: three students mean rows 0 to 3 are measured
        // across columns 0 to 2.
        Excel_Utilidades.autosizeColumns(sheet1, 3, objLista.size() + 1);

        // Create a path where we will place our workbook on external storage
        File fileDir;

        // Android 4.4 and later use the public Documents directory; older versions build a
        // Documents path under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        } else {
            fileDir = new File(Environment.getExternalStorageDirectory() + "/Documents");
        }

        // mkdirs returns true only when it creates the folder, so an existing folder logs nothing,
        // and a false result does not stop the write.
        if(fileDir.mkdirs()) { Log.i("Directorio", "Creado");};
        File file = new File(fileDir, fileName);

        FileOutputStream os = null;

        // success becomes true only once wb.write returns; open or write failures are logged and
        // leave it false.
        try {
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            success = true;
            Toast.makeText(context, "Archivo Generado ", Toast.LENGTH_LONG).show();
        } catch (IOException ex) {
            Log.w("FileUtils", "Error writing " + file, ex);
        } catch (Exception ex) {
            Log.w("FileUtils", "Failed to save file", ex);
        } finally {
            // Closing runs on every path; a failure here is logged and does not change the result.
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
                Log.w("FileUtils", "Error", ex);
            }
        }

        return success;
    }
}
