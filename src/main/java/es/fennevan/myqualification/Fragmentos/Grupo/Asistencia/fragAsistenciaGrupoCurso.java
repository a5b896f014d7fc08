/*
 * Shows the attendance sessions of one group-course and drives creating, editing and deleting
 * them. onCreateView reads the three ids, titles the screen with the group and course names, and
 * builds the list. buildRecyclerView loads the sessions into mAsistencias, which is the very list
 * the adapter shows, so each later change edits that list and then notifies the adapter. Creating
 * goes through DialogoAsistencia, whose dialog answers in onAlert_Dialogo_Asistencia_Listener.
 * Editing goes through the text dialog, whose answer finds the row by a position passed along as
 * text.
 */
package es.fennevan.myqualification.Fragmentos.Grupo.Asistencia;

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

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Asistencia;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto1;
import es.fennevan.myqualification.Entidad.Asistencia;
import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Fragmentos.Asistencia.fragAsistenciaEstado;
import es.fennevan.myqualification.Fragmentos.fragEscalaNota;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.RecyclerViewAdapter.AsistenciaAdaptadorRecy;

import java.util.ArrayList;

/**
 * Lists the attendance sessions of one group-course and reacts to the create-attendance and
 * edit-text dialogs it opens.
 */
public class fragAsistenciaGrupoCurso extends Fragment implements Alert_Dialogo_Asistencia.Alert_Dialogo_Asistencia_Listener, Alert_Dialogo_Editar_Texto1.Alert_Dialogo_Editar_Texto1_Listener {

