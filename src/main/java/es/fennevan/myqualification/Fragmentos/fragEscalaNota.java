/*
 * Lets a teacher manage grade scales (EscalaNota) and the grade ranges (RangoNota) under each
 * scale, shown as groups and children of an expandable list. Popup menus from the adapter and
 * long-press context menus both lead into menu(), which either deletes rows or opens one of two
 * edit dialogs. Those dialogs call back into this fragment, and the tipo string each dialog was
 * opened with decides which branch handles the result. The dato string array is passed to a dialog
 * and comes back unchanged. Its first slot is null for a new record and holds the record id for an
 * edit. notaArrayList is the in-memory copy the adapter shows; edits patch it in place, while
 * inserts reload it from storage.
 */
package es.fennevan.myqualification.Fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto1;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto1_Buton;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.RangoNota;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.AdaptadorEscalaNotaRango;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class fragEscalaNota extends Fragment implements Alert_Dialogo_Editar_Texto1.Alert_Dialogo_Editar_Texto1_Listener, Alert_Dialogo_Editar_Texto1_Buton.Alert_Dialogo_Editar_Texto1_Buton_Listener, AdaptadorEscalaNotaRango.Seleccion_Iten_Agrupado_EscalaNotaRango {
    ExpandableListView simpleExpandableListView;
    AdaptadorEscalaNotaRango listAdapter;
    Context context;
    /**
     * Scales with their nested range lists, indexed the same way as the expandable list's groups
     * and children, so list positions can be used as indexes directly.
     */
    ArrayList<EscalaNota> notaArrayList;
    /**
     * Tags passed to the dialogs as tipo, so each callback can tell whether the result is for a
     * scale or for a range.
     */
    static String tEscalaNota = "EscalaNota";
    static String tRangoNota = "RangoNota";
    AdView adMob;

    @Override
    public void onAlert_Dialogo_Editar_Texto1_Nuevo(String[] dato, String edTexto, String tipo) {

    }

    /**
     * Handles the scale dialog. dato is {null} for a new scale, or {idEscalaNota, groupPosition}
     * when an existing one is edited.
     */
    @Override
    public void onAlert_Dialogo_Editar_Texto1_OK(String[] dato, String edTexto, String tipo) {
        if (tEscalaNota.equals(tipo)) {
            if (dato[0] == null) {
                // The new id is only trusted when it is greater than zero; any other value skips
                // the rest of the creation flow.
                Long lidEscalaNota = GuardarEscalaNota(MainActivity.idDocente, edTexto);
                if (lidEscalaNota > 0) {
                    // Range dialogs expect {idRango, idEscala}. A null first slot makes the later
                    // save go through the insert path for this new scale.
                    String[] dtRangoNota = {null, lidEscalaNota.toString()};

                    RangoNota rangoNota = new RangoNota();
                    ArrayList<RangoNota> alRangonota = rangoNota.listarRangoNota(lidEscalaNota.toString());
                    // A scale with no ranges gets one default range: the note_por_defecto text, a
                    // random background and the text color from getColorNota for the value 5.
                    if (alRangonota.size() < 1) {
                        int colorfondo = new Colores().getRandomColorINT(context);
                        int colortexto = new Colores().getColorNota(context, 5);
                        rangoNota.RegistrarRangoNota(lidEscalaNota.toString(), getString(R.string.nota_por_defecto), colortexto, colorfondo);
                    }
                    // Reloads from storage instead of inserting locally, so the new scale and its
                    // default range come back with their ids filled in.
                    notaArrayList = new EscalaNota().listar_EscalaNota_Rango(MainActivity.idDocente);

                    listAdapter.update(notaArrayList);
                    // Goes straight on to asking for a first custom range of the new scale, with
                    // an empty description and text color 0.
                    dialogoAgregarModificar_RangoNota(dtRangoNota, "", getString(R.string.dialogo_nuevo_rangonota), 0);
                }

            } else {
                int filamodificada = ModificarEscalaNota(dato[0], MainActivity.idDocente, edTexto);
                if (filamodificada > 0) {
                    // dato[1] is the group position that menu() stored as text. It must still
                    // match notaArrayList, otherwise the wrong row is renamed.
                    notaArrayList.get(Integer.parseInt(dato[1])).setEscalaNota_Descripcion(edTexto);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto1_Buton_Nuevo(String[] dato, String edTexto, String tipo) {
        if (tRangoNota.equals(tipo)) {
            // Reopens the range dialog with the same dato, so the user can start another range
            // without going back to the menu.
            dialogoAgregarModificar_RangoNota(dato, edTexto, getString(R.string.dialogo_nuevo_rangonota), 0);
        }
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto1_Buton_Guardar_actualizar(String[] dato, String edTexto, String tipo, int textoColor) {
        if (tRangoNota.equals(tipo)) {
            // dato is {null, idEscala} for an insert, or {idRango, idEscala, groupPos, childPos}
            // for an edit, as built in menu().
            if (dato[0] == null) {
                //se registra un nuevo Rangonota si dato[0]==null
                Long idRango = GuardarRangoNota(dato, edTexto, textoColor);
                if (idRango > 0) {
                    notaArrayList = new EscalaNota().listar_EscalaNota_Rango(MainActivity.idDocente);
                    listAdapter.update(notaArrayList);
                    // After a save the dialog is opened again with the same dato, so its first
                    // slot is still null. Several ranges can be added one after another, each
                    // saved as a new row.
                    dialogoAgregarModificar_RangoNota(dato, edTexto, getString(R.string.dialogo_registro_califacion), textoColor);
                }
            } else {
                //se modifica el rango de la nota si dato[0]!=null
                int filamodificada = ModificarRangoNota(dato, edTexto, textoColor);
                if (filamodificada > 0) {
                    // Patches the in-memory child at dato[2]/dato[3] with the new description and
                    // text color, then notifies the adapter instead of reloading.
                    notaArrayList.get(Integer.parseInt(dato[2])).getListaRangoNota().get(Integer.parseInt(dato[3])).setRangoNota_Descripcion(edTexto);
                    notaArrayList.get(Integer.parseInt(dato[2])).getListaRangoNota().get(Integer.parseInt(dato[3])).setRangoNota_LetraColor(textoColor);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_frag_escala_nota, container, false);
        context = getActivity();

        simpleExpandableListView = v.findViewById(R.id.exlis_escalanota);

        // Must run after simpleExpandableListView is found, because it attaches the adapter to
        // that view.
        ListarEscalaNotaRango(MainActivity.idDocente);

        // Enables long-press context menus on the list; they are handled by onCreateContextMenu
        // and onContextItemSelected below.
        registerForContextMenu(simpleExpandableListView);

        FloatingActionButton fab_agregar = (FloatingActionButton) v.findViewById(R.id.fab_escala_nota_agregar);
        fab_agregar.setOnClickListener(view -> {
            // A single null slot marks the scale dialog as "new".
            String[] dt = {null};
            dialogoAgregarModificar_EscalaNota(dt, "");
        });
        setHasOptionsMenu(true);

        //para lo de los anuncios
        adMob = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMob.loadAd(adRequest);
        return v;
    }

    @Override
    public void Resultado_PopupMenu_Agrupado_EscalaNotaRango_EscalaNota(final int iposicionPadre, View v) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        // Scales that already have ranges get the padre1 menu resource, and empty scales get the
        // padre resource. The context menu makes the same choice.
        if (notaArrayList.get(iposicionPadre).getListaRangoNota().size() > 0) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_lista_expandible_escalanotarango_padre1, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.menu_lista_expandible_escalanotarango_padre, popupMenu.getMenu());
        }
        // Child position 0 is passed because the scale-level cases in menu() never read it.
        popupMenu.setOnMenuItemClickListener(menuItem -> menu(menuItem, iposicionPadre, 0));
        popupMenu.show();

    }

    @Override
    public void Resultado_PopupMenu_Agrupado_EscalaNotaRango_RangoNota(final int iposicionPadre, final int iposicionhijo, View v) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_lista_expandible_escalanotarango_hijo, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItem -> menu(menuItem, iposicionPadre, iposicionhijo));
        popupMenu.show();
    }

    //datos para el menu de la escala de la nota
    private void dialogoAgregarModificar_EscalaNota(String[] dt, final String etDescripcion) {

        String tDialogo;

        // A null first slot picks the "new" title; otherwise the "edit" title is used and the
        // existing description is filled in.
        if (dt[0] == null) {
            tDialogo = getString(R.string.dialogo_escala_nota_nuevo);
        } else {
            tDialogo = getString(R.string.dialogo_escala_nota_editar);
        }

        String tDefaulTexto = getString(R.string.texdescripcion);
        String tTipo = tEscalaNota;

        new Alert_Dialogo_Editar_Texto1(context, this, dt, tDefaulTexto, etDescripcion, tDialogo, tTipo);
    }

    public void ListarEscalaNotaRango(String idDocente) {
        // Replaces the shared list and builds a new adapter on it, so any earlier adapter is
        // dropped.
        notaArrayList = new EscalaNota().listar_EscalaNota_Rango(idDocente);

        // With no scales stored yet, the create dialog opens right away, and the empty list is
        // still attached below it.
        if (notaArrayList.size() < 1) {
            String[] dt = {null};
            dialogoAgregarModificar_EscalaNota(dt, "");
        }
        listAdapter = new AdaptadorEscalaNotaRango(context, notaArrayList, this);
        simpleExpandableListView.setAdapter(listAdapter);
    }

    //registra la descripcion de EscalaNota y un color aleatorio
    public Long GuardarEscalaNota(String idDocente, String edDescription) {
        // Every new scale gets a random color from Colores.
        Colores attributesColores = new Colores();
        int color = attributesColores.getRandomColorINT(context);

        EscalaNota escalaNota = new EscalaNota();
        return escalaNota.RegistrarEscalaNota(idDocente, edDescription, color);
    }

    private int ModificarEscalaNota(String idEscalaNota, String idDocente, String edDescription) {
        EscalaNota escalaNota = new EscalaNota();
        return escalaNota.ModificarEscalaNota(idEscalaNota, idDocente, edDescription);
    }

    /**
     * dt[1] is the scale id. The background is random, and textColor is the color chosen in the
     * dialog.
     */
    public Long GuardarRangoNota(String[] dt, String edDescription, int textColor) {
        Colores attributesColores = new Colores();
        int color = attributesColores.getRandomColorINT(context);

        RangoNota rangoNota = new RangoNota();

        return rangoNota.RegistrarRangoNota(dt[1], edDescription, textColor, color);
    }

    private int ModificarRangoNota(String[] dt, String edDescription, int textColor) {
        RangoNota rangoNota = new RangoNota();
        // The range id is dt[0] and its scale id is dt[1]. dt[2] and dt[3] are not sent to
        // storage; they are only used to patch the list afterwards.
        return rangoNota.ModificarRangoNota(dt[0], dt[1], edDescription, textColor);
    }

    private void dialogoAgregarModificar_RangoNota(String[] dt, final String edDescripcion, String tDialogo, int textColor) {
        String tDefaulTexto = getString(R.string.texdescripcion);
        String tTipo = tRangoNota;
        new Alert_Dialogo_Editar_Texto1_Buton(context, this, dt, tDefaulTexto, edDescripcion, tDialogo, tTipo, textColor);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = requireActivity().getMenuInflater();
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

        int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
        // Packed positions hold both the group and the child index. For a group row
        // getPackedPositionChild returns -1, so childPos is only meaningful in the child branch.
        if (ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            menu.setHeaderTitle(notaArrayList.get(groupPos).getListaRangoNota().get(childPos).getRangoNota_Descripcion());
            inflater.inflate(R.menu.menu_lista_expandible_escalanotarango_hijo, menu);
        } else {
            menu.setHeaderTitle(notaArrayList.get(groupPos).getEscalaNota_Descripcion());

            if (notaArrayList.get(groupPos).getListaRangoNota().size() > 0) {
                inflater.inflate(R.menu.menu_lista_expandible_escalanotarango_padre1, menu);
            } else {
                inflater.inflate(R.menu.menu_lista_expandible_escalanotarango_padre, menu);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);

        // Shares the same switch as the popup menus. For a group row childPos is -1 and is read
        // only by the range cases.
        return menu(item, groupPos, childPos);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        //regresar al fragmento anterior
        if (id == R.id.bt_regresar) {
            // The back item hands control to the activity's back handling.
            requireActivity().onBackPressed();
            return true;
        } else if (id == R.id.btmenu_AgregarAgregar) {
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Looks up the scale at posicionPadre first. Every case needs it, so posicionPadre must be a
     * valid index even for range actions.
     */
    public boolean menu(MenuItem item, int posicionPadre, int posicionhijo) {
        // idEscalaNota is sent as the scale id to every range and scale operation below.
        String idEscalaNota = notaArrayList.get(posicionPadre).getId_EscalaNota().toString();
        String DescripcionEscalaNota = notaArrayList.get(posicionPadre).getEscalaNota_Descripcion();
        String[] dt;
        String idRangoNota;

        switch (item.getItemId()) {
            case R.id.menu_expandible_escalanotarango_hijo_borrar:
                idRangoNota = notaArrayList.get(posicionPadre).getListaRangoNota().get(posicionhijo).getId_RangoNota().toString();
                int filaborrada = new RangoNota().BorrarRangoNota(idRangoNota, idEscalaNota);
                // The in-memory row is removed only when exactly one stored row was deleted, which
                // keeps the list in step with storage.
                if (filaborrada == 1) {
                    notaArrayList.get(posicionPadre).getListaRangoNota().remove(posicionhijo);
                    listAdapter.update(notaArrayList);
                }
                return true;

            case R.id.menu_expandible_escalanotarango_hijo_modificar:
                idRangoNota = notaArrayList.get(posicionPadre).getListaRangoNota().get(posicionhijo).getId_RangoNota().toString();
                // The existing description is reused as the text to edit; here it holds the
                // range's description, not the scale's.
                DescripcionEscalaNota = notaArrayList.get(posicionPadre).getListaRangoNota().get(posicionhijo).getRangoNota_Descripcion();
                int colorTexto = notaArrayList.get(posicionPadre).getListaRangoNota().get(posicionhijo).getRangoNota_LetraColor();

                // Example: editing child 2 of group 0 gives {idRango, idEscala, "0", "2"}. The
                // save callback later parses the last two slots back into list indexes.
                dt = new String[]{idRangoNota, idEscalaNota, Integer.toString(posicionPadre), Integer.toString(posicionhijo)};
                dialogoAgregarModificar_RangoNota(dt, DescripcionEscalaNota, getString(R.string.dialogo_modificar_rangonota), colorTexto);

                return true;
            case R.id.menu_expandible_escalanotarango_padre_agregar:
                dt = new String[]{null, idEscalaNota};
                dialogoAgregarModificar_RangoNota(dt, "", getString(R.string.dialogo_nuevo_rangonota), 0);
                return true;
            case R.id.menu_expandible_escalanotarango_padre_modificar:
                // Builds {idEscala, groupPos}, which onAlert_Dialogo_Editar_Texto1_OK parses from
                // dato[1] to rename the right row.
                String[] dt1 = {idEscalaNota, Integer.toString(posicionPadre)};
                dialogoAgregarModificar_EscalaNota(dt1, DescripcionEscalaNota);

                return true;
            case R.id.menu_expandible_escalanotarango_padre_eliminar:
                // filaborrada is declared in an earlier case. In Java that declaration stays in
                // scope across the whole switch, but it must be assigned here before it is read.
                filaborrada = new EscalaNota().BorrarEscalaNota(idEscalaNota);
                if (filaborrada == 1) {
                    notaArrayList.remove(posicionPadre);
                    listAdapter.update(notaArrayList);
                }
                return true;
        }
        // Item ids not matched above go to the fragment's default context-item handling.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(getString(R.string.menu_escalanota));
    }

}
