package es.fennevan.myqualification.Fragmentos.Grupo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto2_Positive_Negative;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.Cursochek;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCurso_Agrupado_Alumno;
import es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.fragGrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Grupo.Asistencia.fragAsistenciaGrupoCurso;
import es.fennevan.myqualification.Fragmentos.Grupo.Calificaciones.fragCalificacionesGrupoCurso;
import es.fennevan.myqualification.FragmentosReportes.fragReporteAsistenciaGenerar;
import es.fennevan.myqualification.FragmentosReportes.fragReporteCalificacionesGenerar;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.RecyclerViewAdapter.GrupoCursoAdaptadorRecy;
import es.fennevan.myqualification.Utilidades.AdaptadorCursochek;

import java.util.ArrayList;

/**
 * Fragment subclass.
 * This fragment lists the courses of a group and gives access to their students,
 * attendance, grades and reports.
 **/
public class fragGrupoCurso extends Fragment implements Alert_Dialogo_Editar_Texto2_Positive_Negative.Alert_Dialogo_Editar_Texto2_Positive_Negative_Listener, Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral.Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_Listener {

    /**
     * Static, so the value is shared by all instances and outlives this fragment.
     */
    static String mCurso_Nombre;
    /**
     * @Value Key identifying the course check list dialog
     */
    static String mNombreListaCursoChek = "mlistaCursoChek";
    /**
     * @Value Group name
     */
    static String mNombreGrupo;
    /**
     * @Attribute
     */
    Context context;
    /**
     * @Attribute
     * @Relation {@link Grupo}
     */
    private String IdGrupo;
    /**
     * @Attribute
     * @Behavior {@link Adapter}
     */
    private GrupoCursoAdaptadorRecy mAdapter;
    /**
     * @Attribute
     * @Behavior {@link ArrayList}
     * @Relation {@link GrupoCurso_Agrupado_Alumno}
     */
    ArrayList<GrupoCurso_Agrupado_Alumno> GrupoCurso_lista;
    /**
     * @Attribute
     * @Behavior {@link ArrayList}
     * @Relation {@link Cursochek}
     */
    ArrayList<Cursochek> listaCursochek;
    //-----

    //Evento

