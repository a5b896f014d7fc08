/*
 * Lists the teacher's groups (Grupo) and lets them be created, renamed, deleted, or opened in
 * fragGrupoCurso. Tapping a row passes the group id to the activity for the fragment change.
 * Long-press and popup menus offer delete only while the group has no GrupoCurso rows. Creating a
 * group starts a chain of steps. The name dialog's OK saves the group and keeps its name in the
 * static mNombreGrupo. It then lists the courses not yet linked, as a checklist titled with that
 * name. The checklist's positive button links the checked courses and opens fragGrupoCurso.
 * listaCursochek is shared between opening the checklist and reading its result.
 */
package es.fennevan.myqualification.Fragmentos;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto1;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral;
import es.fennevan.myqualification.Entidad.Cursochek;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Fragmentos.Grupo.fragGrupoCurso;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.AdaptadorCursochek;
import es.fennevan.myqualification.Utilidades.AdaptadorGrupo;
import es.fennevan.myqualification.Utilidades.ExpandableHeightListView;

import java.util.ArrayList;

public class fragGrupo extends Fragment implements Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral.Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_Listener, AdaptadorGrupo.Seleccion_Iten_Grupo, Alert_Dialogo_Editar_Texto1.Alert_Dialogo_Editar_Texto1_Listener {
    /**
     * Static, so the name survives between registering the group and building the checklist title
     * in dDialogo_Lista_Grupo_Curso.
     */
    static String mNombreGrupo;
    /**
     * Tipo tag that the checklist dialog returns, checked in the positive-button callback.
     */
    static String mNombreListaCursoChek = "mlistaCursoChek";
    ListView lsvGrupo;
    AdaptadorGrupo adaptadorGrupo;
    Context context;
    ArrayList<Grupo> listaGrupo;
    ArrayList<Cursochek> listaCursochek;

    @Override
    public void onAlert_Dialogo_Editar_Texto1_Nuevo(String[] dato, String edTexto, String tipo) {

    }

