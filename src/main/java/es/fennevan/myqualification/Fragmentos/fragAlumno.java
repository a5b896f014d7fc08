/*
 * A fragment that lists the students of the teacher held in MainActivity.idDocente and handles
 * adding, editing and deleting them, plus importing them from phone contacts. listarAlumno loads
 * the rows through Alumno, wraps them in AdaptadorAlumno and sizes the list. Both the long-press
 * context menu and the adapter's popup menu look the student up in GrupoCursoAlumno and offer
 * delete only when no course entry is found. Add and edit go through a five-field dialog whose
 * callbacks either save and reload the list or modify and patch the row in place. The context
 * field must be set in onCreateView before any of these run.
 */
package es.fennevan.myqualification.Fragmentos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto5_Positive_Negative;
import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_busqueda;
import es.fennevan.myqualification.Contactos.contactosTelefonoAlumnos;
import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Alumno.fragAlumnoDetalle;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.AdaptadorAlumno;
import es.fennevan.myqualification.Utilidades.ExpandableHeightListView;

import java.util.ArrayList;

public class fragAlumno extends Fragment implements

        AdaptadorAlumno.PopupMenu_Alumno_lista,
        Alert_Dialogo_Editar_Texto5_Positive_Negative.Alert_Dialogo_Editar_Texto5_Positive_Negative_Listener,
        Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_busqueda.Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_busqueda_Listener
{


    /**
     * Rows currently shown, in adapter order; menu and dialog positions index straight into it, so
     * it is only replaced together with the adapter in listarAlumno.
     */
    ArrayList<Alumno> listaAlumno;
    ListView lsvAlumno;

    /**
     * Host activity, captured in onCreateView and used for dialogs, the permission check and data
     * calls.
     */
    Context context;

    AdaptadorAlumno adaptadorAlumno;

    View viewAlumno;


    /**
     * Dialog field labels in the order name, surname, code, phone, e-mail; that order must match
     * the value arrays built here and the input[0..4] reads in the callbacks. Being static, it is
     * shared by all instances and rebuilt on each onCreateView.
     */
    static String[] input;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the contacts request.
     */
    private static final int RC_PERMISO_CONTACTOS = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Establecer el Layout
        viewAlumno = inflater.inflate(R.layout.fragment_frag_alumno, container, false);

        // Set before listarAlumno below, which uses context for the data call and the adapter.
        context = getActivity();


        input = new String[]{
                getString(R.string.input_estudiante_nombres),
                getString(R.string.input_estudiante_apellidos),
                getString(R.string.input_estudiante_codigo),
                getString(R.string.input_estudiante_telefono),
                getString(R.string.input_estudiante_e_mail)};


        lsvAlumno = (ListView) viewAlumno.findViewById(R.id.lsvListaAlumno);

        FloatingActionButton fab = (FloatingActionButton) viewAlumno.findViewById(R.id.fab_alumuno_agregar);

        // Must run after lsvAlumno is found, since listarAlumno sets its adapter; with no students
        // it also opens the new-student dialog at once.
        listarAlumno();

        // Makes a long press on a row call onCreateContextMenu with that row's
        // AdapterContextMenuInfo.
        registerForContextMenu(lsvAlumno);


        // A new student passes a one-element array holding a null id and five empty values, unlike
        // edits, which pass {id, position} and the row's current values.
        fab.setOnClickListener(v -> dialogoAlumno(new String[]{null}, new String[]{"", "", "", "", ""}, getString(R.string.titulo_estudiante_nuevo)));
        setHasOptionsMenu(true);

        // Loads a banner ad into the layout's AdView with a default request.
        AdView mAdView = (AdView) viewAlumno.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        return viewAlumno;
    }


