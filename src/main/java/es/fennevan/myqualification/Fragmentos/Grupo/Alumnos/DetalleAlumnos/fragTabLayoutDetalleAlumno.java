/*
 * Fills the data tab for one student in a group-course. onCreateView takes id_GrupoCursoAlumno
 * from the "IDs" argument, then loads that row with its student, group and course and shows them.
 * It also wires the state label to a popup that saves a new state and redraws the label. The notes
 * strip only gets its layout manager in onCreateView. onResume gives it a new adapter, relying on
 * the field Id_GrupoCursoAlumno that onCreateView has already filled, since the lifecycle runs
 * onCreateView before onResume.
 */
package es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.DetalleAlumnos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.RecyclerViewAdapter.GrupoCursoAlumnoAdaptadorRecy;
import es.fennevan.myqualification.RecyclerViewAdapter.NotasAdaptadorRecyHori;
import es.fennevan.myqualification.Reportes.Calificaciones.Reporte_Calificaciones_Alumno_Solo;

import java.util.ArrayList;

/**
 * Pestaña de datos del alumno en un grupo-curso: sus datos, el grupo-curso, su estado en él (que
 * se cambia desde aquí) y la tira de sus notas.
 */
public class fragTabLayoutDetalleAlumno extends Fragment {

    View view;
    /**
     * Kept as a field because onResume, not onCreateView, sets its adapter.
     */
    RecyclerView rcvNotas;
    /**
     * Filled from IDs[1] in onCreateView and read again later by the state popup and by onResume.
     */
    String Id_GrupoCursoAlumno = "";

    public fragTabLayoutDetalleAlumno() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_frag_tab_layout_detalle_alumno, container, false);

        String[] IDs = null;
        if (this.getArguments() != null) {
            IDs = this.getArguments().getStringArray("IDs");
        }
        // IDs: {id del grupo-curso, id_GrupoCursoAlumno}
        if (IDs != null) {
            Id_GrupoCursoAlumno = IDs[1];
        }

        // Only the first row of each result is used: the first GrupoCursoAlumno and its first
        // student, and below that its first group and course, so every lookup needs at least one
        // row.
        GrupoCursoAlumno grupoCursoAlumno = new GrupoCursoAlumno().datosAlumnoEnGrupoCurso(Id_GrupoCursoAlumno).get(0);
        Alumno alumno = grupoCursoAlumno.getListAlumn().get(0);

        ((TextView) view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Nombre)).setText(alumno.getsAlumno_ApPaterno() + " " + alumno.getsAlumno_Nombre());
        ((TextView) view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Codigo)).setText(alumno.getsAlumno_Codigo());
        ((TextView) view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Telefono)).setText(alumno.getsAlumno_Numero_telefono());
        ((TextView) view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Correo)).setText(alumno.getsAlumno_Correo());
        ((TextView) view.findViewById(R.id.frag_TabLayout_DetalleAlumno_GrupoCurso)).setText(
                grupoCursoAlumno.getListGrupo().get(0).getsGrupo_Nombre() + " - " + grupoCursoAlumno.getListCurso().get(0).getsCurso_Nombre());

        TextView tvEstado = view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Estado);
        // A static helper of GrupoCursoAlumnoAdaptadorRecy draws the label from the state code.
        GrupoCursoAlumnoAdaptadorRecy.mostrarEstado(tvEstado, grupoCursoAlumno.getAlumno_Estado());
        tvEstado.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(getContext(), v);
            popup.getMenuInflater().inflate(R.menu.menu_estado_grupo_curso_alumno, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                int id = item.getItemId();
                // Maps the chosen item to a code: activo gives "A", retirado gives "R", and any
                // other item gives "P"; for example, choosing retirado stores "R".
                String estado = id == R.id.btmenu_estado_grupo_curso_alumno_activo ? "A" : id == R.id.btmenu_estado_grupo_curso_alumno_retirado ? "R" : "P";
                // The label is redrawn only when the update returns exactly 1, so any other result
                // leaves the old state on screen.
                if (new GrupoCursoAlumno().ModificarEstadoGrupoCursoAlumno(Id_GrupoCursoAlumno, estado) == 1) GrupoCursoAlumnoAdaptadorRecy.mostrarEstado(tvEstado, estado);
                return true;
            });
            popup.show();
        });

        rcvNotas = view.findViewById(R.id.frag_TabLayout_DetalleAlumno_Notas);
        // Horizontal and not reversed, so the notes run left to right in list order.
        rcvNotas.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        return view;
    }

    /**
     * Las notas se leen al volver a esta pestaña, para mostrar las cambiadas en la de calificaciones.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs a new query and sets a new adapter in place of the old one, rather than
        // updating the old adapter.
        ArrayList<Reporte_Calificaciones_Alumno_Solo> notas = new Reporte_Calificaciones_Alumno_Solo().Notas_De_GrupoCursoAlumno(Id_GrupoCursoAlumno);
        rcvNotas.setAdapter(new NotasAdaptadorRecyHori(getContext(), notas));
    }
}