    /**
     * Builds the view: reads the group id from the arguments, loads the group name,
     * fills the course list and loads the ad.
     *
     * @return The root view of fragment fragGrupoCurso.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_frag_grupo_curso, container, false);

        // context must be set before buildRecyclerView and the dialogs run, because they all read
        // this field.
        context = getActivity();

        TextView txvDescripcion = rootView.findViewById(R.id.txv_descripcion);
        txvDescripcion.setText(context.getString(R.string.menu_asignatura));

        FloatingActionButton fab_agregar;

        fab_agregar = rootView.findViewById(R.id.fab_grupo_curso_agregar1);
        RecyclerView mRecyclerView;

        mRecyclerView = rootView.findViewById(R.id.simpleExpandableListView);

        //Get arguments of the fragment
        if (getArguments() != null) {
            String[] data = getArguments().getStringArray("IDs");
            if (data != null) {
                // Slot 0 of the "IDs" argument is the group id. Without arguments IdGrupo stays
                // null.
                IdGrupo = data[0];
            }
        }
        Grupo gru=new Grupo(),gru_lst;
        // get(0) assumes the group exists for this teacher. A missing group, or a null IdGrupo
        // when no "IDs" argument was passed, fails here before any view is returned.
        gru_lst=gru.Recuperar_Grupo_ID(MainActivity.idDocente,IdGrupo).get(0);
        mNombreGrupo=gru_lst.getsGrupo_Nombre();
        // This may open a dialog at once, since buildRecyclerView prompts for courses when the
        // group has none. mNombreGrupo is therefore loaded first and used as that dialog's title.
        buildRecyclerView(mRecyclerView);

        fab_agregar.setOnClickListener(v -> dDialogo_Lista_Grupo_Curso(IdGrupo));

        //Add option menu
        setHasOptionsMenu(true);

        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Activity aux=getActivity();
        //Allow rotation in every direction
        if(aux!=null) {
            // Rotation is set when the view is built and stays in effect on the activity after
            // this fragment.
            aux.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        return rootView;
    }//
    //--------

    //Show of Alert Dialog List with checkbox, or the new course dialog if every course is already registered
    public void dDialogo_Lista_Grupo_Curso(String idGrupo) {
        GrupoCurso gr_lst=new GrupoCurso();
        // The list is kept in a field because RegistrarGrupoCurso later reads the check flags from
        // this same instance. It must not be replaced between opening the dialog and the positive
        // button.
        listaCursochek=gr_lst.listarCursoNoRegistrado(idGrupo);

        // When every course is already linked to the group, there is nothing to pick, so the new
        // course dialog opens instead.
        if (listaCursochek.size()>0)       {
            String mMsg = getString(R.string.subtitulo_asignatura_seleccionar);
            String[] iguiActual = {idGrupo};
            AdaptadorCursochek adap = new AdaptadorCursochek(context, listaCursochek);
            // The key mNombreListaCursoChek is passed so the listener callbacks can tell this
            // dialog apart by their Arg parameter.
            new Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral(context, this, iguiActual, mNombreGrupo, adap, mNombreListaCursoChek, mMsg);
        }
        else        {
            // Slot 0 (course id) is null because the course does not exist yet. Slot 1 carries the
            // group id through the dialog to the save callback.
            Dialogo_Nuevo_Curso(new String[]{null,IdGrupo},new String[]{"",""},getString(R.string.titulo_asignatura_nuevo));
        }
    }
    //-----

    /**
     * -Show Alert dialog data entry
     * @Behavior {@link Alert_Dialogo_Editar_Texto2_Positive_Negative}
     * @param ntexto - text labels
     * @param IDs - 0. id_Curso 1. idGrupo
     * @param titulo - Action
     * @see Alert_Dialogo_Editar_Texto2_Positive_Negative
     */
    public void Dialogo_Nuevo_Curso(String[] IDs, String[] ntexto, String titulo ) {

        // Label order matches ntexto and the texto read in the save callback: 0 is the course
        // name, 1 the credits.
        String[] input=new String[] {getString(R.string.input_asignatura_nombre),getString(R.string.input_asignatura_credito)};
        new Alert_Dialogo_Editar_Texto2_Positive_Negative(context,this,IDs,input,ntexto,titulo);
    }
    //---------

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    //-------

    //CRUD
    /**
     * -Shows List of Alumns separated by Assignatures
     * @Behavior {@link RecyclerView}, {@link LinearLayoutManager}
     * @Relation {@link GrupoCursoAdaptadorRecy}
     * @Relation {@link GrupoCurso_Agrupado_Alumno}
     * @param recyclerView : mantains the list in features buildRecyclerView
     */
    public void buildRecyclerView(RecyclerView recyclerView) {

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);

        GrupoCurso_lista= new GrupoCurso_Agrupado_Alumno().listarGrupoAlumnoEnCurso(IdGrupo,context);
        mAdapter = new GrupoCursoAdaptadorRecy(GrupoCurso_lista,context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // A group with no courses goes straight to the course picker when the screen is built.
        if(GrupoCurso_lista.size()<1)
        {dDialogo_Lista_Grupo_Curso(IdGrupo);}
        mAdapter.setOnItemClickListener((position, v) -> {
            // Ids are read from the field at click time, not captured when the adapter was built,
            // so they follow the list after a refresh or removal.
            String Id_gCurso = GrupoCurso_lista.get(position).getId_GrupoCurso().toString();// keys data of main grid
            mCurso_Nombre=GrupoCurso_lista.get(position).getsCurso_Nombre();
            String IDg = GrupoCurso_lista.get(position).getId_Grupo().toString();// keys data of main grid
            String Id_Curso = GrupoCurso_lista.get(position).getIdCurso().toString();// keys data of main grid

            switch (v.getId())
            {
                case R.id.item_grupocursoalumno_btAgregar:
                    // Child screens expect the order group id, course id, group-course id.
                    CambiarFragmento(new String[]{IDg,Id_Curso,Id_gCurso},new fragGrupoCursoAlumno(),"fragGrupoCursoAlumno");
                    Log.i("Agregar","Clic");
                    break;
                //----------

                case R.id.item_grupocursoalumno_btAsistencia:
                    CambiarFragmento(new String[]{IDg,Id_Curso,Id_gCurso},new fragAsistenciaGrupoCurso(),"AsistenciaGrupoCurso");
                    Log.i("Asistencia","Clic");
                    break;
                //----------

                case R.id.item_grupocursoalumno_btReporte:
                    PopupMenu_Reporte(position,v);
                    Log.i("Reporte","Clic");
                    break;
                //----------

                case R.id.item_grupocursoalumno_btCalificaciones:
                    CambiarFragmento(new String[]{IDg,Id_Curso,Id_gCurso},new fragCalificacionesGrupoCurso(),"fragCalificacionesGrupoCurso");
                    break;
                //----------

                case R.id.item_grupocursoalumno_btOptions:
                    PopupMenu_Opciones(position, v);
                    break;
                //----------
                default:
                    break;
            }

        });
        //-------
    }