////BOTON DEL MENU CONTEXTUAL//////////////////////////////////////////////

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu,@NonNull View v,@NonNull ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);


        MenuInflater inflaterContextMenu = this.requireActivity().getMenuInflater();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // info.position indexes listaAlumno directly, which holds because the adapter is built on
        // that same list.
        String idAlumno = listaAlumno.get(info.position).getIdAlumno().toString();
        GrupoCursoAlumno grupoCursoAlumno = new GrupoCursoAlumno();
        ArrayList<Alumno> listaGrupoCursoAlumno = grupoCursoAlumno.listarAlumnoEnCurso_Idalumno(idAlumno);
        menu.setHeaderTitle(listaAlumno.get(info.position).getsAlumno_ApPaterno() + " "+listaAlumno.get(info.position).getsAlumno_Nombre());
        // A student with any entry in a course group gets only the modify menu; delete is offered
        // only when the lookup returns an empty list.
        if (listaGrupoCursoAlumno.size() > 0) {
            inflaterContextMenu.inflate(R.menu.menu_lista_modificar, menu);
        } else {
            inflaterContextMenu.inflate(R.menu.menu_lista_borrar_modificar, menu);
        }


    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        String idAlumno = listaAlumno.get(info.position).getIdAlumno().toString();
        switch (item.getItemId()) {
            case R.id.menu_lista_eliminar:
                DialogBorrar(idAlumno);
                return true;
            case R.id.menu_lista_modificar:

                // The id array carries the student id and the row position as text; the modify
                // callback receives an array of this shape and parses the position to patch that
                // row.
                dialogoAlumno(
                        new String[]{idAlumno, Integer.toString(info.position)},
                        new String[]{listaAlumno.get(info.position).getsAlumno_Nombre(),
                                listaAlumno.get(info.position).getsAlumno_ApPaterno(),
                                listaAlumno.get(info.position).getsAlumno_Codigo(),
                                listaAlumno.get(info.position).getsAlumno_Numero_telefono(),
                                listaAlumno.get(info.position).getsAlumno_Correo()},
                        getString(R.string.titulo_estudiante_modificar));


                return true;
            default:
                return super.onContextItemSelected(item);
        }

    }


