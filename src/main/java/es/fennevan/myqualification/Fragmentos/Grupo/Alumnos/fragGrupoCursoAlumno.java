/*
 * Lists the students enrolled in one group-course and manages their enrollment. onCreateView reads
 * {groupId, courseId, groupCourseId} from the arguments, looks up the group and course names for
 * the teacher in MainActivity.idDocente, wires the action buttons and builds the RecyclerView.
 * Students are added through a checklist of those not yet enrolled, or through a five-field
 * new-student form when none are left. Both dialogs call back into this fragment, which writes
 * through GrupoCursoAlumno or Alumno and then re-queries the list. Attendance, grades, report and
 * detail screens open through MainActivity.CambiarFragmento, so the host must be MainActivity.
 */
package es.fennevan.myqualification.Fragmentos.Grupo.Alumnos;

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
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto5_Positive_Negative;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral;
import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Grupo.Asistencia.fragAsistenciaGrupoCurso;
import es.fennevan.myqualification.Fragmentos.Grupo.Calificaciones.fragCalificacionesGrupoCurso;
import es.fennevan.myqualification.FragmentosReportes.fragReporteAsistenciaGenerar;
import es.fennevan.myqualification.FragmentosReportes.fragReporteCalificacionesGenerar;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.RecyclerViewAdapter.GrupoCursoAlumnoAdaptadorRecy;
import es.fennevan.myqualification.Utilidades.AdaptadorGrupoCursoAlumnoAgregar;

import java.util.ArrayList;
import java.util.List;

public class fragGrupoCursoAlumno extends Fragment implements Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral.Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_Listener, Alert_Dialogo_Editar_Texto5_Positive_Negative.Alert_Dialogo_Editar_Texto5_Positive_Negative_Listener {

    Context context;
    /**
     * Static, so the names are shared across instances. They are set in onCreateView and reused in
     * every dialog title built afterwards.
     */
    static  String mNombreGrupo, mCurso_Nombre;
    GrupoCursoAlumnoAdaptadorRecy mAdapter;

    /**
     * Positions from row clicks and from menu index into this list, so it must match what the
     * adapter shows. ActualizarAdaptadorRegistroNuevo keeps the two in step by handing its new
     * list to mAdapter.update.
     */
    ArrayList<Alumno> GrupoCurso_lista;
    /**
     * Kept as a field because RegistrarAlumnoEnCurso reads each entry's check flag after the
     * checklist dialog's positive button is pressed.
     */
    ArrayList<Alumno> listaAlumnoChek;
    /**
     * Tag given to the checklist dialog and compared in its callbacks, so they act only on that
     * dialog's events.
     */
    static String mNombrelistaAlumnoChek = "mlistaAlumnoChek";


    private String IdGrupo,IdCurso, IdGrupoCurso;
    ImageButton btAsistencia, btCalificaciones, btAgregar, btReporte;
    /**
     * Status codes passed to both enrollment queries, so the first load and every reload select
     * the same students.
     */
    String[] pParametroWhereEstado = {"A", "P", "R"};

