package es.fennevan.myqualification.Pdfs;

import android.content.Context;

import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.R;

import java.util.ArrayList;

/**
 * Builds the attendance sheet of one session: one row per student with its number, name and state.
 * Returns false when iText or the file stream fails.
 */
public class Pdfs_Asistencia_Simple {
    public boolean crearPDF(Context incontext, String formato, String idAsistencia, String grupo, String curso, String fecha, String nomenclatura) {
        Pdf_Utilidades utilidades = new Pdf_Utilidades();
        // Datos de la asistencia, ordenados por apellido y nombre
        ArrayList<String[]> filas = new ArrayList<>();
        for (AsistenciaEstado valor : new AsistenciaEstado().listaAlumnoAsistencia(idAsistencia, incontext)) {
            // The state code (".", "F", "P", "T") is printed by its name.
            filas.add(new String[]{valor.getsAlumno_ApPaterno().trim() + " " + valor.getsAlumno_Nombre().trim(),
                    utilidades.NombreEstadoAsistencia(valor.getEstado(), incontext)});
        }
        return utilidades.crearPDFTabla(incontext, formato, R.string.reporte_asistencia, grupo, curso, fecha, nomenclatura,
                incontext.getString(R.string.estado), filas);
    }
}
