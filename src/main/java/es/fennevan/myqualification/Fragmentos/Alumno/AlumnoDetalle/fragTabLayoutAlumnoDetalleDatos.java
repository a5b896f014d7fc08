/*
 * Shows one student's record in five read-only text boxes and lets the teacher edit it through a
 * five-field dialog. onCreateView reads the student id from the "IDs" argument and has
 * recuperar_datos fill and lock the boxes. It then wires the floating button to open the dialog
 * with the current texts. When the dialog reports a modification, the values are written through
 * Alumno.Modificar, and the boxes are reloaded only if that returns a positive count. AlumList
 * holds the last loaded record, and the button takes the student id it sends from there rather
 * than from the arguments.
 */
package es.fennevan.myqualification.Fragmentos.Alumno.AlumnoDetalle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto5_Positive_Negative;
import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;

import java.util.List;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 */
public class fragTabLayoutAlumnoDetalleDatos extends Fragment implements Alert_Dialogo_Editar_Texto5_Positive_Negative.Alert_Dialogo_Editar_Texto5_Positive_Negative_Listener {

    View view;
    /**
     * Labels for the dialog's five fields. The field is static, so every instance shares it, and
     * it is rebuilt on each onCreateView.
     */
    static String[] input;
    Context context;
    int buton;
    TextInputEditText tbTexto1,tbTexto2,tbTexto3,tbTexto4,tbTexto5;
    /**datos para el cuadro de dialogo*/

    private  List<Alumno> AlumList;



    public fragTabLayoutAlumnoDetalleDatos() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_frag_tab_layout_alumno_detalle_datos, container, false);

        context=getActivity();

        // The label order must match tbTexto1..tbTexto5 and the Text[0..4] indexes used in the
        // modify callback.
        input=new String[] {
                getString(R.string.input_estudiante_nombres),
                getString(R.string.input_estudiante_apellidos),
                getString(R.string.input_estudiante_codigo),
                getString(R.string.input_estudiante_telefono),
                getString(R.string.input_estudiante_e_mail) };

        // With no arguments, or no "IDs" key, Id_alumno stays "" and is still passed to
        // recuperar_datos; only IDs[0] is read.
        String[] IDs = null;
        if (this.getArguments() != null) {
            IDs = this.getArguments().getStringArray("IDs");
        }

        String Id_alumno="";
        if(IDs!=null) {
            Id_alumno = IDs[0];

        }

        tbTexto1=view.findViewById(R.id.frag_TabLayout_AlumnoDetalle_Datos_Etext1);
        tbTexto2=view.findViewById(R.id.frag_TabLayout_AlumnoDetalle_Datos_Etext2);
        tbTexto3=view.findViewById(R.id.frag_TabLayout_AlumnoDetalle_Datos_Etext3);
        tbTexto4=view.findViewById(R.id.frag_TabLayout_AlumnoDetalle_Datos_Etext4);
        tbTexto5=view.findViewById(R.id.frag_TabLayout_AlumnoDetalle_Datos_Etext5);



        // Must run after the five findViewById calls, because recuperar_datos writes into those
        // boxes.
        recuperar_datos(Id_alumno);

        buton=0;
        FloatingActionButton fabEditar = view.findViewById(R.id.frag_TabLayout_AlumnoDetalle_Datos_editar);
        fabEditar.setImageResource(R.drawable.ic_edit);

        fabEditar.setOnClickListener(v -> {
            // requireNonNull throws a NullPointerException if a box returns null text instead of
            // opening the dialog.
            String texto1= Objects.requireNonNull(tbTexto1.getText()).toString();
            String texto2=Objects.requireNonNull(tbTexto2.getText()).toString();
            String texto3=Objects.requireNonNull(tbTexto3.getText()).toString();
            String texto4=Objects.requireNonNull(tbTexto4.getText()).toString();
            String texto5=Objects.requireNonNull(tbTexto5.getText()).toString();
            // The id comes from the most recently loaded record, so after a reload it follows
            // AlumList; for student id 7 the array is {"7", "0"}.
            String id_alumno=AlumList.get(0).getIdAlumno().toString();
            String[] IDs1 = {id_alumno, "0"};

            String[] texto=new String[] {texto1,texto2,texto3,texto4,texto5};
            // The dialog calls back into this fragment, which it receives as its listener, through
            // one of the three methods below.
            dialogoAlumno(IDs1,texto,getString(R.string.titulo_estudiante_modificar));

        });
        return view;
    }
    //Para recuperar datos

    public void recuperar_datos(String id_alumno){

        // Queries by the current teacher id and the student id; get(0) expects at least one row,
        // and an empty list throws IndexOutOfBoundsException. The boxes are locked again after
        // each fill, so a reload never leaves them editable.
        Alumno alum=new Alumno();
         AlumList = alum.Recuperar_Alumno_ID(MainActivity.idDocente,id_alumno);
        tbTexto1.setText(AlumList.get(0).getsAlumno_Nombre());
        tbTexto2.setText(AlumList.get(0).getsAlumno_ApPaterno());
        tbTexto3.setText(AlumList.get(0).getsAlumno_Codigo());
        tbTexto4.setText(AlumList.get(0).getsAlumno_Numero_telefono());
        tbTexto5.setText(AlumList.get(0).getsAlumno_Correo());
        bloquear(tbTexto1,tbTexto2,tbTexto3,tbTexto4,tbTexto5);
    }

    /**
     * Opens the dialog with this fragment as its listener, the shared input labels, the IDs array
     * and the prefilled texts.
     */
    public void  dialogoAlumno(String[] IDs,String[] texto,String tittle){

        new Alert_Dialogo_Editar_Texto5_Positive_Negative(context, this, IDs, input, texto, tittle);

    }

    @Override
    public void onAlert_Dialogo_Editar_Texto5_PositiveNuevo(String[] IDs, String[] Text) {

    }

    @Override
    public void onAlert_Dialogo_Editar_Texto5_PositiveGuardar(String[] IDs, String[] Text) {

    }
    @Override
    public void onAlert_Dialogo_Editar_Texto5_PositiveModificar(String[] IDs, String[] Text) {

        // IDs[0] is the student id built by the button; Text[0..4] follow the label order. A
        // result of 0 or less leaves the old values on screen.
        int modificar=Modificar(IDs[0],MainActivity.idDocente,Text[0],Text[1],Text[2],Text[3],Text[4]);
        if(modificar>0){
            recuperar_datos(IDs[0]);
        }
    }

    /**
     * Disables each view, clears its hint and sets its text to colorPrimary; it accepts any number
     * of views.
     */
    private void bloquear(TextView... texto) {

        for (TextView s : texto) {
            s.setEnabled(false);
           s.setHint("");
           s.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

    }

    /**
     * Uses a fresh Alumno per call and returns its count unchanged; the caller treats a value
     * above 0 as success.
     */
    private int Modificar(String idAlumno,String idDocente,String text1,String text2,String text3,String text4,String text5){
        Alumno alum=new Alumno();
        return alum.Modificar(idAlumno,idDocente,text1,text2,text3,text4,text5);
    }

}
