package es.fennevan.myqualification.Excels;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import es.fennevan.myqualification.R;

import java.io.File;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;

public class Excel_Utilidades {

    /* Checks if external storage is mounted read-only */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }


    /**
     * Opens Documents/fileName under external storage, the folder the save methods write to, in an
     * app that handles .xls. When no such app exists, it sends the user to a Play Store search
     * instead.
     */
    public void mostarExcel(Context contexto, String fileName) {
        //Mostramos la Tabla
        File url = new File(Environment.getExternalStorageDirectory().toString() +
                "/" + Environment.DIRECTORY_DOCUMENTS + "/" + fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI from FileProvider, with read access granted to the viewer for this file alone.
        Uri uri = FileProvider.getUriForFile(contexto, contexto.getPackageName() + ".fileprovider", url);

        intent.setDataAndType(uri, "application/vnd.ms-excel");
        // setFlags replaces any earlier flags. NO_HISTORY keeps the viewer out of the back stack
        // once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager pm = contexto.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        // An empty result means no installed app can open the file, so the store search runs
        // directly. The catch below covers a chooser start that still fails.
        if (!resolveInfos.isEmpty()) {
            try {
                contexto.startActivity(Intent.createChooser(intent, contexto.getString(R.string.seleccione_hoja)));
            } catch (ActivityNotFoundException a) {
                Toast.makeText(contexto, R.string.busqueda_hoja_install, Toast.LENGTH_LONG).show();
                String busqueda = contexto.getString(R.string.busqueda_hoja);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(Uri.parse("http://play.google.com/store/search?q=" + busqueda + "&c=apps"));
                // GOTO el Maquet para instalar hoja de calculo
                contexto.startActivity(goToMarket);
            }
        } else {
            Toast.makeText(contexto, R.string.busqueda_hoja_install, Toast.LENGTH_LONG).show();
            String busqueda = contexto.getString(R.string.busqueda_hoja);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse("http://play.google.com/store/search?q=" + busqueda + "&c=apps"));
            // GOTO el Maquet para instalar hoja de calculo
            contexto.startActivity(goToMarket);
        }


    }

    /**
     * Sets each column's width from its longest value in rows 0 to rowCount-1. Row 0 is read only
     * as text. Later rows fall back to a whole number when the cell is not text. Missing rows or
     * cells end in a swallowed exception.
     */
    public static void autosizeColumns(Sheet sheet, int columnCount, int rowCount) {

        for (int iColumn = 0; iColumn < columnCount; iColumn++) {
            int mayor = 0;
            int i = 0;
            for (int iRow = 0; iRow < rowCount; iRow++) {
                try {
                    if (iRow == 0) {
                        mayor = sheet.getRow(iRow).getCell(iColumn).getStringCellValue().trim().length();
                    } else {
                        try {
                            i = sheet.getRow(iRow).getCell(iColumn).getStringCellValue().trim().length();
                        } catch (Exception e) {
                            try {
                                double dNumber = sheet.getRow(iRow).getCell(iColumn).getNumericCellValue();
                                // The value is rounded before measuring: 3.6 becomes "4", which is
                                // one character wide.
                                double number = Math.round(dNumber);
                                String text = Integer.toString((int) number);
                                i = text.trim().length();
                            } catch (Exception a) {
                                Log.e("dd", a.toString());
                            }
                        }
                        if (mayor < i) {
                            mayor = i;
                        }
                    }
                } catch (Exception e) {
                    // The first row has no text in this column; skip it
                }
            }
            // POI widths are in 1/256 of a character, so 345 per character gives about 1.35
            // characters each; 10 characters give 3450. A width over 255*256 throws, so 190 or more
            // characters get that widest column.
            sheet.setColumnWidth(iColumn, Math.min(mayor * 345, 255 * 256));
        }
    }
}