    public void PopupMenu_Opciones(int position, View v){
        PopupMenu popupMenu = new PopupMenu(context,v);
        final String Id_gCurso = GrupoCurso_lista.get(position).getId_GrupoCurso().toString();
        final String IDg = GrupoCurso_lista.get(position).getId_Grupo().toString();
        final String Id_Curso = GrupoCurso_lista.get(position).getIdCurso().toString();
        // A course that already has students gets menu_lista_grupo_curso1; an empty course gets
        // menu_lista_grupo_curso.
        if(GrupoCurso_lista.get(position).getList().size()>0)
        {popupMenu.getMenuInflater().inflate(R.menu.menu_lista_grupo_curso1, popupMenu.getMenu());}
        else
        {popupMenu.getMenuInflater().inflate(R.menu.menu_lista_grupo_curso, popupMenu.getMenu());}
        popupMenu.setOnMenuItemClickListener(item -> menu(item,IDg,Id_Curso,Id_gCurso,position));
        popupMenu.show();
    }
    //

    public void PopupMenu_Reporte(int position, View v) {
        ((MainActivity) requireActivity()).requestPermission();
        PopupMenu popupMenu = new PopupMenu(context, v);
        final String Id_gCurso = GrupoCurso_lista.get(position).getId_GrupoCurso().toString();
        final String IDg = GrupoCurso_lista.get(position).getId_Grupo().toString();
        final String Id_Curso = GrupoCurso_lista.get(position).getIdCurso().toString();
        // mCurso_Nombre is static, so the last course clicked or reported is shared by every
        // instance of this fragment.
        mCurso_Nombre=GrupoCurso_lista.get(position).getsCurso_Nombre();
        // Report entries are added only when the course has students. Otherwise the popup is shown
        // with no items.
        if (GrupoCurso_lista.get(position).getList().size() > 0) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_lista_expandible_grupo_curso_alumno_reporte, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(item -> menu(item, IDg, Id_Curso, Id_gCurso, position));
        popupMenu.show();
    }

