/*
 * Adapts a list of students to a plain list view, one row per student, showing the name, the phone
 * and the email when there is one, with an icon tinted in the student's colour. The row's options
 * button reports its position and view through PopupMenu_Alumno_lista. The item id is the
 * student's own id from getIdAlumno.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.R;

import java.util.List;

public class AdaptadorAlumno extends BaseAdapter {

    public  interface PopupMenu_Alumno_lista{
        void Resultado_FPopupMenu_Alumno_lista(int Posicion,View view );
    }

    private Context context;
    private PopupMenu_Alumno_lista interfaz;

    /**
     * Held by reference, so the caller's later edits to the list show up on the next redraw.
     */
    private List<Alumno> ListaObjetoAlumno;

    public AdaptadorAlumno(Context context, List<Alumno> ListaObjetoAlumno,PopupMenu_Alumno_lista interfaz) {
        this.interfaz = interfaz;
        this.context = context;
        this.ListaObjetoAlumno = ListaObjetoAlumno;
    }

    @Override
    public int getCount() {
        return ListaObjetoAlumno.size();
    }

    @Override
    public Object getItem(int i) {
        return ListaObjetoAlumno.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses getIdAlumno instead of the position, so an id names the same student after
        // reordering.
        return ListaObjetoAlumno.get(i).getIdAlumno();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View vista = view;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The incoming view is overwritten, so every call inflates a new row instead of reusing a
        // recycled one.
        vista = inflater.inflate(R.layout.item_listview_alumno, null);

        LinearLayout RelativeLayout_lista = (LinearLayout) vista.findViewById(R.id.rl_lista);

        new Colores().listaColores( context, RelativeLayout_lista,position);

        TextView lblTitulo = (TextView)vista.findViewById(R.id.lslaAlumnoNombre);
        TextView lblSubTitulo = (TextView)vista.findViewById(R.id.lslaAlumnoApellidos);
        TextView lblSubido = (TextView)vista.findViewById(R.id.lslaAlumnoCodigo);
        ImageView imagealumno = (ImageView) vista.findViewById(R.id.image_alumno_adroid);


        String sApellidos = ListaObjetoAlumno.get(position).getsAlumno_ApPaterno().trim();
        String sNombre = ListaObjetoAlumno.get(position).getsAlumno_Nombre().trim();


        String sCorreo = ListaObjetoAlumno.get(position).getsAlumno_Correo().trim();
        String sTelefono = ListaObjetoAlumno.get(position).getsAlumno_Numero_telefono().trim();

        // The title is getsAlumno_ApPaterno, a space, then getsAlumno_Nombre; the phone goes in
        // the subtitle.
        lblTitulo.setText(sApellidos.trim()+" "+sNombre.trim());
        lblSubTitulo.setText(sTelefono.trim());
        lblSubido.setText(sCorreo.trim());

        // Visibility is set to VISIBLE first, then to GONE when the trimmed email is empty, which
        // also removes the email's space so the row shrinks.
        lblSubido.setVisibility(View.VISIBLE);
        if(lblSubido.getText().toString().trim().equals("")){
            lblSubido.setVisibility(View.GONE);
        }


        imagealumno.setColorFilter(ListaObjetoAlumno.get(position).getsAlumno_Color());



        Button  btalumnoera = (Button) vista.findViewById(R.id.lslaAlumnoOptions);
        btalumnoera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaz.Resultado_FPopupMenu_Alumno_lista(position,view);
            }
        });

        return vista;
    }
}
