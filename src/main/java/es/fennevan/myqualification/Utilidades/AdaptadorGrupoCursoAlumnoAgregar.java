/*
 * Shows a checklist of Alumno rows for choosing students to add. Each row shows the name, paternal
 * surname and code, hiding any that are blank, plus a CheckBox. The selection lives in each
 * Alumno's sAlumno_chek flag rather than in the adapter, so the caller reads the choice back from
 * the same list it passed in. Tapping the row or the box toggles both the box and the flag.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.R;

import java.util.List;

public class AdaptadorGrupoCursoAlumnoAgregar extends BaseAdapter {
    private List<Alumno> ListaObjetosAlumno;
    Context context;


    public AdaptadorGrupoCursoAlumnoAgregar(Context context, List<Alumno> ListaObjetosAlumno) {
        this.context = context;
        this.ListaObjetosAlumno = ListaObjetosAlumno;
    }

    @Override
    public int getCount() {
        return ListaObjetosAlumno.size();
    }

    @Override
    public Object getItem(int position) {
        return ListaObjetosAlumno.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the student's id.
        return ListaObjetosAlumno.get(position).getIdAlumno();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        view = LayoutInflater.from(context).inflate(R.layout.item_listview_grupo_curso_alumno_agregar, null);
        TextView txv_Alumno_Nombre = (TextView) view.findViewById(R.id.lsla_agc_AlumnoNombre);
        TextView txv_Alumno_Apellidos = (TextView) view.findViewById(R.id.lsla_agc_AlumnoApellidos);
        TextView txv_Codigo = (TextView) view.findViewById(R.id.lsla_agc_AlumnoCodigo);
        LinearLayout linearAgregarAlumno = (LinearLayout) view.findViewById(R.id.linearAgregarAlumno);


        txv_Alumno_Nombre.setText(ListaObjetosAlumno.get(i).getsAlumno_Nombre());
        // The text is trimmed before comparing, so a value made only of spaces also hides its
        // field.
        if (txv_Alumno_Nombre.getText().toString().trim().equals(""))
            txv_Alumno_Nombre.setVisibility(View.GONE);

        txv_Alumno_Apellidos.setText(ListaObjetosAlumno.get(i).getsAlumno_ApPaterno());
        if (txv_Alumno_Apellidos.getText().toString().trim().equals(""))
            txv_Alumno_Apellidos.setVisibility(View.GONE);

        txv_Codigo.setText(ListaObjetosAlumno.get(i).getsAlumno_Codigo());
        if (txv_Codigo.getText().toString().trim().equals(""))
            txv_Codigo.setVisibility(View.GONE);


        CheckBox cbx_Agregar = (CheckBox) view.findViewById(R.id.lsbt_agc_AgrearAlumno);
        // The box is set from the flag before the listener is attached, so restoring the state
        // does not toggle the flag.
        cbx_Agregar.setChecked(ListaObjetosAlumno.get(i).issAlumno_chek());


        // The listener flips the flag instead of copying isChecked, so each change of the box
        // toggles the flag exactly once.
        cbx_Agregar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (ListaObjetosAlumno.get(i).issAlumno_chek()) ListaObjetosAlumno.get(i).setsAlumno_chek(false);
            else ListaObjetosAlumno.get(i).setsAlumno_chek(true);

        });

        // A tap on the row sets the box opposite to the flag, and the listener above then flips
        // the flag. For example, flag false makes the box checked, and the flag becomes true.
        linearAgregarAlumno.setOnClickListener(v -> {
            if (ListaObjetosAlumno.get(i).issAlumno_chek()) cbx_Agregar.setChecked(false);
            else cbx_Agregar.setChecked(true);

        });


        return view;
    }


}//Fin de la clase Adaptador
