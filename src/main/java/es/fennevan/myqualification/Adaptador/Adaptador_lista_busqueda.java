/*
 * Backs a checkable, searchable list of students, where each row shows name, email and phone, and
 * a checkbox bound to the student's check flag. The constructor keeps the caller's list as the
 * visible list and takes a one-time copy of it as the full set. filter rebuilds the visible list
 * from that copy and then refreshes the views. The visible list is the very object the caller
 * passed in, so filtering also changes what the caller sees in it.
 */
package es.fennevan.myqualification.Adaptador;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public  class  Adaptador_lista_busqueda extends BaseAdapter {
    //Atributos, contante, variable
    private Context context;
    /**
     * Visible rows: the same ArrayList object the caller passed in, cleared and refilled by
     * filter.
     */
    private List<Alumno> ListaObjetosAlumno;
    /**
     * Full set, copied once in the constructor; students added to the caller's list afterwards are
     * not in it, so the next filter drops them.
     */
    private ArrayList<Alumno> ListaObjetosAlumno2;
    //onstructor
    public Adaptador_lista_busqueda(Context context, ArrayList<Alumno> alumnoList) {
        this.context = context;
        this.ListaObjetosAlumno = alumnoList;
        this.ListaObjetosAlumno2 = new ArrayList<>();
        this.ListaObjetosAlumno2.addAll(ListaObjetosAlumno);
    }

    @Override
    public int getCount() { return ListaObjetosAlumno.size(); }

    @Override
    public Object getItem(int position) { return ListaObjetosAlumno.get(position); }

    @Override
    public long getItemId(int position) { return ListaObjetosAlumno.get(position).getIdAlumno(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // new listeners bound to this position only.
        View vista =LayoutInflater.from(context).inflate(R.layout.item_listview_grupo_curso_alumno_agregar,null);

        TextView tvNombre=vista.findViewById(R.id.lsla_agc_AlumnoNombre);
        TextView tvCorreo=vista.findViewById(R.id.lsla_agc_AlumnoApellidos);
        TextView tvTelefono=vista.findViewById(R.id.lsla_agc_AlumnoCodigo);

        LinearLayout linearLayout=vista.findViewById(R.id.linearAgregarAlumno);


        tvNombre.setText(ListaObjetosAlumno.get(position).getsAlumno_Nombre());
        // A blank field is hidden with GONE, so the row takes no space for it instead of leaving
        // an empty line.
        if(tvNombre.getText().toString().trim().equals("")) tvNombre.setVisibility(View.GONE);

        tvCorreo.setText(ListaObjetosAlumno.get(position).getsAlumno_Correo());
        if(tvCorreo.getText().toString().trim().equals("")) tvCorreo.setVisibility(View.GONE);

        tvTelefono.setText(ListaObjetosAlumno.get(position).getsAlumno_Numero_telefono());
        if(tvTelefono.getText().toString().trim().equals("")) tvTelefono.setVisibility(View.GONE);

        CheckBox checkBox=vista.findViewById(R.id.lsbt_agc_AgrearAlumno);
        // The state is set before the listener is attached, so this call does not toggle the
        // student's flag.
        checkBox.setChecked(ListaObjetosAlumno.get(position).issAlumno_chek());

        // Flips the stored flag rather than copying the checked value vb, so flag and box stay in
        // step only while every change goes through this listener.
        checkBox.setOnCheckedChangeListener((v, vb) -> {
            if (ListaObjetosAlumno.get(position).issAlumno_chek()){
                ListaObjetosAlumno.get(position).setsAlumno_chek(false);
            }else {
                ListaObjetosAlumno.get(position).setsAlumno_chek(true);
            }
        });
        // A tap anywhere on the row changes the checkbox, which fires the listener above and flips
        // the flag.
        linearLayout.setOnClickListener(v -> {
            if (ListaObjetosAlumno.get(position).issAlumno_chek()){
                checkBox.setChecked(false);
            }else {
                checkBox.setChecked(true);
            }
        });
        return vista;
    }

    /**
     * busqueda must not be null. Matching is a case-insensitive substring test on the name: "Ana"
     * becomes "ana", and a name "MARIANA" lowers to "mariana", which contains it. An empty query
     * restores the full set.
     */
    public void filter(String busqueda){
        busqueda=busqueda.toLowerCase(Locale.getDefault());
        ListaObjetosAlumno.clear();
        if (busqueda.length()==0){
            ListaObjetosAlumno.addAll(ListaObjetosAlumno2);
        }else {
            for ( Alumno alumno1:ListaObjetosAlumno2){
                if (alumno1.getsAlumno_Nombre().toLowerCase(Locale.getDefault()).contains(busqueda)){
                    ListaObjetosAlumno.add(alumno1);
                }
            }
        }
        notifyDataSetChanged();
    }


}
