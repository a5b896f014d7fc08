/*
 * Shows the teacher's attendance records in a list and drives creation of new ones through a chain
 * of dialogs. The add button opens a group picker. The chosen group opens a course picker, and the
 * chosen course resolves a group-course id and opens the attendance dialog, whose callback
 * registers the state rows and moves to fragAsistenciaEstado. Each step hands the next a String
 * array whose slot 0 carries the last chosen id, and both picker dialogs report to the same
 * callbacks, which tell them apart by list-name tags. Tapping a row opens that record, while the
 * row popups delete it, edit its description or ask MainActivity for a permission.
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

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Asistencia;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto1;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_lista_text1_Positive_Neutral;
import es.fennevan.myqualification.Entidad.Asistencia;
import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Fragmentos.Asistencia.fragAsistenciaEstado;
import es.fennevan.myqualification.Fragmentos.Grupo.fragGrupoCurso;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.RecyclerViewAdapter.AsistenciaAdaptadorRecy;
import es.fennevan.myqualification.Utilidades.AdaptadorCalificacionesGrupo;
import es.fennevan.myqualification.Utilidades.AdaptadorCalificacionesGrupoCurso;

import java.util.ArrayList;

/**
 * Receives the callbacks of the three dialog types it creates, because it passes itself as the
 * listener each time it opens one.
 */
public class fragAsistencia extends Fragment implements Alert_Dialogo_Asistencia.Alert_Dialogo_Asistencia_Listener,
        Alert_Dialogo_Editar_Texto1.Alert_Dialogo_Editar_Texto1_Listener,
        Alert_Dialogo_lista_text1_Positive_Neutral.Alert_Dialogo_lista_text1_Positive_Neutral_Listener {
    //region DECLARACION

    Context context;

    /**
     * The adapter and mAsistencias share one list object. Removals and description edits change
     * that list and then call notifyDataSetChanged so the rows redraw.
     */
    private AsistenciaAdaptadorRecy mAdapter;
    ArrayList<Asistencia> mAsistencias;
    /**
     * Filled by dialogoGrupo and dialogoGrupoCurso and read back by position in the picker
     * callback, so each must still be the list shown in the open dialog.
     */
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
        View rootView = inflater.inflate(R.layout.fragment_frag_asistencia, container, false);
        // Must be set before buildRecyclerView, which hands it to the layout manager, the adapter
        // and later to every popup and dialog.
        context = getActivity();

        FloatingActionButton fab_agregar = rootView.findViewById(R.id.fab_asistencia_agregar);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewAsistencia);

        buildRecyclerView(recyclerView);

        // The chain starts with the teacher id in slot 0, which dialogoGrupo reads as Var[0].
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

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

    //region RECYCLERVIEW

    public void buildRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

        // Loaded once per view creation for the current teacher; later changes on this screen only
        // touch this in-memory list.
        mAsistencias = new Asistencia().ListarAsistencia(MainActivity.idDocente);
        mAdapter = new AsistenciaAdaptadorRecy(mAsistencias, context, "Todo");

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new AsistenciaAdaptadorRecy.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Slots 0 and 1 are null and slot 2 holds the group-course id. Slot 3 holds the
                // attendance id, as on the creation path.
                String idAsistencia = mAsistencias.get(position).getiIdAsistencia().toString();
                String[] parametros = {null, null,
                        mAsistencias.get(position).getiIdGrupoCurso().toString(),
                        idAsistencia};
                ((MainActivity) requireActivity()).CambiarFragmento(parametros, new fragAsistenciaEstado(), "fragAsistenciaEstado");
            }

            @Override
            public void onDeleteClick(int position, View view) {
                // The record id is read when the popup opens and captured by the lambda. The
                // description is passed as null because menu only reads it on the modify item.
                String idAsistencia = mAsistencias.get(position).getiIdAsistencia().toString();
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.menu_lista_calificaciones_reporte, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> menu(item, idAsistencia, position, null));
                popup.show();
            }

            @Override
            public void onOptionClick(int position, View view) {
                String idAsistencia = mAsistencias.get(position).getiIdAsistencia().toString();
                String Asistencia_Descripcion = mAsistencias.get(position).getsAsistencia_Descripcion();
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.menu_lista_borrar_modificar, popup.getMenu());
                popup.setOnMenuItemClickListener(item -> menu(item, idAsistencia, position, Asistencia_Descripcion));
                popup.show();
            }
        });
    }

    /**
     * Handles both row popups and always returns true, so every click counts as handled, even for
     * an item that no case matches. Modify packs the record id and the row position as text, e.g.
     * {"17", "3"}, so the OK callback can save by id and then update row 3.
     */
    public boolean menu(MenuItem item, String idTAsistencia, int p, String Asistencia_Descripcion) {
        switch (item.getItemId()) {
            case R.id.menu_lista_eliminar:
                borrar(idTAsistencia, p);
                break;
            case R.id.menu_lista_modificar:
                //region EDITAR SOLO LA DESCRIPCION DE LA TABLA
                showAlert_Dialog_Editar_Texto1(new String[]{idTAsistencia, Integer.toString(p)}, Asistencia_Descripcion, getString(R.string.editar));
                //endregion
                break;
            case R.id.menu_lista_calificaciones_reporte_excel_porfecha:
                ((MainActivity) requireActivity()).requestPermission();
                break;

        }

        return true;
    }

    /**
     * Deletes from storage first and only then removes the row. If the delete throws, the
     * exception is discarded and the row stays. position must still match the row in mAsistencias.
     */
    public void borrar(final String dato, int position) {
        try {
            new Asistencia().Borrar(dato);
            mAsistencias.remove(position);
            mAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }

    }

    /**
     * clave goes to the dialog and comes back as idTabla in onAlert_Dialogo_Editar_Texto1_OK.
     */
    public void showAlert_Dialog_Editar_Texto1(String[] clave, String Asistencia_Descripcion, String Titulo) {
        new Alert_Dialogo_Editar_Texto1(context,
                this,
                clave,
                getString(R.string.dialogo_descripcion_asistencia),
                Asistencia_Descripcion, Titulo, "");
    }