    @Override
    public void onAlert_Dialogo_lista_Chek_text1_btNeutral_Listener(String[] dato, String tipo) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_frag_grupo, container, false);
        context = getActivity();

        lsvGrupo = v.findViewById(R.id.lsvListaGrupo);
        // Must run after lsvGrupo is assigned, because it attaches the adapter to that view.
        listaGrupo();
        registerForContextMenu(lsvGrupo);

        FloatingActionButton fab_agregar_curso = v.findViewById(R.id.fab_grupo_agregar);
        fab_agregar_curso.setOnClickListener(view -> {
            String[] dt = {null};
            dialogoGrupo(dt, "");
        });

        //CHANGE TO THE NEW FRAGMENT
        lsvGrupo.setOnItemClickListener((adapterView, view, posicion, l) -> {
            // The position indexes listaGrupo directly, which assumes the adapter shows the rows
            // in the same order.
            String idGrupo = listaGrupo.get(posicion).getId_Grupo().toString();
            String[] dt = {idGrupo};
            ((MainActivity) requireActivity()).CambiarFragmento(dt, new fragGrupoCurso(), "grupocurso");
        });

        setHasOptionsMenu(true);

        //para los anuncios
        AdView adMob = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMob.loadAd(adRequest);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(getString(R.string.menu_institucion));

    }

    //se inicializa después de q ya todo lo relacionado a la vista ya cargo
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //menu lista
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = requireActivity().getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Looks up the group's GrupoCurso rows each time the menu opens. If any exist, only the
        // modify menu is offered, so delete appears only for groups with no linked courses.
        menu.setHeaderTitle(listaGrupo.get(info.position).getsGrupo_Nombre());
        String idGrupo = listaGrupo.get(info.position).getId_Grupo().toString();
        ArrayList<GrupoCurso> listaGrupoCurso = new GrupoCurso().listaGrupoCurso_IdGrupo(idGrupo);
        if (listaGrupoCurso.size() > 0) {
            inflater.inflate(R.menu.menu_lista_modificar, menu);
        } else {
            inflater.inflate(R.menu.menu_lista_borrar_modificar, menu);
        }

    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        String idGrupo = listaGrupo.get(info.position).getId_Grupo().toString();
        String snombre = listaGrupo.get(info.position).getsGrupo_Nombre();

        switch (item.getItemId()) {
            case R.id.menu_lista_eliminar:
                DialogBorrar(idGrupo);
                return true;
            case R.id.menu_lista_modificar:
                // {idGrupo, position} marks an edit; onAlert_Dialogo_Editar_Texto1_OK uses dato[1]
                // to find the row to rename.
                String[] dt = {idGrupo, Integer.toString(info.position)};
                dialogoGrupo(dt, snombre);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();

        //regresar al fragmento anterior
        if (id == R.id.bt_regresar) {
            requireActivity().onBackPressed();
            return true;
        } else if (id == R.id.btmenu_AgregarAgregar) {
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public void DialogBorrar(String idGrupo) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title dialog
        alertDialogBuilder.setTitle(getString(R.string.menu_institucion));

        String message = getString(R.string.borrar);
        alertDialogBuilder.setMessage(message).setPositiveButton(getString(R.string.sSI), (dialog, id) -> {
            // After a delete that reports more than zero rows, the whole list is reloaded. If that
            // leaves no groups, listaGrupo() opens the create dialog straight away.
            if (new Grupo().BorrarGrupo(idGrupo) > 0) {
                listaGrupo();
            }
        }).setNegativeButton(getString(R.string.nNO), (dialog, id) -> {
                    // if this button is clicked, just close
                    dialog.cancel();
                }
        );

        alertDialogBuilder.create().show();
    }

    //registros grupo
    public void dialogoGrupo(String[] dt, final String edGrupo) {
        String tDialogo;
        // A null first slot picks the "new" title; otherwise the "modify" title is used with the
        // current name filled in.
        if (dt[0] == null) {
            tDialogo = getString(R.string.titulo_institucion_nuevo);
        } else {
            tDialogo = getString(R.string.titulo_institucion_modificar);
        }
        String tDefaulTexto = getString(R.string.input_institucion_nombre);
        // An empty tipo is passed; the OK callback here does not check tipo.
        String tTipo = "";
        new Alert_Dialogo_Editar_Texto1(context, this, dt, tDefaulTexto, edGrupo, tDialogo, tTipo);
    }

    //registros de los grupo curso
    public void dDialogo_Lista_Grupo_Curso(String idgrupo) {
        GrupoCurso grupoCurso = new GrupoCurso();
        // Only courses not yet linked to this group are offered, so the field holds exactly the
        // items shown in the checklist.
        listaCursochek = grupoCurso.listarCursoNoRegistrado(idgrupo);
        // is an object that we will pass into the other fragment
        String[] dt = {idgrupo};

        // With nothing left to link, the checklist is skipped and the fragment goes straight to
        // the group's course view.
        if (listaCursochek.size() > 0) {
            AdaptadorCursochek adaptadorCursochek = new AdaptadorCursochek(context, listaCursochek);
            String dTitulo = mNombreGrupo;
            String dSubTitulo = getString(R.string.subtitulo_asignatura_seleccionar);
            new Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral(context, this, dt, dTitulo, adaptadorCursochek, mNombreListaCursoChek, dSubTitulo);
        } else {
            Fragment cfragment = new fragGrupoCurso();
            ((MainActivity) requireActivity()).CambiarFragmento(dt, cfragment, "fragGrupoCurso");
        }
    }

    public void listaGrupo() {
        try {
            // Rebuilds the list and adapter from storage each time, so it also refreshes the view
            // after a create or delete.
            listaGrupo = new Grupo().listarGrupo(MainActivity.idDocente);
            // An empty result opens the create dialog, and an adapter is still attached to the
            // empty list.
            if (listaGrupo.size() < 1) {
                String[] dt = {null};
                dialogoGrupo(dt, "");

            }
            adaptadorGrupo = new AdaptadorGrupo(context, listaGrupo, this);
            lsvGrupo.setAdapter(adaptadorGrupo);
            ExpandableHeightListView.getListViewSize(lsvGrupo);
        } catch (Exception ex) {

        }
    }

    @Override
    public void Resultado_PopupMenu_listaGrupo(int posicion, View v) {
        String idGrupo = listaGrupo.get(posicion).getId_Grupo().toString();
        String snombre = listaGrupo.get(posicion).getsGrupo_Nombre();

        ArrayList<GrupoCurso> listaGrupoCurso = new GrupoCurso().listaGrupoCurso_IdGrupo(idGrupo);
        PopupMenu popupMenu = new PopupMenu(context, v);
        // Same rule as the context menu: delete is only offered while the group has no GrupoCurso
        // rows.
        if (listaGrupoCurso.size() > 0) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_lista_modificar, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.menu_lista_borrar_modificar, popupMenu.getMenu());
        }
        popupMenu.setOnMenuItemClickListener((item) -> {


                    // Any item other than delete is treated as modify.
                    if (item.getItemId() == R.id.menu_lista_eliminar) {

                        DialogBorrar(idGrupo);
                    } else {
                        String[] dt = {idGrupo, Integer.toString(posicion)};
                        dialogoGrupo(dt, snombre);
                    }
                    return true;
                }
        );
        popupMenu.show();
    }

    //doy click en registrar
    @Override
    public void onAlert_Dialogo_Editar_Texto1_OK(String[] dato, String edTexto, String tipo) {
        // dato is {null} for a new group, or {idGrupo, position} for a rename.
        if (dato[0] == null) {
            Grupo grupo = new Grupo();
            Long lidgrupo = grupo.RegistrarGrupo(MainActivity.idDocente, edTexto);
            // Only an id greater than zero counts as saved. The name is stored before
            // dDialogo_Lista_Grupo_Curso uses it as the checklist title.
            if (lidgrupo > 0) {
                mNombreGrupo = edTexto;
                listaGrupo();
                dDialogo_Lista_Grupo_Curso(lidgrupo.toString());
            }

        } else {
            Grupo grupo = new Grupo();
            int modificaciones = grupo.ModificarGrupo(dato[0], MainActivity.idDocente, edTexto);
            if (modificaciones > 0) {
                // Patches the row in place instead of reloading; dato[1] must still be the row's
                // index in listaGrupo.
                listaGrupo.get(Integer.parseInt(dato[1])).setsGrupo_Nombre(edTexto);
                adaptadorGrupo.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onAlert_Dialogo_lista_Chek_text1_btPositivo_Listener(String[] dato, String tipo) {
        if (mNombreListaCursoChek.equals(tipo)) {
            // dato[0] is the group id that dDialogo_Lista_Grupo_Curso put in the dialog's array.
            RegistrarGrupoCurso(dato[0]);
        }
    }

    private void RegistrarGrupoCurso(String idGrupo) {
        try {
            int tamañoLista = listaCursochek.size();

            if (tamañoLista > 0) {
                for (int i = 0; i < tamañoLista; i++) {

                    // Reads isChek on the same Cursochek objects that were handed to the checklist
                    // adapter. Each checked course becomes one GrupoCurso row.
                    if (listaCursochek.get(i).isChek()) {
                        String idCurso = listaCursochek.get(i).getIdCurso().toString();
                        GrupoCurso grupoCurso = new GrupoCurso();
                        Long idgrupoCurso = grupoCurso.RegistrarGrupoCurso(idGrupo, idCurso);
                        if (idgrupoCurso > 0) {
                            Log.i("RegistrarGrupoCurso", "ok");
                        }
                    }
                }

            }

            // Navigation runs even when no course was checked, so the user always ends up on the
            // group's course view.
            String[] dtLista = {idGrupo};
            Fragment cfragment = new fragGrupoCurso();
            ((MainActivity) requireActivity()).CambiarFragmento(dtLista, cfragment, "grupocurso");
        } catch (Exception e) {
        }
    }

}
