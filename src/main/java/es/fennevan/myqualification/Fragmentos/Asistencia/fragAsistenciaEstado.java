/*
 * Shows the attendance state of each student for one attendance record of a group-course.
 * onCreateView reads the group-course and attendance IDs from the "IDs" argument array. It looks
 * up both records to build a header of group name, course name, description and formatted date,
 * and fills the list through AdaptadorAsistenciaEstado. The floating button asks MainActivity for
 * permission and then swaps in fragReporteAsistencia with the attendance ID. onStart uses the
 * context saved in onCreateView to set the activity title.
 */
package es.fennevan.myqualification.Fragmentos.Asistencia;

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

import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.FragmentosReportes.fragReporteAsistencia;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteAsistencia;
import es.fennevan.myqualification.Reportes.cReporteGrupoCurso;
import es.fennevan.myqualification.Utilidades.AdaptadorAsistenciaEstado;
import es.fennevan.myqualification.Utilidades.ExpandableHeightListView;
import es.fennevan.myqualification.Utilidades.Fechas;

import java.util.ArrayList;

public class fragAsistenciaEstado extends Fragment {

    /**
     * Holds the activity captured in onCreateView; onStart and the list loader both read it, so
     * neither may run before onCreateView.
     */
    Context context;
    ListView lsvAsistenciaAlumno;
    /**
     * Rows that back the adapter, replaced on each call to ListarAlumnoAsistencia.
     */
    ArrayList<AsistenciaEstado> listaAlumno;

    /**
     * Static, so the "group - course" header text is shared by every instance and overwritten each
     * time a view is created.
     */
    static String nNombre_GrupoCurso;


    public fragAsistenciaEstado() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu add the back button to the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This works because the fragment lifecycle calls onCreateView, which sets context, before
        // onStart.
        String title = this.context.getString(R.string.menu_asistencia);
        ((MainActivity)requireActivity()).set_Title(title);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_frag_asistencia_estado, container, false);
        context  = getActivity();


        TextView txvDescripcion = root.findViewById(R.id.txv_asistencia_estado_descripcion);
        lsvAsistenciaAlumno = root.findViewById(R.id.lsvListaGrupoCursoAlumnoAsistencia);

        FloatingActionButton fabGuardar = root.findViewById(R.id.fab_calificaciones_guardar);







        // These empty defaults reach the lookups unchanged when no arguments or no "IDs" array
        // were supplied.
        String snID_GrupoCurso="";
        String snIDAsistencia="";


        if (getArguments()!= null) {

            // The array must hold at least four entries: index 2 is the group-course ID and index
            // 3 the attendance ID, while indexes 0 and 1 are not read here. For {a, b, "7", "42"},
            // group-course 7 and attendance 42 are shown.
            String [] parametro = getArguments().getStringArray("IDs");
            if(parametro!=null) {

                snIDAsistencia = parametro[3];
                snID_GrupoCurso = parametro[2];
            }

        }



        // Assumes the lookup returns at least one row whose group and course lists each hold an
        // entry; the first entry of each supplies the names.
        ArrayList<cReporteGrupoCurso> cGrupoCurso = new cReporteGrupoCurso().Rep_Datos_GrupoCurso_ID(snID_GrupoCurso);

        nNombre_GrupoCurso = cGrupoCurso.get(0).getcReporteGrupoArrayList().get(0).getsGrupo_Nombre() + " - " +
                cGrupoCurso.get(0).getcReporteCursoArrayList().get(0).getsCurso_Nombre();

        ArrayList<cReporteAsistencia> cAsistencia = new cReporteAsistencia().Rep_Datos_Asistencia_ID(snIDAsistencia);

        String descripcion = cAsistencia.get(0).getsAsistencia_Descripcion();
        // Fechas turns the stored attendance date into text before it joins the header.
        String fecha = new Fechas().Date_String(cAsistencia.get(0).getdAsistencia_Fecha());

        // The header reads "Group - Course - Description", then a line break, then the date.
        txvDescripcion.setText(nNombre_GrupoCurso + " - " + descripcion + " \n " + fecha );


        ListarAlumnoAsistencia(snIDAsistencia);

        // An effectively final copy of the ID is needed because the lambda below cannot capture
        // snIDAsistencia, which is reassigned above.
        String idAsistenciaReporte = snIDAsistencia;

        // Permission is requested first; then the report fragment replaces this one and receives a
        // one-element array holding only the attendance ID.
        fabGuardar.setOnClickListener(v -> {


            ((MainActivity)requireActivity()).requestPermission();


            String[] mParametros = new String[]{idAsistenciaReporte};


            ((MainActivity) requireActivity()).CambiarFragmento(mParametros, new fragReporteAsistencia(), "fragReporteAsistencia");


        });



        Activity activity = getActivity();
        if (activity != null) {
            // Lets the screen follow the device sensor into any of the four orientations.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }



        setHasOptionsMenu(true);



        /// AD MOB
        AdView adView = root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        return root;


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }





    private void ListarAlumnoAsistencia(String  IdAsistencia){

        // Rows are loaded with the stored context, so context must already be set.
        listaAlumno = new AsistenciaEstado().listaAlumnoAsistencia(IdAsistencia, context);

        AdaptadorAsistenciaEstado adaptadorAsistenciaEstado =
                new AdaptadorAsistenciaEstado(context, listaAlumno );


        lsvAsistenciaAlumno.setAdapter(adaptadorAsistenciaEstado);

        // Called after setAdapter so that it works on the rows just bound.
        ExpandableHeightListView.getListViewSize(lsvAsistenciaAlumno);

    }









    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The back arrow goes through the activity's back handling, and the add item is consumed
        // with no action. Any other item returns false so that other handlers can take it.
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