    public boolean menu(MenuItem item,String id_Grupo,String id_Curso,String Id_gCurso,int position)
    {
        switch (item.getItemId())
        {
            case R.id.btmenu_grupo_curso_alumno:
                CambiarFragmento(new String[]{id_Grupo,id_Curso,Id_gCurso},new fragGrupoCursoAlumno(),"fragGrupoCursoAlumno");
                Log.i("Agregar","Clic");
                return true;
            //----------

            case R.id.btmenu_grupo_curso_asistencia:
                CambiarFragmento(new String[]{id_Grupo,id_Curso,Id_gCurso},new fragAsistenciaGrupoCurso(),"AsistenciaGrupoCurso");
                return true;
            //----------

            case R.id.btmenu_grupo_curso_calificacion:
                CambiarFragmento(new String[]{id_Grupo,id_Curso,Id_gCurso},new fragCalificacionesGrupoCurso(),"fragCalificacionesGrupoCurso");
                return true;
            //----------

            case R.id.btmenu_grupo_curso_asistencia_rep:
                ((MainActivity) requireActivity()).requestPermission();
                // Report screens receive only the group-course id, in slot 0.
                CambiarFragmento(new String[]{Id_gCurso},new fragReporteAsistenciaGenerar(),"ReporteAsistenciaGenerar");
                return true;
            //----------

            case R.id.btmenu_grupo_curso_calificacion_rep:
                ((MainActivity) requireActivity()).requestPermission();
                CambiarFragmento(new String[]{Id_gCurso},new fragReporteCalificacionesGenerar(),"fragReporteCalificacionesGenerar");
                return true;
            //----------

            case R.id.btmenu_grupo_curso_eliminar:
                GrupoCurso grucur=new GrupoCurso();
                long aux=grucur.BorrarGrupoCurso(Id_gCurso);
                // The row is removed locally only when exactly one record was deleted. position
                // must still index the same entry in GrupoCurso_lista.
                if( aux==1)
                {
                    GrupoCurso_lista.remove(position);
                    mAdapter.update(GrupoCurso_lista);
                }

                return true;
            //----------
            default:
                // Unknown items are still reported as handled, so they never fall through to other
                // listeners.
                return true;
        }
    }

    /**
     * Method implemented of interface Alert_Dialogo_Editar_Texto2_Positive_Negative
     * -Event of create Assignature
     * @param IDs - 0. id_Curso 1. idGrupo
     * @param ntexto 0.course name(s) 1.academic credits
     * @Action {@link #Dialogo_Nuevo_Curso(String[],String[],String)} Open Dialog again
     *  @see Alert_Dialogo_Editar_Texto2_Positive_Negative
     */
    @Override
    public void onAlert_Dialogo_Editar_Texto2_PositiveNuevo(@NonNull String[] IDs, @NonNull String[] ntexto) {
        // Reopens the entry dialog blank, with the same ids, titled as a new course.
        Dialogo_Nuevo_Curso(IDs,ntexto,getString(R.string.titulo_asignatura_nuevo));
    }//

    /**
     * Method Of implement interface {@link Alert_Dialogo_Editar_Texto2_Positive_Negative}
     * Event of the modify button of the dialog, not used here
     * @param IDs
     * @param ntexto
     */
    @Override
    public void onAlert_Dialogo_Editar_Texto2_PositiveModificar(String[] IDs, String[] ntexto) {
    }

    /**
     * Method Of implement interface {@link Alert_Dialogo_Editar_Texto2_Positive_Negative}
     * -Registry the course and link it to the group
     * @param IDs : 0. id_Curso 1. idGrupo
     * @param texto : 0. Name of subject 1.credits
     * @Action {@link #Guardar(String, String,String)}
     * @Action {@link #Dialogo_Nuevo_Curso(String[],String[],String)}
     * @see Alert_Dialogo_Editar_Texto2_Positive_Negative
     */
    @Override
    public void onAlert_Dialogo_Editar_Texto2_PositiveGuardar(@NonNull String[] IDs, String[] texto) {
        // Guardar returns the new course id, and a value above 0 means the course was created.
        // Only then is it linked to group IDs[1].
        Long aux=Guardar(MainActivity.idDocente,texto[0],texto[1]);
        if(aux> 0){
            if(new GrupoCurso().RegistrarGrupoCurso(IDs[1],aux.toString())>0)
            {
                ActualizarAdaptadorRegistroNuevo();
                // The dialog is reopened after a save so another course can be entered without
                // leaving it.
                Dialogo_Nuevo_Curso(IDs,texto,getString(R.string.titulo_asignatura_registrado));
            }
        }
    }
    //----------

    /**
     * -Execute method of Class {@link Curso} {@link Curso#RegistrarCurso(String, String,String,Context)}
     * @param idDocente
     * @param Cnombre
     * @param Ccredito
     * @return id_Curso
     */
    public Long Guardar(String idDocente,String Cnombre, String Ccredito)
    {
        Curso curso_evento=new Curso();
        return curso_evento.RegistrarCurso(idDocente,Cnombre,Ccredito,context);
    }
    //----------

