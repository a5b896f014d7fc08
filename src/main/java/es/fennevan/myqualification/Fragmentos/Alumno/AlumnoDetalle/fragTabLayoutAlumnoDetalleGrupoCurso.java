/*
 * Lists the course groups a student belongs to and opens the detail of one when it is tapped. The
 * student id comes from the "IDs" argument and is passed to
 * GrupoCursoAlumno.Lista_GrupoCurso_PorAlumno. The resulting list feeds both the RecyclerView
 * adapter and the click handler. A tap builds a two-id array from the tapped row and asks
 * MainActivity to swap in fragDetalleGrupoCursoAlumno.
 */
package es.fennevan.myqualification.Fragmentos.Alumno.AlumnoDetalle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.fragDetalleGrupoCursoAlumno;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.RecyclerViewAdapter.AlumnoDetalleGrupoCursoAdaptadorRecy;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class fragTabLayoutAlumnoDetalleGrupoCurso extends Fragment {

    View view;
    public fragTabLayoutAlumnoDetalleGrupoCurso() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_frag_tab_layout_alumno_detalle_grupo_curso, container, false);

        String[] IDs = null;
        if (this.getArguments() != null) {
            IDs = this.getArguments().getStringArray("IDs");
        }

        // Without arguments or an "IDs" array, the query runs with an empty id; only IDs[0] is
        // used.
        String Id_alumno="";
        if(IDs!=null) {
            Id_alumno =IDs[0];

        }


        GrupoCursoAlumno grupoCursoAlumno=new GrupoCursoAlumno();
        ArrayList<GrupoCursoAlumno>   RsCursoAlumno= grupoCursoAlumno.Lista_GrupoCurso_PorAlumno(Id_alumno);

        AlumnoDetalleGrupoCursoAdaptadorRecy adapter=new AlumnoDetalleGrupoCursoAdaptadorRecy(getContext(),RsCursoAlumno);

        RecyclerView recyclerView=view.findViewById(R.id.frag_TabLayout_AlumnoDetalle_GrupoCurso_recyclerView);
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size, so
        // it can skip full relayouts.
        recyclerView.setHasFixedSize(true);
        //LinearLayout
        recyclerView.setLayoutManager (new LinearLayoutManager(getContext()));

        //Asigncamos el adaptador
        recyclerView.setAdapter(adapter);
        // posicion indexes RsCursoAlumno, the same list handed to the adapter, so row positions
        // and list entries line up.
        adapter.setOnItemClickListener1(posicion -> {



            String id_grupocursoalumno=RsCursoAlumno.get(posicion).getId_GrupoCursoAlumno().toString();


            // The first id is the group-course id and the second is the group-course-student id; a
            // row with ids 3 and 12 sends {"3", "12"} under the tag "DetalleGrupoCursoAlumno".
            String[] IDs1 = {RsCursoAlumno.get(posicion).getId_GrupoCurso().toString(), id_grupocursoalumno};
            Fragment fragment = new fragDetalleGrupoCursoAlumno();
            ((MainActivity) requireActivity()).CambiarFragmento(IDs1, fragment, "DetalleGrupoCursoAlumno");

        });
        return view;
    }


}
