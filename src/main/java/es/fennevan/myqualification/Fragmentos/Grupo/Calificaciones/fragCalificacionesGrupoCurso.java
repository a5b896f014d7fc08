/*
 * Shows the grade records of one group-course pair as a list and lets the user open, rename,
 * delete or create them. onCreateView reads the group, course and group-course IDs from the
 * arguments, shows the group and course names, and hands the IDs to buildRecyclerView, which loads
 * the records into mCalificaciones and binds the adapter. Row taps and popup menus index into that
 * shared list, so buildRecyclerView must run before any of them. Creating a record goes through
 * DialogoCalificaciones, then the dialog callback stores a starting grade for each student and
 * switches to fragCalificacionesNota.
 */
package es.fennevan.myqualification.Fragmentos.Grupo.Calificaciones;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Calificacion;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto1;
import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Calificaciones.fragCalificacionesNota;
import es.fennevan.myqualification.Fragmentos.fragEscalaNota;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.RecyclerViewAdapter.CalificacionAdaptadorRecy;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

/**
 * Implements both dialog listener interfaces so the creation and edit dialogs report their results
 * back to this fragment.
 */
public class fragCalificacionesGrupoCurso extends Fragment implements Alert_Dialogo_Calificacion.Alert_Dialogo_Calificacion_Listener, Alert_Dialogo_Editar_Texto1.Alert_Dialogo_Editar_Texto1_Listener {

