/*
 * Shows the teacher's grade records in a list and drives creation of new ones through a chain of
 * dialogs. The add button opens a group picker. The chosen group opens a course picker, and the
 * chosen course resolves a group-course id and opens the grade dialog. When that dialog returns a
 * grade id, a note row is registered for each listed student before moving to
 * fragCalificacionesNota. Each step hands the next a String array whose slot 0 carries the last
 * chosen id, and both pickers report to the same callbacks, which tell them apart by list-name
 * tags. Tapping a row opens that grade, while the row popups delete it, edit its description or
 * ask MainActivity for a permission.
 */
package es.fennevan.myqualification.Fragmentos;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Calificacion;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto1;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_lista_text1_Positive_Neutral;
import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Calificaciones.fragCalificacionesNota;
import es.fennevan.myqualification.Fragmentos.Grupo.fragGrupoCurso;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.RecyclerViewAdapter.CalificacionAdaptadorRecy;
import es.fennevan.myqualification.Utilidades.AdaptadorCalificacionesGrupo;
import es.fennevan.myqualification.Utilidades.AdaptadorCalificacionesGrupoCurso;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

/**
 * Receives the callbacks of the three dialog types it creates, because it passes itself as the
 * listener each time it opens one.
 */
public class fragCalificaciones extends Fragment implements Alert_Dialogo_Calificacion.Alert_Dialogo_Calificacion_Listener,
        Alert_Dialogo_Editar_Texto1.Alert_Dialogo_Editar_Texto1_Listener,
        Alert_Dialogo_lista_text1_Positive_Neutral.Alert_Dialogo_lista_text1_Positive_Neutral_Listener {
    //region DECLARACION
    private CalificacionAdaptadorRecy mAdapter;
    /**
     * Assigned in onCreateView before buildRecyclerView, which reads it.
     */
    private RecyclerView mRecyclerView;
    Context context;
    /**
     * The adapter and mCalificaciones share one list object, so removals and description edits
     * change it and then call notifyDataSetChanged.
     */
    ArrayList<Calificaciones> mCalificaciones;
    ArrayList<Grupo> mlistaGrupo;
    ArrayList<Curso> mlistaGrupoCurso;

    /**
     * Tags passed to the shared picker dialog and compared in its callbacks to tell the group list
     * from the course list; the two values must stay different.
     */
    static String mNombreListaGrupo = "mlistaGrupo";
    static String mNombreListaGrupoCurso = "mlistaGrupoCurso";
//endregion

    //region CAMBIO DE INSTANCIA
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_frag_calificaciones, container, false);
        // Must be set before buildRecyclerView, which hands it to the layout manager, the adapter
        // and later to every popup and dialog.
        context = getActivity();
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        FloatingActionButton fab_agregar = rootView.findViewById(R.id.fab_calificaciones_agregar);
        buildRecyclerView();

        // The chain starts with the teacher id in slot 0, which dialogoGrupo reads as
        // Parametros[0].
        fab_agregar.setOnClickListener(view -> dialogoGrupo(new String[]{MainActivity.idDocente}));
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        //region PUBLICIDAD
        AdView mAdView = rootView.findViewById(R.id.adView);
        // Requests a banner ad with default settings for the layout's AdView.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //endregion

        return rootView;
    }

//endregion

    //region REINICIO DE ACTIVIDADES
    @Override
    public void onStart() {
        // Runs on every start, so the title is restored when the user comes back to this screen.
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(getString(R.string.menu_calificaciones));
    }