//endregion

        //region DIALOGOS

    public void dialogoGrupoCurso(String[] Var) {
        // Var[0] is the chosen group id. Var is passed on to the dialog, and the picker callback
        // reads the group id from its Var[0].
        String Titulo = getString(R.string.menu_asignatura);
        mlistaGrupoCurso = new Calificaciones().ListarGrupoCurso(Var[0]);
        AdaptadorCalificacionesGrupoCurso Adaptador_lsv = new AdaptadorCalificacionesGrupoCurso(context, mlistaGrupoCurso);
        new Alert_Dialogo_lista_text1_Positive_Neutral(context, this, Var, Titulo, Adaptador_lsv, mNombreListaGrupoCurso);
    }

    public void dialogoGrupo(String[] Var) {
        // If the teacher has no grade-scale ranges, the user is sent to fragEscalaNota instead of
        // the picker, and Var is not read on that path.
        if (new EscalaNota().listar_EscalaNota_Rango(MainActivity.idDocente).size() < 1) {
            ((MainActivity) requireActivity()).CambiarFragmento(null, new fragEscalaNota(), "escalanota");
        } else {
            String Titulo = getString(R.string.menu_institucion);
            // On this step Var[0] is the teacher id placed there by the add button.
            mlistaGrupo = new Calificaciones().ListarGrupos(Var[0]);
            AdaptadorCalificacionesGrupo Adaptador_lsv = new AdaptadorCalificacionesGrupo(context, mlistaGrupo);
            new Alert_Dialogo_lista_text1_Positive_Neutral(context, this, Var, Titulo, Adaptador_lsv, mNombreListaGrupo);
        }

    }

    @Override
    public void onAlert_Dialogo_Editar_Texto1_OK(String[] idTabla, String Asistencia_Descripcion, String Titulo) {
        // The description is stored in upper case, e.g. "Week one" becomes "WEEK ONE". The row
        // changes only when Modificar reports at least one changed row, and a null idTabla[0]
        // skips everything.
        int mTdatoCambiado = 0;
        if (idTabla[0] != null) {
            mTdatoCambiado = new Asistencia().Modificar(idTabla[0], Asistencia_Descripcion.toUpperCase());
            if (mTdatoCambiado > 0) {
                mAsistencias.get(Integer.parseInt(idTabla[1])).setsAsistencia_Descripcion(Asistencia_Descripcion.toUpperCase());
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto1_Nuevo(String[] IdTipo_calificacion, String Asistencia_Descripcion, String Titulo) {

    }

    @Override
    public void onAlert_Dialogo_Asistencia_Listener(String[] Var) {
        // Var is read as {idGrupo, idCurso, idGrupoCurso, idAsistencia}. A null id means nothing is
        // registered and no navigation happens. The returned id is only logged, and navigation
        // does not depend on it.
        String idGrupoCurso = Var[2];
        String idAsistencia = Var[3];

        if (idAsistencia != null) {
            long idEstado = new AsistenciaEstado().RegistrarAsistenciaEstado(idAsistencia, idGrupoCurso, context);
            Log.i(fragAsistencia.class.getSimpleName(), String.valueOf(idEstado));
            String[] parametros = new String[]{Var[0], Var[1], Var[2], Var[3]};
            ((MainActivity) requireActivity()).CambiarFragmento(parametros, new fragAsistenciaEstado(), "AsistenciaEstado");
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

        // A course was picked. Var[0] is the group id carried from the group step, the group and
        // course ids resolve the group-course id, and the three ids go to the attendance dialog,
        // whose callback reads a fourth slot.
        if (mNombreListaGrupoCurso.equals(NombreLista)) {
            String idCurso = mlistaGrupoCurso.get(position).getIdCurso().toString();
            String idGrupo = Var[0];
            String idGrupoCurso = new GrupoCurso().RecuperarIdGrupoCurso(idGrupo, idCurso);
            String[] parametros = {idGrupo, idCurso, idGrupoCurso};
            String mMensaje = getString(R.string.menu_asistencia);
            new Alert_Dialogo_Asistencia(context, this, parametros, mMensaje);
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

    //region REINICIO DE ACTIVIDADES
    @Override
    public void onStart() {
        // Runs on every start, so the title is restored when the user comes back to this screen.
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(getString(R.string.menu_asistencia));
    }

//endregion

}