    Context context;
    private CalificacionAdaptadorRecy mAdapter;
    /**
     * Backs the adapter; positions from clicks and from the edit dialog index into it, so every
     * change to it is followed by notifyDataSetChanged.
     */
    ArrayList<Calificaciones> mCalificaciones;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_frag_calificaciones_grupo_curso, container, false);

        context = getActivity();
        final String sIdUsuario = MainActivity.idDocente;
        String[] strings;
        String sId_Grupo = "";
        String sId_Curso = "";
        String sId_GrupoCurso = "";

        // The argument array is read in the order group, course, group-course; without it the
        // three IDs keep their initial values.
        if( (getArguments() != null) && ((strings = getArguments().getStringArray("IDs")) != null) ){

            sId_Grupo = strings[0];
            sId_Curso = strings[1];
            sId_GrupoCurso = strings[2];
        }

        Grupo grupo = new Grupo();
        ArrayList<Grupo> mgrupo = grupo.Recuperar_Grupo_ID(MainActivity.idDocente, sId_Grupo);
        // get(0) requires the lookup to return at least one row, otherwise an
        // IndexOutOfBoundsException is thrown; the course lookup below has the same requirement.
        String sGrupo_Nombre = mgrupo.get(0).getsGrupo_Nombre();

        Curso curso = new Curso();
        ArrayList<Curso> mcurso = curso.Recuperar_Datos_Curso_ID(MainActivity.idDocente, sId_Curso);
        String sCurso_Nombre = mcurso.get(0).getsCurso_Nombre();
        TextView txtDescripcion = view.findViewById(R.id.txv_descripcion);
        // Joins the two names with a spaced hyphen, so group "1A" and course "Math" display as "1A
        // - Math".
        txtDescripcion.setText(String.format("%s%s%s", sGrupo_Nombre, " - ", sCurso_Nombre));


        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView);
        FloatingActionButton fabCalAgregar = view.findViewById(R.id.fab_calificaciones_agregar);


        // Final copies are needed because the originals are reassigned inside the if block and so
        // cannot be captured by the lambda below.
        final String sId_Grupo_Aux = sId_Grupo;
        final String sId_Curso_Aux = sId_Curso;
        final String sId_GrupoCurso_Aux = sId_GrupoCurso;

        // Runs after the header is set because, when the list is empty, it immediately opens the
        // creation flow.
        buildRecyclerView(mRecyclerView, sIdUsuario, sId_Grupo_Aux, sId_Curso_Aux, sId_GrupoCurso_Aux);

        fabCalAgregar.setOnClickListener(view1 -> DialogoCalificaciones(new String[]{sId_Grupo_Aux, sId_Curso_Aux, sId_GrupoCurso_Aux}));

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    @Override
    public void onStart() {
        // Setting the title here rather than in onCreateView refreshes it each time the fragment
        // becomes visible again, including on return from the back stack.
        super.onStart();
        ((MainActivity)requireActivity()).set_Title(getString(R.string.menu_calificaciones));
    }

    /**
     * Loads the grade records of the group-course from the Calificaciones entity, stores them in
     * mCalificaciones, binds them through the adapter and wires the row click and both popup
     * menus.
     */
    public void buildRecyclerView(RecyclerView mRecyclerView, String sId_Usuario, final String idgrupo, final String id_curso, String id_GrupoCurso){

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);

        Calificaciones eCalificacion = new Calificaciones();
        mCalificaciones = eCalificacion.ListarCalificacionesGrupoCurso(sId_Usuario, id_GrupoCurso);
        mAdapter = new CalificacionAdaptadorRecy(mCalificaciones, context, "GrupoCurso");

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // An empty list opens the creation flow at once, which leads to the scale screen instead
        // if no grade scale exists.
        if(mCalificaciones.size() < 1){
            String[] ids = new String[]{idgrupo,id_curso, id_GrupoCurso};
            DialogoCalificaciones(ids);
        }


        mAdapter.setOnItemClickListener(new CalificacionAdaptadorRecy.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                String id_calificacion = mCalificaciones.get(position).getIdCalificiacion().toString();

                // Slot 2 carries the group-course ID, slot 3 the record ID, slot 5 the "group -
                // course" title and slot 6 the record date with each slash turned into a hyphen;
                // slots 0, 1 and 4 stay null.
                String[] strings= new String[]{null,null, mCalificaciones.get(position).getIdGrupoCurso().toString(), id_calificacion, null, mCalificaciones.get(position).getGrupo_Nombre() + " - " + mCalificaciones.get(position).getCurso_Nombre(), mCalificaciones.get(position).getsFecha().replace('/', '-')};

                ((MainActivity)requireActivity()).CambiarFragmento(strings, new fragCalificacionesNota(), "Calificaciones");

            }

            @Override
            public void onPopupMenu(int position, View v) {

                // This menu has no use for the description, so menu receives null for it.
                final String id_calificacion = mCalificaciones.get(position).getIdCalificiacion().toString();
                final int pos = position;

                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_lista_calificaciones_reporte, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(
                        item -> menu(item, id_calificacion, pos, null));

                popupMenu.show();

            }


            @Override
            public void onOptionClick(int position, View v) {

               // The description is captured here so the edit dialog can open prefilled with the
               // current text.
               final String id_calificacion = mCalificaciones.get(position).getIdCalificiacion().toString();
               final String descripcion =  mCalificaciones.get(position).getsCalificiacion_Descripcion();
               final int pos = position;


                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_lista_borrar_modificar, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(
                        item -> menu(item, id_calificacion, pos, descripcion));

                popupMenu.show();

            }



        });
    }


    /**
     * Shared handler for both row popups; it returns true for every item, including unknown ones,
     * so each click counts as consumed.
     */
    public boolean menu(MenuItem item, String id, int pos, String descripcion){

        switch (item.getItemId()){

            case R.id.menu_lista_eliminar:
                borrar(id, pos);
                return  true;

            case R.id.menu_lista_modificar:
                String titulo = getString(R.string.editar);
                // The list position travels as a string beside the record ID so
                // onAlert_Dialogo_Editar_Texto1_OK can update the matching row.
                String[] ids = {id, Integer.toString(pos)};
                showAlert_Dialog_Editar_Texto1(ids, descripcion, titulo);

                return true;


            // Only asks the activity to request a permission; nothing further happens in this
            // fragment.
            case R.id.menu_lista_calificaciones_reporte_excel_porfecha:
                ((MainActivity)requireActivity()).requestPermission();
                return  true;



            default:
                return true;
        }

    }

    /******* Metodos del menu  ***************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the back button handled in onOptionsItemSelected.
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            // Consumed without any action.
            case R.id.btmenu_AgregarAgregar:
                return true;

            // Behaves the same as the system back key.
            case R.id.bt_regresar:
                requireActivity().onBackPressed();

                return true;
        }


        // Returning false leaves unmatched items to other handlers.
        return false;

    }

    /**
     * Deletes the record in storage first, then drops it from the local list by position and
     * refreshes the adapter.
     */
    public void borrar(String id, int pos){

        try {

            Calificaciones ecalificaciones = new Calificaciones();
            ecalificaciones.BorrarCalificaciones(id);

            mCalificaciones.remove(pos);
            mAdapter.notifyDataSetChanged();

        }catch (Exception ignored){}

    }


    public void showAlert_Dialog_Editar_Texto1(String[] id, String descripcion, String sTitulo){

        final String hints = getString(R.string.descripcion_de_calificacion);

        // The final empty argument becomes the tipo value the dialog passes back to its listener.
        new Alert_Dialogo_Editar_Texto1(context, this, id, hints, descripcion, sTitulo, "");

    }

    @Override
    public void onAlert_Dialogo_Editar_Texto1_OK(String[] idTabla,  String descripcion, String tipo) {

        // idTabla holds the record ID at index 0 and the list position as a string at index 1, as
        // packed by menu.
        if (idTabla[0] != null){

            Calificaciones calificaciones = new Calificaciones();
            // The description is stored upper-cased, so "exam 1" is saved as "EXAM 1"; the row
            // count is only logged, and the local row is updated even when it is zero.
            int filamodificada = calificaciones.Modificar(idTabla[0], descripcion.toUpperCase());
            if (filamodificada> 0) {

                Log.i("CalificacionesModificar", "OK");
            }

            // Parses the position back from its string form to locate the row in mCalificaciones.
            mCalificaciones.get(Integer.parseInt(idTabla[1])).setsCalificiacion_Descripcion(descripcion.toUpperCase());
            mAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onAlert_Dialogo_Calificacion_Listener(String[] texto) {

        // The dialog result keeps the order group, course, group-course, with the new record ID in
        // slot 3; that slot is null when no record was created, and then nothing happens.
        String id_GrupoCurso = texto[2];
        String idCalificacion = texto[3];

        if (idCalificacion != null ) {

            // Students in any of these three states are fetched, so every one of them receives a
            // grade entry for the new record.
            String[] estado = {"A", "P", "R"};

            Colores colores = new Colores();
            GrupoCursoAlumno gca = new GrupoCursoAlumno();
            ArrayList<Alumno> AlumnoGrupoCurso = gca.listarAlumnoEnCurso(id_GrupoCurso, estado, context);

            for (Alumno alumno : AlumnoGrupoCurso) {


                    String idAlumno = alumno.getIdAlumno().toString();
                    // The same colour, the one returned for the value 5, is used for every
                    // student's starting entry.
                    int color = colores.getColorNota(context, 5);

                    // Students in state "R" get "NN" instead of the default grade
                    if (alumno.getsEstadoAlumno().equals("R")) {
                        CalificacionesNota calificacionesNota = new CalificacionesNota();
                        long regN = calificacionesNota.RegistrarNotaAlumno(idAlumno, idCalificacion, "NN", color);
                        if (regN > 0)
                            Log.i("RegistrarNotaAlumno", "ok");

                    }else{

                        CalificacionesNota calificacionesNota = new CalificacionesNota();
                        long regN = calificacionesNota.RegistrarNotaAlumno(idAlumno, idCalificacion, getString(R.string.nota_por_defecto), color);
                        if (regN > 0)
                            Log.i("RegistrarNotaAlumno", "ok");
                    }


            }

            // Unlike the row-tap path, slots 5 and 6 carry the literal strings "TITULO" and
            // "FECHA" instead of a title and a date, and slot 4 is empty rather than null.
            String[] ids = {texto[0], texto[1], texto[2], texto[3], "", "TITULO", "FECHA"};

            ((MainActivity) requireActivity()).CambiarFragmento(ids, new fragCalificacionesNota(), "Calificaciones");
        }

    }

    /**
     * A new record is only offered when the teacher has at least one grade scale entry; otherwise
     * the user is sent to the scale screen with no arguments.
     */
    public void DialogoCalificaciones(String[] ids ){

        final EscalaNota ABG_Escala_Nota = new EscalaNota();
        ArrayList<EscalaNota> listaEscalaNota = ABG_Escala_Nota.listar_EscalaNota_Rango(MainActivity.idDocente);

        if (listaEscalaNota.size() > 0) {

            String titulo = getString(R.string.menu_calificaciones);
            new Alert_Dialogo_Calificacion(context, this, ids, titulo);

        } else {

            CambiarFragmento(null, new fragEscalaNota(), "escalanota" );
        }

    }


    /**
     * Delegates the fragment switch to the activity, which receives the IDs, the target fragment
     * and its tag.
     */
    public void CambiarFragmento(String[] strings, Fragment fragment, String newTAG){

        ((MainActivity)requireActivity()).CambiarFragmento(strings, fragment, newTAG);
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto1_Nuevo(String[] texto1, String data2, String data3) {

    }
}