    /**
     * Assigned from getActivity in onCreateView and used for the adapter, popups and dialogs, so
     * all of those need onCreateView to have run first.
     */
    Context context;
    private AsistenciaAdaptadorRecy mAdapter;
    /**
     * Row positions reported by the adapter index straight into this list.
     */
    ArrayList<Asistencia> mAsistencias;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_frag_asistencia_grupo_curso, container, false);

        context = getActivity();
        String[] strings;
        String sId_Grupo = "";
        String sId_Curso = "";
        String sId_GrupoCurso = "";

        // The "IDs" array is read as [group id, course id, group-course id].
        if( (getArguments() != null) && ((strings = getArguments().getStringArray("IDs")) != null) ){

            sId_Grupo = strings[0];
            sId_Curso = strings[1];
            sId_GrupoCurso = strings[2];
        }

        // Both names come from the first row of each lookup, filtered by the static teacher id, so
        // each lookup needs at least one row.
        String sGrupo_Nombre = new Grupo().Recuperar_Grupo_ID(MainActivity.idDocente, sId_Grupo).get(0).getsGrupo_Nombre();
        String sCurso_Nombre = new Curso().Recuperar_Datos_Curso_ID(MainActivity.idDocente, sId_Curso).get(0).getsCurso_Nombre();
        TextView txtDescripcion = view.findViewById(R.id.txv_descripcion);
        // For example, group 1A and course Maths show as "1A - Maths".
        txtDescripcion.setText(String.format("%s%s%s", sGrupo_Nombre, " - ", sCurso_Nombre));

        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerViewAsistencia);
        FloatingActionButton fabAgregar = view.findViewById(R.id.fab_asistencia_agregar);

        // Kept in the argument order so that buildRecyclerView, the dialogs and the row clicks can
        // read ids[2] as the group-course id.
        final String[] ids = new String[]{sId_Grupo, sId_Curso, sId_GrupoCurso};

        buildRecyclerView(mRecyclerView, ids);

        // The button opens the same create path that an empty list triggers by itself.
        fabAgregar.setOnClickListener(view1 -> DialogoAsistencia(ids));

        // Needed so that onCreateOptionsMenu is called and the back item is added to the toolbar.
        setHasOptionsMenu(true);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads the banner with a default request.
        mAdView.loadAd(adRequest);

        return view;
    }

    @Override
    public void onStart() {
        // The title is set on every start, so coming back here through Back shows it again.
        super.onStart();
        ((MainActivity)requireActivity()).set_Title(getString(R.string.menu_asistencia));
    }

    /**
     * ids is [group id, course id, group-course id].
     */
    public void buildRecyclerView(RecyclerView mRecyclerView, final String[] ids){

        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // measuring itself again.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);

        // The adapter gets this same list instance, so removals and edits show after a
        // notifyDataSetChanged.
        mAsistencias = new Asistencia().ListarAsistenciaGrupoCurso(MainActivity.idDocente, ids[2]);
        mAdapter = new AsistenciaAdaptadorRecy(mAsistencias, context, "GrupoCurso");

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // With no sessions yet, the create dialog opens at once instead of showing an empty list.
        if(mAsistencias.size() < 1){
            DialogoAsistencia(ids);
        }

        mAdapter.setOnItemClickListener(new AsistenciaAdaptadorRecy.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // fragAsistenciaEstado reads index 2 (group-course id) and 3 (attendance id).
                String[] strings = {ids[0], ids[1],
                        mAsistencias.get(position).getiIdGrupoCurso().toString(),
                        mAsistencias.get(position).getiIdAsistencia().toString()};
                CambiarFragmento(strings, new fragAsistenciaEstado(), "AsistenciaEstado");
            }

            @Override
            public void onDeleteClick(int position, View v) {
                // The id is read before the popup opens, so a later choice still acts on the row
                // that was tapped.
                final String idAsistencia = mAsistencias.get(position).getiIdAsistencia().toString();
                PopupMenu popupMenu = new PopupMenu(context, v);
                // The row's delete button opens the report menu, and its choice goes to menu with
                // a null description.
                popupMenu.getMenuInflater().inflate(R.menu.menu_lista_calificaciones_reporte, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> menu(item, idAsistencia, position, null));
                popupMenu.show();
            }

            @Override
            public void onOptionClick(int position, View v) {
                final String idAsistencia = mAsistencias.get(position).getiIdAsistencia().toString();
                final String descripcion = mAsistencias.get(position).getsAsistencia_Descripcion();
                PopupMenu popupMenu = new PopupMenu(context, v);
                // The modify and delete menu passes the current description along, so the edit
                // dialog starts from that text.
                popupMenu.getMenuInflater().inflate(R.menu.menu_lista_borrar_modificar, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> menu(item, idAsistencia, position, descripcion));
                popupMenu.show();
            }
        });
    }

    /**
     * Shared by both popups; descripcion is null when called from the report menu.
     */
    public boolean menu(MenuItem item, String id, int pos, String descripcion){

        switch (item.getItemId()){

            case R.id.menu_lista_eliminar:
                // The position is passed along so borrar can remove the same entry from
                // mAsistencias.
                borrar(id, pos);
                return true;

            case R.id.menu_lista_modificar:
                // The position travels as text and is parsed back in
                // onAlert_Dialogo_Editar_Texto1_OK to find the row.
                showAlert_Dialog_Editar_Texto1(new String[]{id, Integer.toString(pos)}, descripcion, getString(R.string.editar));
                return true;

            // This option only asks the activity for the permission.
            case R.id.menu_lista_calificaciones_reporte_excel_porfecha:
                ((MainActivity)requireActivity()).requestPermission();
                return true;

            default:
                return true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the back item from bt_regresar; taps on it arrive in onOptionsItemSelected.
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.btmenu_AgregarAgregar:
                return true;

            case R.id.bt_regresar:
                // Acts like the system Back key, popping the entry that CambiarFragmento put on
                // the back stack.
                requireActivity().onBackPressed();
                return true;
        }
        // Items not handled above return false, so they are not marked as consumed.
        return false;
    }

    public void borrar(String id, int pos){

        try {
            // Borrar runs first, and the row leaves mAsistencias only if Borrar returns without
            // throwing; if it throws, the list and the adapter stay as they were.
            new Asistencia().Borrar(id);
            mAsistencias.remove(pos);
            mAdapter.notifyDataSetChanged();
        }catch (Exception ignored){}
    }

    public void showAlert_Dialog_Editar_Texto1(String[] id, String descripcion, String sTitulo){

        // This fragment is passed as the listener, so the dialog's OK answer comes back to
        // onAlert_Dialogo_Editar_Texto1_OK below.
        new Alert_Dialogo_Editar_Texto1(context, this, id, getString(R.string.dialogo_descripcion_asistencia), descripcion, sTitulo, "");
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto1_OK(String[] idTabla, String descripcion, String tipo) {

        // idTabla is {attendance id, row position as text}; the list changes only when a row was
        // updated.
        if (idTabla[0] != null){
            // Stored and shown in upper case, so "quiz 1" becomes "QUIZ 1" both in the database
            // and on screen.
            if (new Asistencia().Modificar(idTabla[0], descripcion.toUpperCase()) > 0) {
                // Integer.parseInt turns the position text back into an index; for example, "3"
                // updates entry 3 of mAsistencias.
                mAsistencias.get(Integer.parseInt(idTabla[1])).setsAsistencia_Descripcion(descripcion.toUpperCase());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * texto is [group id, course id, group-course id, new attendance id].
     */
    @Override
    public void onAlert_Dialogo_Asistencia_Listener(String[] texto) {

        // When texto[3] is null, no states are registered and the screen does not change.
        if (texto[3] != null) {
            // One state row per active or pending student of the group-course.
            long idEstado = new AsistenciaEstado().RegistrarAsistenciaEstado(texto[3], texto[2], context);
            // The value returned by RegistrarAsistenciaEstado is only written to the log.
            Log.i(fragAsistenciaGrupoCurso.class.getSimpleName(), String.valueOf(idEstado));
            // Goes straight on to the state screen for the new session.
            CambiarFragmento(new String[]{texto[0], texto[1], texto[2], texto[3]}, new fragAsistenciaEstado(), "AsistenciaEstado");
        }
    }

    /**
     * As in fragAsistencia, a session can only be created once the teacher has at least one grade
     * scale range; otherwise the scale screen opens instead.
     */
    public void DialogoAsistencia(String[] ids){

        if (new EscalaNota().listar_EscalaNota_Rango(MainActivity.idDocente).size() > 0) {
            new Alert_Dialogo_Asistencia(context, this, ids, getString(R.string.menu_asistencia));
        } else {
            // Passes null ids, so fragEscalaNota gets an "IDs" argument that holds null.
            CambiarFragmento(null, new fragEscalaNota(), "escalanota");
        }
    }

    public void CambiarFragmento(String[] strings, Fragment fragment, String newTAG){

        ((MainActivity)requireActivity()).CambiarFragmento(strings, fragment, newTAG);
    }

    /**
     * Required by the listener interface; this screen only edits existing descriptions, so it does
     * nothing here.
     */
    @Override
    public void onAlert_Dialogo_Editar_Texto1_Nuevo(String[] texto1, String data2, String data3) {

    }
}
