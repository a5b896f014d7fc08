package es.fennevan.myqualification.Pdfs;

import android.content.Context;

import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.R;

import java.util.ArrayList;

/**
 * Builds the grade sheet of one evaluation: one row per student with its number, name and grade.
 * Returns false when iText or the file stream fails.
 */
public class Pdfs_Calificacion_Simple {
    public boolean crearPDF(Context incontext, String formato, String idCalificacion, String grupo, String curso, String fecha, String descripcion) {
        // Notas de la calificacion, ordenadas por apellido y nombre
        ArrayList<String[]> filas = new ArrayList<>();
        for (CalificacionesNota valor : new CalificacionesNota().listaAlumnoNota(idCalificacion, incontext)) {
            filas.add(new String[]{valor.getsAlumno_ApPaterno().trim() + " " + valor.getsAlumno_Nombre().trim(),
                    valor.getCalificacionNota_Descripcion().trim()});
        }
        // The grade column is headed by the evaluation's description.
        return new Pdf_Utilidades().crearPDFTabla(incontext, formato, R.string.reporte_calificacion, grupo, curso, fecha, descripcion,
                descripcion, filas);
    }
}