    /**
     * @Presentation
     * -Automatic change fragment
     * @param IDs
     * @param fragment
     * @param Nuevofragmento
     * @see MainActivity#CambiarFragmento(String[], Fragment, String) 
     */
    public void CambiarFragmento(String[] IDs,Fragment fragment,String Nuevofragmento)
    {
        ((MainActivity) requireActivity()).CambiarFragmento(IDs,fragment,Nuevofragmento);
    }
    //----------

    //----------List To Update
    private void ActualizarAdaptadorRegistroNuevo() {
        // This replaces the field with a fresh list. Click handlers read the field, so they index
        // the same list the adapter now shows.
        GrupoCurso_lista= new GrupoCurso_Agrupado_Alumno().listarGrupoAlumnoEnCurso(IdGrupo,context);
        mAdapter.update(GrupoCurso_lista);
    }
    //----------

    @Override
    public void onStart(){
        // The title is set on every start, so returning from a child screen shows the group name
        // again.
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(mNombreGrupo);
    }


    //CRUD---------

    /**
     * -Opens the new course dialog from the course check list
     * @param IDs 0. idGrupo
     *  @Employees: {@link Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral Implement of this method of Interface}
     *  @Action: : {@link #Dialogo_Nuevo_Curso(String[],String[],String)}
     *  @see Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral
     */
    @Override
    public void onAlert_Dialogo_lista_Chek_text1_btNeutral_Listener(String[] IDs,String Arg)
    {
        // Only the course check list dialog is answered. Callbacks carrying another key are
        // ignored.
        if(mNombreListaCursoChek.equals(Arg)){
            Dialogo_Nuevo_Curso(new String[]{null, IDs[0]},new String[]{"",""},getString(R.string.titulo_asignatura_nuevo));
        }
    }
    //------
    /**
     * Event of Positive button in Grupo curso list selected
     *
     * @param IDs 0. idGrupo
     * @Employees: {@link Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral Implement of this method of Interface}
     * @Action : {@link #RegistrarGrupoCurso(String)}
     * @see Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral
     */
    @Override
    public void onAlert_Dialogo_lista_Chek_text1_btPositivo_Listener(String[] IDs,String Arg) {
        if (mNombreListaCursoChek.equals(Arg)) {
            RegistrarGrupoCurso(IDs[0]);
        }
    }
    //------

    //Links every checked course to the group
    private void RegistrarGrupoCurso(String IDg) {
        // An exception ends the loop. Courses linked before it stay linked, and nothing is shown.
        try {
            GrupoCurso grucur;
            String id_curso;
            int qcurso,ccurso;
            boolean activo;
            // The loop walks the whole list and links only checked entries. For example, with 3
            // courses where the 1st and 3rd are checked, two links are made and the adapter is
            // refreshed after each success.
            qcurso=listaCursochek.size();
            if(qcurso>0) {
                for ( ccurso=0 ;ccurso<qcurso;ccurso++)                        {
                    activo=listaCursochek.get(ccurso).isChek();
                    if(activo){
                        id_curso=listaCursochek.get(ccurso).getIdCurso().toString();
                        grucur=new GrupoCurso();
                        long aux=grucur.RegistrarGrupoCurso(IDg,id_curso);
                        if(aux>0)
                        {
                            ActualizarAdaptadorRegistroNuevo();
                            Log.i("RegistrarGrupoCurso","Registro Realizado");
                        }

                    }
                }
            }
        }
        catch (Exception ignored)
        {
        }
    }
    //---------

    /**
     * Flow of cycle
     * -Enable to show main menu
     *
     * @param menu     The options menu in which you place your items.
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Adds the back button item; this fragment's own menu is merged with the activity's.
        inflater.inflate(R.menu.bt_regresar, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }
//

    /**
     * -Select option of item, and return to evaluate
     *
     * @param item
     */

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bt_regresar: {
                // Back is delegated to the activity, which pops this fragment like the system back
                // key.
                requireActivity().onBackPressed();
                return true;
            }
            case R.id.btmenu_AgregarAgregar: {
                // Handled with no action, so the item does nothing from this screen.
                return true;
            }
            default:
                break;
        }
        return false;
    }
//-------
}// fragment
