/*
 * Builds an attendance sheet for one group-course as a legacy .xls workbook, writes it to a
 * Documents folder on external storage and returns whether the write finished. saveExcelFile loads
 * the students and the attendance sessions for the group-course. It writes a title row of session
 * dates, a header row, and one row per student that shows each session's state followed by four
 * per-student totals. Column widths come from Excel_Utilidades.autosizeColumns once every row
 * exists, and the storage checks in that class gate the whole build.
 */
package es.fennevan.myqualification.Excels;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteAsistencia;
import es.fennevan.myqualification.Reportes.cReporteGrupoCurso;
import es.fennevan.myqualification.Reportes.cReporteGrupoCursoAlumno;
import es.fennevan.myqualification.Utilidades.Fechas;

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

public class Excels_Asistencia_Grupo_Curso_General {

    /**
     * Columns are fixed as 0 number, 1 student, 2 state, one column per session from column 3,
     * then the four totals; with 3 sessions, dates sit in columns 3 to 5 and totals in 6 to 9. The
     * student list is read before the storage check.
     */
    public static boolean saveExcelFile(Context context, String fileName, String GrupoCurso) {
        ArrayList<cReporteGrupoCursoAlumno> objAlumnos = new cReporteGrupoCursoAlumno().Rep_Lista_GrupoCursoAlumno_IdGrupoCurso(GrupoCurso);

        // check if available and not read only
        if (!Excel_Utilidades.isExternalStorageAvailable() || Excel_Utilidades.isExternalStorageReadOnly()) {
            return false;
        }

        boolean success = false;

        //Nos creamos el Excel
        ArrayList<cReporteAsistencia> Lista = new cReporteAsistencia().Rep_Asistencia_GrupoCurso(GrupoCurso);
        // attCount sets every column offset below; with zero sessions the totals start right at
        // column 3.
        int attCount = Lista.size();

        // HSSFWorkbook writes the binary .xls format, which matches the application/vnd.ms-excel
        // type that Excel_Utilidades.mostarExcel uses to show the file.
        Workbook wb = new HSSFWorkbook();

        // Lime fill is for header labels; style2 adds right alignment for the session columns,
        // style3 is right alignment alone for data cells, and estadoStyle marks the total headers
        // in centred coral.
        CellStyle style = wb.createCellStyle();
        style.setFillForegroundColor(HSSFColor.LIME.index);
        style.setFillPattern(CellStyle.SOLID_FOREGROUND);

        CellStyle style2 = wb.createCellStyle();
        style2.setFillForegroundColor(HSSFColor.LIME.index);
        style2.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style2.setAlignment(CellStyle.ALIGN_RIGHT);

        CellStyle style3 = wb.createCellStyle();
        style3.setAlignment(CellStyle.ALIGN_RIGHT);

        CellStyle estadoStyle = wb.createCellStyle();
        estadoStyle.setFillForegroundColor(HSSFColor.CORAL.index);
        estadoStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        estadoStyle.setAlignment(CellStyle.ALIGN_CENTER);

        Sheet sheet1 = null;
        Row row;
        Cell cell = null;
        // The title comes from the first student's first group-course record, so the student list
        // must hold at least one entry or this line throws.
        cReporteGrupoCurso objCurso = objAlumnos.get(0).getcReporteGrupoCursoArrayList().get(0);
        String Curso = objCurso.getcReporteCursoArrayList().get(0).getsCurso_Nombre();
        String Titulo = objCurso.getcReporteGrupoArrayList().get(0).getsGrupo_Nombre() + " : " + Curso;

        int i = 0;
        sheet1 = wb.createSheet("HOJA 1");
        row = sheet1.createRow(i);

        cell = row.createCell(0);
        cell.setCellValue(context.getString(R.string.reporte));
        cell = row.createCell(1);
        cell.setCellValue(Titulo);
        // Row 0 holds one formatted date per session, lined up with the session columns from
        // column 3.
        for (i = 0; i < attCount; i++) {
            cell = row.createCell(3 + i);
            Fechas f = new Fechas();
            cell.setCellValue(f.Date_String(Lista.get(i).getdAsistencia_Fecha()));
            cell.setCellStyle(style2);
        }
        i = 1;
        row = sheet1.createRow(i);
        cell = row.createCell(0);
        cell.setCellValue("Nro");
        cell.setCellStyle(style);
        cell = row.createCell(1);
        String alumno = context.getString(R.string.menu_estudiante);
        cell.setCellValue(alumno);
        cell.setCellStyle(style);
        cell = row.createCell(2);
        String estado = context.getString(R.string.estado);
        cell.setCellValue(estado);
        cell.setCellStyle(style);
        for (int l = 0; l < attCount; l++) {
            cell = row.createCell(3 + l);
            cell.setCellValue(Lista.get(l).getsAsistencia_Descripcion());
            cell.setCellStyle(style2);
        }
        // The four total headers follow the last session column in the order permission, late,
        // absent, present, and the per-student counts below use the same offsets.
        cell = row.createCell(3 + attCount);
        String cadena = context.getString(R.string.permiso);
        cell.setCellValue(cadena);
        cell.setCellStyle(estadoStyle);
        cell = row.createCell(3 + attCount + 1);
        cadena = context.getString(R.string.tarde);
        cell.setCellValue(cadena);
        cell.setCellStyle(estadoStyle);
        cell = row.createCell(3 + attCount + 2);
        cadena = context.getString(R.string.ausente);
        cell.setCellValue(cadena);
        cell.setCellStyle(estadoStyle);

        cell = row.createCell(3 + attCount + 3);
        cadena = context.getString(R.string.presente);
        cell.setCellValue(cadena);
        cell.setCellStyle(estadoStyle);
        int k = 0;
        // Student rows start at row 2; k rises with each student, so objAlumnos.get(k) is the
        // student being written.
        for (cReporteGrupoCursoAlumno objAlumno : objAlumnos) {
            i++;
            int Faltas = 0;
            int Permiso = 0;
            int Tarde = 0;
            int Presente = 0;
            row = sheet1.createRow(i);
            cell = row.createCell(0);
            // The first student lands on row 2, so the number shown is i - 1, giving 1, 2, 3 and
            // so on as text.
            cell.setCellValue(Integer.toString(i - 1));
            cell = row.createCell(1);
            cadena = objAlumno.getcReporteAlumnosList().get(0).getsAlumno_ApPaterno() + " " + objAlumno.getcReporteAlumnosList().get(0).getsAlumno_Nombre();
            cell.setCellValue(cadena);
            cell = row.createCell(2);
            cadena = objAlumno.getAlumno_Estado();
            cell.setCellValue(cadena);
            for (int l = 0; l < attCount; l++) {
                cell = row.createCell(3 + l);
                // A session with no matching state record keeps "SN", which no case below matches,
                // so it falls to the default, prints "NS" and adds to no total.
                String E = "SN";
                String Id = Lista.get(l).getiIdAsistencia().toString();
                int maxj = objAlumnos.get(k).getcReporteAsistenciaEstadoList().size();
                for (int j = 0; j < maxj; j++) {
                    // States are matched on the attendance id compared as strings, and the first
                    // match wins.
                    if (Id.equals(objAlumno.getcReporteAsistenciaEstadoList().get(j).getIdAsistencia().toString())) {
                        E = objAlumno.getcReporteAsistenciaEstadoList().get(j).getEstado();
                        break;
                    }
                }
                // Codes become localised labels and are counted: F absent, . present, P
                // permission, T late; any other code prints "NS".
                switch (E) {
                    case "F":
                        Faltas++;
                        E = context.getString(R.string.ausente);
                        break;
                    case ".":
                        E = context.getString(R.string.presente);
                        Presente++;
                        break;
                    case "P":
                        Permiso++;
                        E = context.getString(R.string.permiso);
                        break;
                    case "T":
                        Tarde++;
                        E = context.getString(R.string.tarde);
                        break;
                    default:
                        E = "NS";
                }
                cell.setCellValue(E);
                cell.setCellStyle(style3);
            }
            cell = row.createCell(3 + attCount);
            cell.setCellValue(Permiso);
            cell.setCellStyle(style3);

            cell = row.createCell(3 + attCount + 1);
            cell.setCellValue(Tarde);
            cell.setCellStyle(style3);

            cell = row.createCell(3 + attCount + 2);
            cell.setCellValue(Faltas);
            cell.setCellStyle(style3);

            cell = row.createCell(3 + attCount + 3);
            cell.setCellValue(Presente);
            cell.setCellStyle(style3);
            k++;
        }

        // After the loop i is the last row index, so i + 1 rows are measured; with two students i
        // is 3 and rows 0 to 3 are sized. 3 + attCount + 4 covers every session and total column.
        Excel_Utilidades.autosizeColumns(sheet1, 3 + attCount + 4, i + 1);

        // Create a path where we will place our workbook on external storage
        File fileDir = null;

        // Android 4.4 and later ask for the public Documents directory; older versions build a
        // Documents path under external storage by hand.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            } else {
                fileDir = new File(Environment.getExternalStorageDirectory() + "/Documents");
            }

            fileDir.mkdirs();
        } catch (Exception e) {
            // The file is still attempted without the directory
        }

        File file = new File(fileDir, fileName);

        FileOutputStream os = null;

        // success turns true only after wb.write returns, so a failed open or write is only logged
        // and leaves it false, and the toast shows only on success.
        try {
            os = new FileOutputStream(file);
            wb.write(os);
            success = true;
            Toast.makeText(context, R.string.archivo_descargado, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } catch (Exception e) {
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            // The stream is closed whether or not the write worked; a close failure is logged and
            // does not change the result.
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