////BOTON DEL MENU////////////////////////////////////////////////////


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.bt_regresar, menu);
        // The import item is added in code under btmenu_AgregarAgregar, next to the back button
        // inflated from bt_regresar.
        menu.add(Menu.NONE, R.id.btmenu_AgregarAgregar, Menu.NONE, R.string.contactos_importar);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bt_regresar:
                this.requireActivity().onBackPressed();
                return true;

            // Imports students from the phone's contacts, once the contacts permission is granted.
            case R.id.btmenu_AgregarAgregar:
                // With READ_CONTACTS already granted the import starts now; otherwise it starts
                // from onRequestPermissionsResult once the user grants it.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    listarContactos();
                } else {
                    // The fragment's own requestPermissions sends the answer back to this
                    // fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, RC_PERMISO_CONTACTOS);
                }
                return true;
            default:
                break;
        }
        // Unhandled items return false so the activity or other fragments can handle them.
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked because only one permission is requested; a denial or
        // an empty result does nothing.
        if (requestCode == RC_PERMISO_CONTACTOS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listarContactos();
        }
    }


    /////////METODOS/////////////////////////////////////////////////////////

    //CONTACTOS: se cargan fuera del hilo principal y se eligen en la lista con busqueda
    private void listarContactos() {
        // Only a success listener is attached: the loaded contacts go to the search checklist
        // dialog with this fragment as listener, so the choice comes back through
        // onAlert_Dialogo_lista_Chek_text1_busqueda_btPositivo_Listener.
        new contactosTelefonoAlumnos().contactosTelefonoAlumnos(context).addOnSuccessListener(listaContactos ->
                new Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_busqueda(context,
                        context.getString(R.string.subtitulo_estudiante_seleccionar), listaContactos, this));
    }


    //GUARDAR
    private Long GuardarAlumno(String idDocente,String sNombre, String sApPaterno, String sCodigo, String sNumero_telefono, String sCorreo) {



        // Returns the id from RegistrarAlumno; callers treat a value above 0 as a successful save.
        return new Alumno().RegistrarAlumno(idDocente,sNombre, sApPaterno, sCodigo, sNumero_telefono, sCorreo,context);
    }

    private int Modificar(String idAlumno,String idDocente, String sNombre, String sApPaterno, String sCodigo, String sNumero_telefono, String sCorreo) {

        // Returns the int from Alumno.Modificar; the modify callback treats a value above 0 as
        // success.
        return new Alumno().Modificar(idAlumno, idDocente, sNombre, sApPaterno, sCodigo, sNumero_telefono, sCorreo);

    }


    //BORRAR


    //Dialogo de borrado
    private void DialogBorrar(String idAlumno) {
        //Creando el objeto de AlertDialog del Activity

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.menu_estudiante))
                //Mensaje del dialog'
                .setMessage(getString(R.string.borrar)) // Añadiendo botones al Dialog
                .setPositiveButton(getString(R.string.sSI), (dialogInterface, i) -> {


                    Alumno alumno= new Alumno();
                    // After deleting, the whole list is reloaded so positions and the adapter stay
                    // in step with the stored rows.
                    alumno.BorrarAlumno(idAlumno);

                    listarAlumno();

                }).setNegativeButton(getString(R.string.nNO), (dialogInterface, i) -> dialogInterface.cancel());
        //Llamar al objeto Dialog
        AlertDialog alertDialog = builder.create();
        //Mostrar ventana Dialog
        alertDialog.show();
    }


    ////Logica del crud




    private void dialogoAlumno(String[] idDocenteAlumno , String[] stringInput, String titulo) {
        // Always passes the static input labels; the dialog answers through the three Texto5
        // listener methods below.
        new Alert_Dialogo_Editar_Texto5_Positive_Negative(context, this, idDocenteAlumno , input, stringInput, titulo);

    }


    //LISTAR

    private void listarAlumno() {
        try {
            Alumno alumno = new Alumno();
            // Replaces the list with the rows stored for MainActivity.idDocente.
            listaAlumno        = alumno.listaAlumno(MainActivity.idDocente,context);
            // An empty result opens the new-student dialog straight away; the adapter is still
            // set, so the list shows empty behind it.
            if (listaAlumno.size() <1) {
                dialogoAlumno(new String[]{null}, new String[]{"", "", "", "", ""}, getString(R.string.titulo_estudiante_nuevo));
            }
            adaptadorAlumno   = new AdaptadorAlumno(context, listaAlumno, this);

            lsvAlumno.setAdapter(adaptadorAlumno);
            ExpandableHeightListView.getListViewSize(lsvAlumno);

            // A tap opens the detail fragment, passing the student id as a one-element array and
            // the tag "AlumnoDetalle".
            lsvAlumno.setOnItemClickListener((parent, view, position, id) -> {
                String[] ID = new String[]{listaAlumno.get(position).getIdAlumno().toString()};
                fragAlumnoDetalle fAlumnoDetalle = new fragAlumnoDetalle();
                ((MainActivity) requireActivity()).CambiarFragmento(ID, fAlumnoDetalle, "AlumnoDetalle");
            });
        } catch (Exception e) {

        }

    }

    //METODO IMPLEMETADOS DE LAS INTERACES

    //POPUP MENU LISTA del adaptador PopupMenu de Alumno
    @Override
    public void Resultado_FPopupMenu_Alumno_lista(int posicion, View vista) {

        // Called from the adapter with the row position and the view the popup is anchored to.
        String idAlumno = listaAlumno.get(posicion).getIdAlumno().toString();



        final PopupMenu popupMenu = new PopupMenu(context, vista);
        GrupoCursoAlumno grupoCursoAlumno = new GrupoCursoAlumno();
        ArrayList<Alumno> listaGrupoCursoAlumno = grupoCursoAlumno.listarAlumnoEnCurso_Idalumno(idAlumno);

        // Same rule as the context menu: enrolled students get only the modify entry.
        if (listaGrupoCursoAlumno.size() > 0) {

            popupMenu.getMenuInflater().inflate(R.menu.menu_lista_modificar, popupMenu.getMenu());


        } else {
            popupMenu.getMenuInflater().inflate(R.menu.menu_lista_borrar_modificar, popupMenu.getMenu());
        }


        popupMenu.setOnMenuItemClickListener(item -> {


            // Any item other than delete is handled as modify.
            if (item.getItemId() == R.id.menu_lista_eliminar) {
                DialogBorrar(idAlumno);
            } else {
                dialogoAlumno(
                        new String[]{idAlumno, Integer.toString(posicion)},
                        new String[]{listaAlumno.get(posicion).getsAlumno_Nombre(),
                                listaAlumno.get(posicion).getsAlumno_ApPaterno(),
                                listaAlumno.get(posicion).getsAlumno_Codigo(),
                                listaAlumno.get(posicion).getsAlumno_Numero_telefono(),
                                listaAlumno.get(posicion).getsAlumno_Correo()},
                        getString(R.string.titulo_estudiante_modificar));
            }
            return true;
        });

        popupMenu.show();

    }


    //LISTA CHECKBOX Alert_Dialogo_lista_Chek_text1_Positive_Negative: Alumno: SELECCION de los items de la lista Chek con Alumno
    //METODO: btPositivo
    @Override
    public void onAlert_Dialogo_lista_Chek_text1_busqueda_btPositivo_Listener(ArrayList<Alumno> listaChekAlumno) {


        // Only checked contacts are saved, each with name, phone and e-mail and with empty surname
        // and code.
        for (Alumno listaChekAlumno_ : listaChekAlumno) {

            if (listaChekAlumno_.issAlumno_chek()) {

                //Codigo para registrar LOS ALUMNOs
                GuardarAlumno(MainActivity.idDocente,listaChekAlumno_.getsAlumno_Nombre(), "", "", listaChekAlumno_.getsAlumno_Numero_telefono(), listaChekAlumno_.getsAlumno_Correo());


            }
        }

        // The list is reloaded once, after every selected contact has been saved.
        listarAlumno();
    }



    //METODO: Agregar
    @Override
    public void onAlert_Dialogo_Editar_Texto5_PositiveGuardar(String[] idDocenteAlumno, String[] input) {


        // Saves a new student from the five dialog values in label order.
        Long idAlumno = GuardarAlumno(MainActivity.idDocente,input[0], input[1], input[2], input[3], input[4]);
        // On success the list is reloaded and the dialog reopened with the same id array and
        // values, titled with the registered message; a result of 0 or less does nothing.
        if (idAlumno > 0) {
            String toast = getString(R.string.titulo_estudiante_registrado);
            listarAlumno();
            dialogoAlumno(idDocenteAlumno, input, toast );
        }
    }

    //METODO: Nuevo
    @Override
    public void onAlert_Dialogo_Editar_Texto5_PositiveNuevo(String[] idDocenteAlumno, String[] input) {

        // Reopens the dialog with the arrays it returned, titled as a new student.
        dialogoAlumno(idDocenteAlumno, input, getString(R.string.titulo_estudiante_nuevo));

    }

    //METODO: Modificar
    @Override
    public void onAlert_Dialogo_Editar_Texto5_PositiveModificar(String[] idDocenteAlumno, String[] input) {
        // idDocenteAlumno[0] is the student id placed there by the edit menus.
        int modificar = Modificar(idDocenteAlumno[0],MainActivity.idDocente, input[0], input[1], input[2], input[3], input[4]);
        if (modificar > 0) {
            // An edit started on row 3 sends {id, "3"}, so row 3 of listaAlumno gets the new
            // values.
            int posicion = Integer.parseInt(idDocenteAlumno[1]);
            listaAlumno.get(posicion).setsAlumno_Nombre(input[0]);
            listaAlumno.get(posicion).setsAlumno_ApPaterno(input[1]);
            listaAlumno.get(posicion).setsAlumno_Codigo(input[2]);
            listaAlumno.get(posicion).setsAlumno_Numero_telefono(input[3]);
            listaAlumno.get(posicion).setsAlumno_Correo(input[4]);
            // The in-memory row is updated and redrawn instead of reloading from storage.
            adaptadorAlumno.notifyDataSetChanged();


        }

    }


    //CAMBIA TITULO EN BARRA DE INICIO

    @Override
    public void onStart() {

        super.onStart();
        // Runs each time the fragment starts, so the bar title is reset when returning to it.
        String titulo = context.getString(R.string.menu_estudiante);
        ((MainActivity) requireActivity()).set_Title(titulo);
    }


}
