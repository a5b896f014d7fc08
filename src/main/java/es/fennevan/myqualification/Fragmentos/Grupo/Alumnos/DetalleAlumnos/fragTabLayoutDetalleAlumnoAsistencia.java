/*
 * Builds the attendance tab for one student in a group-course, using the id_GrupoCursoAlumno from
 * "IDs". It shows a ListView of the student's attendance states, with a no-data view when there
 * are none, and four labels with the total for each state. contarAsistencia runs the four count
 * queries again whenever the adapter reports a change, so the totals follow edits made in the list
 * without reloading it.
 */
package es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.DetalleAlumnos;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.Asistencia.Reporte_Asistencia_Alumno_Solo;
import es.fennevan.myqualification.Utilidades.Adaptador_TabLayout_Lista_Alumno_Asistencia;

/**
 * Pestaña de asistencia del alumno en un grupo-curso: el total por estado y la lista de sus
 * asistencias, donde se cambia el estado de cada una.
 */
public class fragTabLayoutDetalleAlumnoAsistencia extends Fragment {

    View view;
    String Id_GrupoCursoAlumno = "";
    /**
     * Held as fields so contarAsistencia can update them from the observer after onCreateView has
     * returned.
     */
    TextView tvPresente, tvAusente, tvTarde, tvPermiso;

    public fragTabLayoutDetalleAlumnoAsistencia() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_frag_tab_layout_detalle_alumno_asistencia, container, false);

        String[] IDs = null;
        if (this.getArguments() != null) {
            IDs = this.getArguments().getStringArray("IDs");
        }
        // IDs: {id del grupo-curso, id_GrupoCursoAlumno}
        if (IDs != null) {
            Id_GrupoCursoAlumno = IDs[1];
        }

        tvPresente = view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Presente);
        tvAusente = view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Ausente);
        tvTarde = view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Tarde);
        tvPermiso = view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_Permiso);

        ListView lsvAsistencia = view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_lista);
        // The no-data view takes the list's place while the adapter has no rows.
        lsvAsistencia.setEmptyView(view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Asistencia_sindatos));
        Adaptador_TabLayout_Lista_Alumno_Asistencia adaptador = new Adaptador_TabLayout_Lista_Alumno_Asistencia(getContext(),
                new AsistenciaEstado().listaAlumnoAsistenciaEstado(Id_GrupoCursoAlumno));
        // El adaptador avisa cada cambio de estado, y con él se recuentan los totales
        adaptador.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                contarAsistencia();
            }
        });
        lsvAsistencia.setAdapter(adaptador);
        // Called once directly because registering an observer does not fire it. It needs the four
        // labels found above to be assigned before it runs.
        contarAsistencia();
        return view;
    }

    /**
     * Codigos de estado: "." presente, "F" ausente, "T" tarde, "P" permiso.
     */
    private void contarAsistencia() {
        // Each label makes its own count query, so one refresh runs four queries; for example,
        // three rows with "." show as the presente text, ": " and 3.
        Reporte_Asistencia_Alumno_Solo reporte = new Reporte_Asistencia_Alumno_Solo();
        tvPresente.setText(getString(R.string.presente) + ": " + reporte.Count_Asistencia(Id_GrupoCursoAlumno, "."));
        tvAusente.setText(getString(R.string.ausente) + ": " + reporte.Count_Asistencia(Id_GrupoCursoAlumno, "F"));
        tvTarde.setText(getString(R.string.tarde) + ": " + reporte.Count_Asistencia(Id_GrupoCursoAlumno, "T"));
        tvPermiso.setText(getString(R.string.permiso) + ": " + reporte.Count_Asistencia(Id_GrupoCursoAlumno, "P"));
    }
}
