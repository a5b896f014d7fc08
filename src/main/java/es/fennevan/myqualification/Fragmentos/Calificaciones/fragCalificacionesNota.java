/*
 * Shows each student's mark for one grading activity of a group-course. onCreateView takes the
 * grade and group-course IDs from the "IDs" argument array and fills the list through
 * AdaptadorCalificacionesGrupoCursoAlumno. It then looks up the group-course and grade records to
 * build a header of names, description and date. The floating button asks MainActivity for
 * permission and then swaps in fragReporteCalificaciones with the grade ID. onStart reads the
 * context stored in onCreateView to set the activity title.
 */
package es.fennevan.myqualification.Fragmentos.Calificaciones;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.FragmentosReportes.fragReporteCalificaciones;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteCalificacion;
import es.fennevan.myqualification.Reportes.cReporteGrupoCurso;
import es.fennevan.myqualification.Utilidades.AdaptadorCalificacionesGrupoCursoAlumno;
import es.fennevan.myqualification.Utilidades.ExpandableHeightListView;

import java.util.ArrayList;

public class fragCalificacionesNota extends Fragment {

    /**
     * Set in onCreateView and read by onStart and ListarAlumnoCalificaciones, so both depend on
     * onCreateView having run first.
     */
    Context context;
    ListView lsvCalificacionesAlumno;

    /**
     * Rows that back the adapter, replaced whenever ListarAlumnoCalificaciones runs.
     */
    ArrayList<CalificacionesNota> listaAlumno;






    public fragCalificacionesNota() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to add the back button.
        setHasOptionsMenu(true);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewNota = inflater.inflate(R.layout.fragment_frag_calificaciones_nota, container, false);
        context  = getActivity();


        lsvCalificacionesAlumno = viewNota.findViewById(R.id.lsvListaGrupoCursoAlumno);



        // These stay empty and are passed on as they are when no arguments or no "IDs" array were
        // supplied.
        String snIDCalificacion = "";
        String snID_GrupoCurso = "";

        if (getArguments()!= null) {

            // The array needs at least four entries: index 3 is the grade ID and index 2 the
            // group-course ID. With {x, y, "5", "18"}, grade 18 of group-course 5 is shown.
            String [] parametro = getArguments().getStringArray("IDs");
            if(parametro!=null) {

                snIDCalificacion = parametro[3];
                snID_GrupoCurso = parametro[2];
            }

        }

        // Must run after lsvCalificacionesAlumno is found above, since the loader sets that view's
        // adapter.
        ListarAlumnoCalificaciones(snIDCalificacion);



        ArrayList<cReporteGrupoCurso> cMateria_Curso;
        cMateria_Curso = new cReporteGrupoCurso().Rep_Datos_GrupoCurso_ID(snID_GrupoCurso);

        // Assumes the lookup yields a row whose group and course lists are not empty; the first
        // entry of each supplies the names in the header.
        String  nNombre_GrupoCurso = cMateria_Curso.get(0).getcReporteGrupoArrayList().get(0).getsGrupo_Nombre() + " - " +
                cMateria_Curso.get(0).getcReporteCursoArrayList().get(0).getsCurso_Nombre();





        ArrayList<cReporteCalificacion> cCalificaciones;
        cCalificaciones = new cReporteCalificacion().Rep_Datos_Calificacion_ID(snIDCalificacion);

        String calificacionNombre = cCalificaciones.get(0).getsCalificiacion_Descripcion();
        // The date comes back as text and is shown without further formatting.
        String fecha = cCalificaciones.get(0).getsFecha();

        TextView fragCalNotaDescripcion = viewNota.findViewById(R.id.txv_CalificacionesNotas_descripcion);
        // The header reads "Group - Course - Description", then a new line, then the date.
        fragCalNotaDescripcion.setText(nNombre_GrupoCurso + " - " + calificacionNombre + " \n " + fecha );


        FloatingActionButton fabGuardar = viewNota.findViewById(R.id.fab_calificaciones_guardar);

        // An effectively final copy is needed for the lambda, because snIDCalificacion is
        // reassigned above and so cannot be captured.
        String idCalificacionReporte = snIDCalificacion;

        // Asks MainActivity for permission, then replaces this fragment with the grade report,
        // passing a one-element array with just the grade ID.
        fabGuardar.setOnClickListener(v -> {


            ((MainActivity)requireActivity()).requestPermission();


            String[] mParametros = new String[]{idCalificacionReporte};


            ((MainActivity) requireActivity()).CambiarFragmento(mParametros, new fragReporteCalificaciones(), "fragReporteCalificaciones");


        });






        setHasOptionsMenu(true);

        /// AD MOB
        AdView adView = viewNota.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        Activity activity = getActivity();
        if (activity != null) {
            // Allows rotation into every orientation the sensor reports.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }


        return viewNota;




    }

    @Override
    public void onStart() {
        super.onStart();

        // context is not null here because onCreateView sets it earlier in the lifecycle.
        String title = this.context.getString(R.string.menu_calificaciones);
        ((MainActivity)requireActivity()).set_Title(title);


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    public void ListarAlumnoCalificaciones(String IdCalificacion){

        // Loads the rows for this grade with the stored context; the adapter receives the hosting
        // activity as well as the context.
        listaAlumno = new CalificacionesNota().listaAlumnoNota(IdCalificacion, context);

        AdaptadorCalificacionesGrupoCursoAlumno adaptadorCalificacionesGrupoCursoAlumno =
                new AdaptadorCalificacionesGrupoCursoAlumno(context, listaAlumno, getActivity() );


        lsvCalificacionesAlumno.setAdapter(adaptadorCalificacionesGrupoCursoAlumno);
        // Invoked only once the adapter is set, so it acts on the rows just bound.
        ExpandableHeightListView.getListViewSize(lsvCalificacionesAlumno);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The back arrow defers to the activity's back handling, and the add item is consumed with
        // no action. Other items return false so that other handlers can respond.
        switch (item.getItemId()){

            case R.id.bt_regresar:
                requireActivity().onBackPressed();
                return true;

            case R.id.btmenu_AgregarAgregar:
                return true;

            default:
                break;
        }

        return false;

    }







}
