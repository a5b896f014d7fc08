/*
 * A fragment that lists the teacher's subjects (Curso rows for MainActivity.idDocente) and handles
 * adding, editing and deleting them. listarCurso loads the rows, wraps them in AdaptadorCursos and
 * sizes the list. The long-press context menu and the adapter's popup both look up GrupoCurso
 * entries for the subject and offer delete only when none exist. Add and edit use a two-field
 * dialog (name, credits) whose callbacks either save and reload or modify and patch the row in
 * place. The context field is set in onCreateView and every later step relies on it.
 */
package es.fennevan.myqualification.Fragmentos;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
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
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto2_Positive_Negative;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.AdaptadorCursos;
import es.fennevan.myqualification.Utilidades.ExpandableHeightListView;

import java.util.ArrayList;

public class fragArea extends Fragment implements
        AdaptadorCursos.Seleccion_Iten_Curso,
        Alert_Dialogo_Editar_Texto2_Positive_Negative.Alert_Dialogo_Editar_Texto2_Positive_Negative_Listener  {



    /**
     * Rows shown, in adapter order; positions from the menus and dialogs index into it, and
     * listarCurso replaces it together with the adapter.
     */
    ArrayList<Curso> listaCurso;
    ListView lsvCurso;



    /**
     * Host activity captured in onCreateView, used for dialogs, the adapter and data calls.
     */
    Context context;
    AdaptadorCursos adaptadorCursos;



    //Etiquetas de los campos del dialogo
    static String[] input;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lets this fragment add its own items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Establecer el Layout
        View view= inflater.inflate(R.layout.fragment_frag_area, container, false);
        // Set before listarCurso below, which needs it for the data call and the adapter.
        context = getActivity();



        // Labels in the order name, credits, matching input[0] and input[1] in the callbacks.
        input= new String[]{
                getString(R.string.input_asignatura_nombre),
                getString(R.string.input_asignatura_credito)};

        lsvCurso = (ListView) view.findViewById(R.id.lsvListaCurso);


        // Must follow the findViewById above; with no subjects it also opens the new-subject
        // dialog.
        listarCurso();
        // A long press on a row now calls onCreateContextMenu.
        registerForContextMenu(lsvCurso);

        FloatingActionButton fab =(FloatingActionButton) view.findViewById(R.id.fab_area_agregar);

        fab.setOnClickListener(v -> {


            // A new subject passes a one-element array with a null id and two empty values, unlike
            // edits, which pass {id, position}.
            dialogoCurso(new String[]{null},new String[]{"","" }, getString(R.string.titulo_asignatura_nuevo));

        });

        setHasOptionsMenu(true);


        // Loads a banner ad into the layout's AdView with a default request.
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return view;
    }

    //CAMBIA TITULO EN BARRA DE INICIO
    @Override
    public void onStart() {

        super.onStart();

        String titulo = getString(R.string.menu_asignatura);
        ( (MainActivity) requireActivity() ).set_Title(titulo);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    //BOTON DEL MENU CONTEXTUAL
    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu,@NonNull View v,@NonNull ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu( menu, v, menuInfo );


        MenuInflater inflaterContextMenu = this.requireActivity().getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        // The subject id is read first because the group lookup below is keyed on it.
        String idCurso =listaCurso.get(info.position).getIdCurso().toString();

        menu.setHeaderTitle(listaCurso.get(info.position).getsCurso_Nombre());



        GrupoCurso grupoCurso= new GrupoCurso();
        ArrayList<GrupoCurso> listaGrupoCurso = grupoCurso.listaGrupoCurso_IdCurso(idCurso);


        // A subject used by any course group can only be modified; delete appears only when the
        // lookup is empty.
        if (listaGrupoCurso.size() >0) {
            inflaterContextMenu.inflate(R.menu.menu_lista_modificar, menu);
        } else {
            inflaterContextMenu.inflate(R.menu.menu_lista_borrar_modificar, menu);
        }

    }


    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        AdapterView.AdapterContextMenuInfo info =(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

        String idCurso =listaCurso.get(info.position).getIdCurso().toString();

        switch (item.getItemId()) {
            case R.id.menu_lista_eliminar:
                DialogBorrar(idCurso);
                return true;
            case R.id.menu_lista_modificar:
                // Passes the id and the row position as text plus the current name and credits;
                // the modify callback parses the position back.
                dialogoCurso(new String[]{idCurso, Integer.toString(info.position)}, new String[]{listaCurso.get(info.position).getsCurso_Nombre(),listaCurso.get(info.position).getsCurso_Credito() }, getString(R.string.titulo_asignatura_modificar));
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    //BOTON DEL MENU
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Adds the back button from bt_regresar ahead of any items the superclass adds.
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.bt_regresar:

                this.requireActivity().onBackPressed();
                return true;



            case R.id.btmenu_AgregarAgregar:
                return true;
            default:
                break;
        }
        // Unhandled items return false so other handlers can take them.
        return false;
    }

    //IMPLEMETACIONDO EL METODO DE LA INTERFAZ

    @Override
    public void Resultado_PopupMenu_lista(final int posicion, View vista) {

        // Called from the adapter with the tapped row and the view that anchors the popup.
        String idCurso =listaCurso.get(posicion).getIdCurso().toString();

        GrupoCurso grupoCurso = new GrupoCurso();
        ArrayList<GrupoCurso> listaGrupoCurso = grupoCurso.listaGrupoCurso_IdCurso(idCurso);
        final PopupMenu popupMenu = new PopupMenu(context, vista);

        if (listaGrupoCurso.size() > 0) {

            popupMenu.getMenuInflater().inflate(R.menu.menu_lista_modificar, popupMenu.getMenu());


        } else {
            popupMenu.getMenuInflater().inflate(R.menu.menu_lista_borrar_modificar, popupMenu.getMenu());
        }


        popupMenu.setOnMenuItemClickListener(item -> {


            // Items other than delete and modify return false and are left unhandled.
            switch (item.getItemId()) {

                case R.id.menu_lista_eliminar:

                    DialogBorrar(idCurso);
                    return true;

                case R.id.menu_lista_modificar:

                    dialogoCurso(new String[]{idCurso, Integer.toString(posicion)},new String[]{listaCurso.get(posicion).getsCurso_Nombre(),listaCurso.get(posicion).getsCurso_Credito() }, getString(R.string.titulo_asignatura_modificar));
                    return true;
                default:
                    return false;
            }
        });


        popupMenu.show();
    }

    //BORRAR ITEM
    //Dialogo de borrado
    public void DialogBorrar(String idCurso) {
        //Creando el objeto de AlertDialog del Activity

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.menu_asignatura))
                //Mensaje del dialog'
                .setMessage(getString(R.string.borrar)) // Añadiendo botones al Dialog
                .setPositiveButton(getString(R.string.sSI), (dialogInterface, i) -> {
                    Curso curso = new Curso();
                    // After deleting, the list is reloaded from storage so positions match the
                    // adapter again.
                    curso.BorrarCurso(idCurso);

                    listarCurso();

                }).setNegativeButton(getString(R.string.nNO), (dialogInterface, i) -> dialogInterface.cancel());
        //Llamar al objeto Dialog
        AlertDialog alertDialog = builder.create();
        //Mostrar ventana Dialog
        alertDialog.show();
    }


    ////Logica del crud
    public void dialogoCurso(String[] idDocenteCurso,
                                    String[] input, String nregistro){
        // The static fragArea.input holds the labels, while the parameter named input holds the
        // values; the qualified name keeps them apart.
        new Alert_Dialogo_Editar_Texto2_Positive_Negative(context,this,idDocenteCurso,fragArea.input,input,nregistro
        );

    }


    //LISTAR
    public void listarCurso() {
        try {
            Curso curso = new Curso();
            // Replaces the list with the subjects stored for MainActivity.idDocente.
            listaCurso = curso.listaCurso(MainActivity.idDocente,context);


            // An empty result opens the new-subject dialog at once; the adapter is still set
            // afterwards.
            if (listaCurso.size() <1) {
                dialogoCurso(new String[]{null}, new String[]{"","" }, getString(R.string.titulo_asignatura_nuevo));
            }

            adaptadorCursos = new AdaptadorCursos(context, listaCurso, this);

            lsvCurso.setAdapter(adaptadorCursos);
            ExpandableHeightListView.getListViewSize(lsvCurso);



        } catch (Exception e) {

        }


    }


    @Override
    public void onAlert_Dialogo_Editar_Texto2_PositiveGuardar(String[] idDocenteCurso, String[] input) {
        // Guardar returns the new id; only a value above 0 counts as saved.
        Long agregar =Guardar(MainActivity.idDocente, input[0],input[1]);
        if (agregar >0){


            String toas=getString(R.string.titulo_asignatura_registrado);
            // On success the list is reloaded and the dialog reopened with the same values, titled
            // with the registered message.
            listarCurso();
            dialogoCurso(idDocenteCurso,input,toas);
        }
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto2_PositiveNuevo(String[] idDocenteCurso, String[] input) {
        // Reopens the dialog with the arrays it returned, titled as a new subject.
        dialogoCurso(idDocenteCurso,input,getString(R.string.titulo_asignatura_nuevo));
    }

    @Override
    public void onAlert_Dialogo_Editar_Texto2_PositiveModificar(final String[] idDocenteCurso, String[] input) {
        // idDocenteCurso[0] is the subject id placed there by the edit menus.
        int modificar =Modificar(idDocenteCurso[0],  input[0],input[1]);
        if (modificar >0){
            // An edit from row 2 sends {id, "2"}, so row 2 is patched.
            int posicion=Integer.parseInt(idDocenteCurso[1]);
            // The shown name is upper-cased, so "math" appears as "MATH"; credits are kept as
            // typed.
            listaCurso.get(posicion).setsCurso_Nombre(input[0].toUpperCase());
            listaCurso.get(posicion).setsCurso_Credito(input[1]);

            // Redraws the patched row without reloading the list.
            adaptadorCursos.notifyDataSetChanged();



        }
    }




    public Long Guardar(String idDocente,String nombre, String credito) {
        // Returns the id produced by RegistrarCurso for this teacher.
        return new Curso().RegistrarCurso(idDocente,nombre,credito,context);
    }

    private int Modificar(String idCurso,String nombre, String credito) {

        // Returns the int from Curso.Modificar, which the modify callback checks for a value above
        // 0.
        return new Curso().Modificar(idCurso, nombre, credito);
    }


}