//endregion

    //region RECYCLERVIEW

    public void buildRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

        // Loaded once per view creation for the current teacher; later changes on this screen only
        // touch this in-memory list.
        mCalificaciones = new Calificaciones().ListarCalificaciones(MainActivity.idDocente);
        mAdapter = new CalificacionAdaptadorRecy(mCalificaciones, context, "");

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CalificacionAdaptadorRecy.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                String idCalificaciones = mCalificaciones.get(position).getIdCalificiacion().toString();
                // The array has seven slots. Slots 0, 1 and 4 are null, 2 is the group-course id
                // and 3 is the grade id. Slot 5 is the "group - course" title, and slot 6 is the
                // date with every '/' turned into '-', so d/m/y becomes d-m-y.
                String[] parametros = {null, null,
                        mCalificaciones.get(position).getIdGrupoCurso().toString(),
                        idCalificaciones,
                        null, mCalificaciones.get(position).getGrupo_Nombre() + " - " + mCalificaciones.get(position).getCurso_Nombre(),
                        mCalificaciones.get(position).getsFecha().replace('/', '-')};
                ((MainActivity) requireActivity()).CambiarFragmento(parametros, new fragCalificacionesNota(), "Calificaciones");

            }


            @Override
            public void onPopupMenu(int position, View view) {
                // The grade id is captured by the lambda when the popup opens. The description is
                // null because menu only reads it on the modify item.
                String idCalificaciones = mCalificaciones.get(position).getIdCalificiacion().toString();
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.menu_lista_calificaciones_reporte, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> menu(item, idCalificaciones, position, null));
                popup.show();
            }

            @Override
            public void onOptionClick(int position, View view) {

                String idCalificaciones = mCalificaciones.get(position).getIdCalificiacion().toString();
                String Calificiacion_Descripcion = mCalificaciones.get(position).getsCalificiacion_Descripcion();
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.menu_lista_borrar_modificar, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> menu(item, idCalificaciones, position, Calificiacion_Descripcion));
                popup.show();
            }
        });
    }

    /**
     * Handles both row popups and always returns true, so every click counts as handled, even for
     * an item that no case matches. Modify packs the grade id and the row position as text, e.g.
     * {"8", "2"}, so the OK callback can save by id and then update row 2.
     */
    public boolean menu(MenuItem item, String idCalificaciones, int p, String Calificiacion_Descripcion) {
        switch (item.getItemId()) {
            case R.id.menu_lista_eliminar:
                borrar(idCalificaciones, p);
                break;
            case R.id.menu_lista_modificar:
                //region EDITAR SOLO LA DESCRIPCION DE LA TABLA
                showAlert_Dialog_Editar_Texto1(new String[]{idCalificaciones, Integer.toString(p)}, Calificiacion_Descripcion, getString(R.string.editar));
                //endregion
                break;
            case R.id.menu_lista_calificaciones_reporte_excel_porfecha:
                ((MainActivity) requireActivity()).requestPermission();
                break;

        }

        return true;
    }

//endregion

    //region MENU
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item leaves the screen, btmenu_AgregarAgregar is consumed with no action, and
        // any other item returns false so other handlers can take it.
        switch (item.getItemId()) {
            case R.id.bt_regresar:
                requireActivity().onBackPressed();
                return true;
            case R.id.btmenu_AgregarAgregar:
                return true;
        }
        return false;
    }

    //endregion

    //region FUNCIONES
    public void borrar(final String dato, int p) {
        // Deletes from storage first and only then removes the row at p. If the delete throws, the
        // exception is discarded and the row stays.
        try {
            new Calificaciones().BorrarCalificaciones(dato);
            mCalificaciones.remove(p);
            mAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }

    }

    /**
     * Var goes to the dialog and comes back as idCalificaciones in
     * onAlert_Dialogo_Editar_Texto1_OK.
     */
    public void showAlert_Dialog_Editar_Texto1(String[] Var, String Calificiacion_Descripcion, String Titulo) {
        new Alert_Dialogo_Editar_Texto1(context,
                this,
                Var,
                getString(R.string.descripcion_de_calificacion),
                Calificiacion_Descripcion, Titulo, "");
    }

