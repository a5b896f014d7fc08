/*
 * Shows the grades tab for one student in a group-course. The id_GrupoCursoAlumno from "IDs"
 * selects that student's notes, which fill a ListView through
 * Adaptador_TabLayout_Lista_Alumno_Calificacion. A no-data view is shown when there are none. The
 * notes are read once, each time the view is created.
 */
package es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.DetalleAlumnos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.Calificaciones.Reporte_Calificaciones_Alumno_Solo;
import es.fennevan.myqualification.Utilidades.Adaptador_TabLayout_Lista_Alumno_Calificacion;

/**
 * Pestaña de calificaciones del alumno en un grupo-curso: una fila por evaluación, con la nota que
 * se cambia desde su botón.
 */
public class fragTabLayoutDetalleAlumnoCalificaciones extends Fragment {

    View view;

    public fragTabLayoutDetalleAlumnoCalificaciones() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_frag_tab_layout_detalle_alumno_calificaciones, container, false);

        String[] IDs = null;
        if (this.getArguments() != null) {
            IDs = this.getArguments().getStringArray("IDs");
        }
        // IDs: {id del grupo-curso, id_GrupoCursoAlumno}
        String Id_GrupoCursoAlumno = "";
        if (IDs != null) {
            Id_GrupoCursoAlumno = IDs[1];
        }

        ListView lsvCalificaciones = view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Calificaciones_lista);
        lsvCalificaciones.setEmptyView(view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Calificaciones_sindatos));
        // The activity is handed to the adapter along with the notes; requireActivity throws if
        // the fragment is not attached.
        lsvCalificaciones.setAdapter(new Adaptador_TabLayout_Lista_Alumno_Calificacion(getContext(),
                new Reporte_Calificaciones_Alumno_Solo().Notas_De_GrupoCursoAlumno(Id_GrupoCursoAlumno), requireActivity()));
        return view;
    }
}