    public fragGrupoCursoAlumno() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fraggrupo_curso_alumno, container, false);
        context = getActivity();
        if (getArguments() != null) {
            // Expected order is {groupId, courseId, groupCourseId}. Without arguments or the
            // array, the three IDs stay null.
            String[] IDs = getArguments().getStringArray("IDs");
            if (IDs != null ) {
                IdGrupo = IDs[0] ;
                IdCurso = IDs[1] ;
                IdGrupoCurso = IDs[2] ;

            }
        }

        Grupo grupo = new Grupo();
        List<Grupo> grupoLista = grupo.Recuperar_Grupo_ID(MainActivity.idDocente, IdGrupo);
        // Takes the first result, so the lookup must return at least one group for this teacher.
        // The course lookup below has the same requirement.
        mNombreGrupo = (grupoLista.get(0)).getsGrupo_Nombre() ;

        Curso curso = new Curso();
        List<Curso> cursoLista = curso.Recuperar_Datos_Curso_ID(MainActivity.idDocente, IdCurso);
        mCurso_Nombre = (cursoLista.get(0)).getsCurso_Nombre();

        // Rebuilt in the same order and handed to the attendance and grades screens.
        String[] IDs = {IdGrupo, IdCurso,IdGrupoCurso};

        FloatingActionButton mFab = view.findViewById(R.id.fab_grupo_curso_agregar1);
        RecyclerView mRecyclerView = view.findViewById(R.id.simpleExpandableListView);
        btAgregar = view.findViewById(R.id.item_grupocursoalumno_btAgregar);
        btAsistencia = view.findViewById(R.id.item_grupocursoalumno_btAsistencia);
        btCalificaciones = view.findViewById(R.id.item_grupocursoalumno_btCalificaciones);
        btReporte = view.findViewById(R.id.item_grupocursoalumno_btReporte);

        btAgregar.setOnClickListener( v -> DialogoAgregarAlumno(IdGrupoCurso));
        btAsistencia.setOnClickListener(view1 -> CambiarFragmento( IDs, new fragAsistenciaGrupoCurso(),
                "AsistenciaGrupoCurso"));
        btCalificaciones.setOnClickListener(view1 -> CambiarFragmento( IDs, new fragCalificacionesGrupoCurso(),
                "fragCalificacionesGrupoCurso"));
        btReporte.setOnClickListener(this::PopupMenu_Reporte);

        TextView tvdescripcion = view.findViewById(R.id.txv_descripcion);
        tvdescripcion.setText(mNombreGrupo + " - " + mCurso_Nombre );

        // Must run after the buttons are found, because it sets their visibility.
        buildRecyclerView(mRecyclerView);

        mFab.setOnClickListener(v -> DialogoAgregarAlumno(IdGrupoCurso));
        setHasOptionsMenu(true);
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Activity activity = getActivity();
        if (activity != null) {
            // Lets the screen follow the device sensor in any orientation.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        return view;
    }



    public void DialogoAgregarAlumno(String idfGrupoCurso) {
        // Alumno Agregar
        listaAlumnoChek = new GrupoCursoAlumno().listarAlumnoNoEnCurso(idfGrupoCurso);
        if (listaAlumnoChek.size() > 0) {
            // Handed to the dialog and returned as pID, so pID[0] in the checklist callbacks is
            // this group-course id.
            String[] IDs2 = {idfGrupoCurso};
            AdaptadorGrupoCursoAlumnoAgregar mAdapterAlumno = new AdaptadorGrupoCursoAlumnoAgregar(context, listaAlumnoChek );
            String mTitulo = mNombreGrupo + " - " + mCurso_Nombre;
            new Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral(context,this, IDs2, mTitulo, mAdapterAlumno, mNombrelistaAlumnoChek, getString(R.string.subtitulo_estudiante_seleccionar));
        } else {
            // With nobody left to choose, opens the new-student form directly. The null first ID
            // and five empty strings give a blank form, and index 1 carries the group-course id to
            // the save callback.
            DialogoNuevoAlumno(new String[]{null, idfGrupoCurso}, new String[]{"","","","",""},getString(R.string.titulo_estudiante_nuevo));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Hides the three buttons and shows them only when students exist. An empty list opens the
     * add-student dialog at once instead.
     */
    public void  buildRecyclerView(RecyclerView mRecyclerView){
        btAsistencia.setVisibility(View.GONE);
        btCalificaciones.setVisibility(View.GONE);
        btReporte.setVisibility(View.GONE);
        mRecyclerView.setHasFixedSize(true); //Elementos no cambien de tamaño
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        GrupoCurso_lista = new GrupoCursoAlumno().listarAlumnoEnCurso(IdGrupoCurso, pParametroWhereEstado,context);

        if (GrupoCurso_lista.size() < 1) {
            DialogoAgregarAlumno(IdGrupoCurso);
        } else {
            btReporte.setVisibility(View.VISIBLE);
            btAsistencia.setVisibility(View.VISIBLE);
            btCalificaciones.setVisibility(View.VISIBLE);
        }
        mAdapter = new GrupoCursoAlumnoAdaptadorRecy(GrupoCurso_lista, context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GrupoCursoAlumnoAdaptadorRecy.OnItemClickListener() {

            @Override
            // Listener para cuando se hace clic en un elemento de la lista
            public void onItemClick(int position ,View v) {
                        // The detail screen expects {groupCourseId, studentId} and reads the
                        // student id from index 1.
                        String[] IDs = {IdGrupoCurso, GrupoCurso_lista.get(position).getIdAlumno().toString()};
                        CambiarFragmento(IDs, new fragDetalleGrupoCursoAlumno(),
                                "DetalleGrupoCursoAlumno");
                    }

            // Listener para cuando se hace clic en un botón dentro de un elemento de la lista
            @Override
            public void onItemButonClick(int position ,View v) {
                // Only the options button opens the per-student menu. Its item clicks reach menu
                // with this row's position, which the delete action uses.
                final int id = v.getId();if (id == R.id.childItem_btOptions ) {
                    // Mostrar el menú de opciones del alumno
                    PopupMenu popup = new PopupMenu(context, v);
                    popup.getMenuInflater().inflate(R.menu.menu_lista_expandible_grupo_curso_alumno_subgrupo,
                            popup.getMenu());
                    popup.setOnMenuItemClickListener(item ->
                            menu(item, position));
                    popup.show();
                } else if (id == R.id.item_grupocursoalumno_btAgregar) {
                    Log.i("Agregar", "Clic");
                }
            }
        });
    }

    public void PopupMenu_Reporte(View v){
        ((MainActivity)requireActivity()).requestPermission();
        PopupMenu popup = new PopupMenu(context, v);
        // With no students the popup opens with no items, so no report can be started.
        if (GrupoCurso_lista.size() > 0) {
            popup.getMenuInflater().inflate(R.menu.menu_lista_expandible_grupo_curso_alumno_reporte,
                    popup.getMenu());
        }
        // Report items ignore the position, so 0 is passed.
        popup.setOnMenuItemClickListener(item -> menu(item, 0));
        popup.show();
    }


    public boolean menu(MenuItem item, int position) {
        boolean recargarLista ;
        String idGrupoCurso = IdGrupoCurso;
        final int id = item.getItemId();
        if (id == R.id.btmenu_expandiblesubgrupo_grucursalum_borrar) {
            String idalumno = GrupoCurso_lista.get(position).getIdAlumno().toString();
            GrupoCursoAlumno oGrupoCursoAlumno = new GrupoCursoAlumno();
            // Reloads only when the delete call returns exactly 1; a return of 0 leaves both the
            // list and the adapter unchanged.
            recargarLista = (oGrupoCursoAlumno.BorrarGrupoCursoid_GrupoCursoAlumno(
                    idGrupoCurso, idalumno) == 1);
            if (recargarLista) ActualizarAdaptadorRegistroNuevo();
            return true;
        } else if (id == R.id.btmenu_grupo_curso_asistencia_rep) {
            ((MainActivity)requireActivity()).requestPermission();
            CambiarFragmento( new String[]{idGrupoCurso}, new fragReporteAsistenciaGenerar(),
                    "ReporteAsistenciaGenerar");
            return true;
        } else if (id == R.id.btmenu_grupo_curso_calificacion_rep) {
            ((MainActivity)requireActivity()).requestPermission();
            CambiarFragmento( new String[]{idGrupoCurso}, new fragReporteCalificacionesGenerar(),
                    "fragReporteCalificacionesGenerar");
            return true;
        }
        // Every item id, known or not, is reported as handled.
        return true;
    }

    public void CambiarFragmento(String[] IDs, Fragment frag, String fragName ){
        ((MainActivity) requireActivity()).CambiarFragmento( IDs, frag, fragName);
    }

    // -- DIALOGO - Agregar alumno al curso ---------
    @Override
    public void onAlert_Dialogo_lista_Chek_text1_btNeutral_Listener(String[] pID, String title) {
        if (mNombrelistaAlumnoChek.equals(title)) {
            // The neutral button skips choosing existing students and opens a blank new-student
            // form for the same group-course.
            DialogoNuevoAlumno(new String[]{null, pID[0]}, new String[]{"","","","",""},getString(R.string.titulo_estudiante_nuevo));
        }
    }
    @Override
    public void onAlert_Dialogo_lista_Chek_text1_btPositivo_Listener(String[] pID , String Titulo) {
        if (mNombrelistaAlumnoChek.equals(Titulo)) {
            RegistrarAlumnoEnCurso (pID[0]);
        }
    }

    /**
     * Método para actualizar el adaptador RecyclerView después de un registro nuevo.
     *
     * Este método vuelve a consultar la lista de alumnos del grupo curso, gestiona la
     * visibilidad de los botones según la cantidad de alumnos y actualiza el adaptador RecyclerView.
     */
    private void ActualizarAdaptadorRegistroNuevo(){
        // Needs mAdapter, so buildRecyclerView must have run first.
        String idGrupoCurso = IdGrupoCurso;
        GrupoCurso_lista = new GrupoCursoAlumno().listarAlumnoEnCurso(idGrupoCurso, pParametroWhereEstado,context);
        if (GrupoCurso_lista.size()>0) {
            btCalificaciones.setVisibility(View.VISIBLE);
            btAsistencia.setVisibility(View.VISIBLE);
            btReporte.setVisibility(View.VISIBLE);
        } else {
            btReporte.setVisibility(View.GONE);
            btAsistencia.setVisibility(View.GONE);
            btCalificaciones.setVisibility(View.GONE);
        }
        mAdapter.update(GrupoCurso_lista);
    }

    /**
     * Método privado para registrar alumnos en un curso.
     *
     * Este método recibe un identificador de curso y registra todos los alumnos seleccionados
     * con la opción de chequeo activada en la lista de estudiantes `listaAlumnoChek`, y los vincula a dicho curso.
     *
     * Proceso:
     * 1. Valida que la lista de alumnos contenga elementos.
     * 2. Itera sobre la lista de estudiantes.
     * 3. Registra los alumnos seleccionados en el curso dado.
     * 4. Actualiza el adaptador para mostrar los cambios y registra los mensajes en el log.
     *
     * @param idfGrupoCurso Identificador del curso al que se registrarán los alumnos.
     */
    private void RegistrarAlumnoEnCurso(String idfGrupoCurso) {
        // Registers each checked student separately and re-queries after every success, so three
        // checked students cause three reloads. An exception stops the loop and is only logged;
        // students registered before it stay registered.
        try {
            // Obtener la cantidad de estudiantes de la lista
            int i = 0;
            int listaTam = listaAlumnoChek.size();

            // Continuar si hay estudiantes
            if (listaTam > 0) {
                // Iterar sobre cada estudiante
                while (i < listaTam) {
                    // Verificar si el estudiante está marcado
                    if (listaAlumnoChek.get(i).issAlumno_chek()) {
                        // Obtener el ID del estudiante
                        String idAlumno = listaAlumnoChek.get(i).getIdAlumno().toString();

                        // Instanciar el objeto GrupoCursoAlumno
                        GrupoCursoAlumno oGrupoCursoAlumno = new GrupoCursoAlumno();

                        // Realizar el registro y verificar el éxito
                        if (oGrupoCursoAlumno.RegistrarGrupoCursoAlumno(
                                idfGrupoCurso, idAlumno) > 0) {
                            // Actualizar la vista del adaptador después del registro
                            ActualizarAdaptadorRegistroNuevo();

                            // Mensaje en el log indicando registro exitoso
                            Log.i("oGrupoCursoAlumno", "Registro Realizado");
                        }
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            Log.e("Dialogo Alumno Agregar", e.toString());
        }
    }


    // Dialogo Nuevo Alumno
    public void DialogoNuevoAlumno( String[] IDs, String[] data, String Titulo) {
        // The hint order fixes the field order of mRespuestaDialogo: names, surnames, code, phone,
        // e-mail. GuardarAlumno receives the fields in that order.
        String[] mHint ={getString(R.string.input_estudiante_nombres) , getString(R.string.input_estudiante_apellidos) ,
                         getString(R.string.input_estudiante_codigo),
                         getString(R.string.input_estudiante_telefono),
                         getString(R.string.input_estudiante_e_mail)
         };
        new Alert_Dialogo_Editar_Texto5_Positive_Negative(context, this, IDs , mHint, data, Titulo);
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto5_PositiveGuardar(String[] IDs, String[] mRespuestaDialogo) {
        // The returned id must be above 0 for the student to count as saved; only then is the
        // student linked to the group-course in IDs[1].
        Long idalumno = GuardarAlumno( MainActivity.idDocente,mRespuestaDialogo[0] , mRespuestaDialogo[1] ,
                mRespuestaDialogo[2], mRespuestaDialogo[3] , mRespuestaDialogo[4]) ;

        if (idalumno > 0) {
                    GrupoCursoAlumno oGrupoCursoAlumno = new GrupoCursoAlumno();
                    if (oGrupoCursoAlumno.RegistrarGrupoCursoAlumno(IDs[1], idalumno.toString()) > 0) {
                        ActualizarAdaptadorRegistroNuevo();
                        // After a successful link, the form reopens with the entered values under
                        // the "registered" title. If either step fails, no dialog is shown.
                        DialogoNuevoAlumno(IDs, mRespuestaDialogo, getString(R.string.titulo_estudiante_registrado));
            }
        }
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto5_PositiveNuevo( String[] IDs, String[] mRespuestaDialogo) {
        // Reopens the form with the entered values kept, under the new-student title.
        DialogoNuevoAlumno(IDs, mRespuestaDialogo,getString(R.string.titulo_estudiante_nuevo));
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto5_PositiveModificar( String[] IDs, String[] mRespuestaDialogo) {
    }

    public Long GuardarAlumno( String idDocente, String mNombre, String mApellido, String mCodigo,
                               String mTelefono, String mCorreo){
        Alumno oAlum = new Alumno();
        // Returns the id produced by Alumno.RegistrarAlumno for this teacher; the save callback
        // treats values above 0 as success.
        return oAlum.RegistrarAlumno(idDocente,mNombre, mApellido , mCodigo , mTelefono , mCorreo, context) ;
    }



    //-----Menu-------
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        // Back defers to the activity. Any other id counts as handled only if it is
        // btmenu_AgregarAgregar.
        if (id == R.id.bt_regresar) {
            requireActivity().onBackPressed();
            return true;
        } else {
            return  id == R.id.btmenu_AgregarAgregar;
        }
    }

    //-------------------- Title-----------------
    @Override
    public void onStart() {
        // The title comes from a string resource, read through the context stored in onCreateView.
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(context.getString(R.string.menu_estudiante));
    }

}