//endregion

    //region ALERT DIALOG (DIALOGOS)

    //region DIALOGOS CON USUARIO

    public void dialogoGrupo(final String[] Parametros) {
        // If the teacher has no grade-scale ranges, the user is sent to fragEscalaNota instead of
        // the picker, and Parametros is not read on that path.
        if (new EscalaNota().listar_EscalaNota_Rango(MainActivity.idDocente).size() < 1) {
            ((MainActivity) requireActivity()).CambiarFragmento(null, new fragEscalaNota(), "escalanota");
        } else {
            String Titulo = getString(R.string.menu_institucion);
            // On this step Parametros[0] is the teacher id placed there by the add button.
            mlistaGrupo = new Calificaciones().ListarGrupos(Parametros[0]);
            AdaptadorCalificacionesGrupo Adaptador_lsv = new AdaptadorCalificacionesGrupo(context, mlistaGrupo);
            new Alert_Dialogo_lista_text1_Positive_Neutral(context, this, Parametros, Titulo, Adaptador_lsv, mNombreListaGrupo);
        }
    }

    public void dialogoGrupoCurso(final String[] Var) {
        String Titulo = getString(R.string.menu_asignatura);
        // Var[0] is the chosen group id. Var is passed on to the dialog, and the picker callback
        // reads the group id from its Var[0].
        mlistaGrupoCurso = new Calificaciones().ListarGrupoCurso(Var[0]);
        AdaptadorCalificacionesGrupoCurso Adaptador_lsv = new AdaptadorCalificacionesGrupoCurso(context, mlistaGrupoCurso);
        new Alert_Dialogo_lista_text1_Positive_Neutral(context, this, Var, Titulo, Adaptador_lsv, mNombreListaGrupoCurso);
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto1_OK(String[] idCalificaciones, String Calificiacion_Descripcion, String Titulo) {
        // The description is saved upper-cased. The row and adapter are updated whenever slot 0 is
        // non-null, whatever count Modificar returns, and a positive count is only logged. Slot 1
        // carries the row position as text.
        int mTdatoCambiado = 0;
        if (idCalificaciones[0] != null) {
            mTdatoCambiado = new Calificaciones().Modificar(idCalificaciones[0], Calificiacion_Descripcion.toUpperCase());
            if (mTdatoCambiado > 0) {
                Log.i("CalificacionesModificar", "OK");
            }
            mCalificaciones.get(Integer.parseInt(idCalificaciones[1])).setsCalificiacion_Descripcion(Calificiacion_Descripcion.toUpperCase());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto1_Nuevo(String[] IdTipo_calificacion, String Calificiacion_Descripcion, String Titulo) {

    }

    @Override
    public void onAlert_Dialogo_Calificacion_Listener(String[] Var) {
        //Var[0]=idGrupo, Var[1]=idCurso, Var[2]=idGrupoCurso
        String idGrupoCurso = Var[2];
        // Slot 3 holds the new grade id. When it is null, no notes are created and no navigation
        // happens.
        String idCalificacion = Var[3];

        if (idCalificacion != null) {
            // Students in any of the states A, P or R are loaded, and each gets one note row for
            // the new grade.
            String[] estados = {"A", "P", "R"};
            ArrayList<Alumno> alumnoList = new GrupoCursoAlumno().listarAlumnoEnCurso(idGrupoCurso, estados, context);
            for (Alumno al : alumnoList
            ) {
                String idAlumno = al.getIdAlumno().toString();
                Colores color = new Colores();
                // Every student's note gets the colour that getColorNota returns for 5.
                int colorCustom = color.getColorNota(context, 5);
                // Students in state R get "NN" and all others get the nota_por_defecto string. A
                // positive return is only logged, and a non-positive one is ignored, so the loop
                // goes on.
                if (al.getsEstadoAlumno().equals("R")) {
                    if (new CalificacionesNota().RegistrarNotaAlumno(idAlumno, idCalificacion, "NN", colorCustom) > 0) {
                        Log.i("RegistrarNotaAlumno", "ok");
                    }
                } else {
                    if (new CalificacionesNota().RegistrarNotaAlumno(idAlumno, idCalificacion, getString(R.string.nota_por_defecto), colorCustom) > 0) {
                        Log.i("RegistrarNotaAlumno", "ok");
                    }
                }


            }
            // Slot 4 is empty and slots 5 and 6 hold the literal texts TITULO and FECHA, whereas
            // the list's row tap passes a real title and date there.
            String[] parametros = {Var[0], Var[1], Var[2], Var[3], "", "TITULO", "FECHA"};
            ((MainActivity) requireActivity()).CambiarFragmento(parametros, new fragCalificacionesNota(), "Calificaciones");
        }
    }

    @Override
    public void onAlert_Dialogo_lista_text1_lsv_Listener(int position, String[] Var, String NombreLista) {
        // A group was picked, so its id becomes slot 0 of a new one-slot array that opens the
        // course picker.
        if (mNombreListaGrupo.equals(NombreLista)) {
            String[] mParametro = new String[]{mlistaGrupo.get(position).getId_Grupo().toString()};
            dialogoGrupoCurso(mParametro);
        }

        // A course was picked. Var[0] is the group id from the group step, the group and course
        // ids resolve the group-course id, and the three ids go to the grade dialog, whose
        // callback also reads a fourth slot.
        if (mNombreListaGrupoCurso.equals(NombreLista)) {
            String idCurso = mlistaGrupoCurso.get(position).getIdCurso().toString();
            String idGrupo = Var[0];
            String idGrupoCurso = new GrupoCurso().RecuperarIdGrupoCurso(idGrupo, idCurso);
            String[] parametros = {idGrupo, idCurso, idGrupoCurso};
            String mMensaje = getString(R.string.menu_calificaciones);
            new Alert_Dialogo_Calificacion(context, this, parametros, mMensaje);
        }
    }

    @Override
    public void onAlert_Dialogo_lista_text1_btNeutral_Listener(String[] Var, String NombreLista) {
        // On the group list, the neutral button goes to fragGrupo; on the course list, it goes to
        // fragGrupoCurso with the group id.
        if (mNombreListaGrupo.equals(NombreLista)) {
            ((MainActivity) requireActivity()).CambiarFragmento(null, new fragGrupo(), "grupo");
        }
        if (mNombreListaGrupoCurso.equals(NombreLista)) {
            String[] idGrupoV = new String[]{Var[0]};
            ((MainActivity) requireActivity()).CambiarFragmento(idGrupoV, new fragGrupoCurso(), "fragGrupoCurso");
        }
    }

    //endregion
}
