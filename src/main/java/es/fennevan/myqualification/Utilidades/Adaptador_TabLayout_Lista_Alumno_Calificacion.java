/*
 * Lists Reporte_Calificaciones_Alumno_Solo rows, each showing an assessment description and date
 * taken from its first Calificaciones entry, and a button with the current grade text in its
 * colour. Tapping the button opens an AlertDialog listing the RangoNota descriptions of that
 * assessment's EscalaNota. Choosing one saves it through CalificacionesNota.ActualizarNota and,
 * when that reports success, updates and redraws the row. The dialog is built on the Activity,
 * while inflation and resources use the Context.
 */
package es.fennevan.myqualification.Utilidades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Entidad.RangoNota;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.Calificaciones.Reporte_Calificaciones_Alumno_Solo;

import java.util.ArrayList;
import java.util.List;

public class Adaptador_TabLayout_Lista_Alumno_Calificacion extends BaseAdapter {


    private List<Reporte_Calificaciones_Alumno_Solo> ListaObjetosCalificacionAlumno;
    private Context context;
    /**
     * Holds the ranges of the most recently opened dialog. The item handler reads its choice from
     * this field, and each dialog() call replaces it.
     */
    private ArrayList<RangoNota> listaRangoNota;
    /**
     * Used as the dialog builder's context.
     */
    private Activity activity;

    /**
     * listaRangoNota stays null until the first dialog is opened.
     */
    public Adaptador_TabLayout_Lista_Alumno_Calificacion(Context context, List<Reporte_Calificaciones_Alumno_Solo> ListaObjetosCalificacionAlumno, Activity activity) {
        this.activity = activity;
        this.context = context;
        this.ListaObjetosCalificacionAlumno = ListaObjetosCalificacionAlumno;
    }

    @Override
    public int getCount() {
        return ListaObjetosCalificacionAlumno.size();
    }

    @Override
    public Object getItem(int position) {
        return ListaObjetosCalificacionAlumno.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the assessment's id.
        return ListaObjetosCalificacionAlumno.get(position).getIdCalificiacion();
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {

        view = LayoutInflater.from(context).inflate(R.layout.item_calificaciones_listview_alumno, null);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.rl_lista);
        new Colores().listaColores(context, layout, i);


        ImageView imageAlumno = (ImageView) view.findViewById(R.id.image_alumno_adroid_nota);
        TextView txv_Nombre = (TextView) view.findViewById(R.id.item_Calificaciones_txv_AlumnoNombre);
        TextView txv_Apellidos = (TextView) view.findViewById(R.id.item_Calificaciones_txv_AlumnoApellidos);
        TextView txv_Codigo = (TextView) view.findViewById(R.id.item_Calificaciones_txv_AlumnoCodigo);
        Button btNota = (Button) view.findViewById(R.id.item_Calificaciones_bt_Nota);


        /*ocultando imagen*/
        imageAlumno.setVisibility(View.GONE);
        // Each row needs at least one Calificaciones entry, because only element 0 supplies the
        // description, date and later the scale id.
        txv_Nombre.setText(ListaObjetosCalificacionAlumno.get(i).getCalificacionesArrayList().get(0).getsCalificiacion_Descripcion());
        txv_Apellidos.setText(ListaObjetosCalificacionAlumno.get(i).getCalificacionesArrayList().get(0).getsFecha());

        txv_Codigo.setVisibility(View.GONE);
        // The button shows the stored grade description in its stored colour.
        btNota.setText(ListaObjetosCalificacionAlumno.get(i).getCalificacionNota_Descripcion());
        btNota.setTextColor(ListaObjetosCalificacionAlumno.get(i).getCalificacionNota_Descripcion_Color());

        btNota.setOnClickListener(v -> {
            // The scale id is read at click time from the row's first Calificaciones entry.
            String idEscalaNota = ListaObjetosCalificacionAlumno.get(i).getCalificacionesArrayList().get(0).getId_EscalaNota().toString();
            dialog(idEscalaNota, i);
        });


        return view;
    }

    private void dialog(String idEscalaNota, int i) {
        // The ranges are loaded afresh each time a dialog opens, so later edits to the scale show
        // up.
        listaRangoNota = new RangoNota().listarRangoNota(idEscalaNota);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The array is parallel to listaRangoNota, so a choice's index maps straight back to its
        // range. For example, tapping the third entry gives which = 2 and listaRangoNota.get(2).
        final String[] item = new String[listaRangoNota.size()];
        for (int j = 0; j < listaRangoNota.size(); j++) {
            item[j] = listaRangoNota.get(j).getRangoNota_Descripcion();
        }

        builder.setItems(item, (dialog, which) -> {

            // The three ids that identify the grade record are read when the user chooses, from
            // the row's captured index.
            String idCalificacionNota = ListaObjetosCalificacionAlumno.get(i).getIdCalificacionNota().toString();
            String idGrupoCursoAlumno = ListaObjetosCalificacionAlumno.get(i).getIdGrupoCursoAlumno().toString();
            String idCalificacion = ListaObjetosCalificacionAlumno.get(i).getIdCalificiacion().toString();


            String nota = listaRangoNota.get(which).getRangoNota_Descripcion();
            int notaColor = listaRangoNota.get(which).getRangoNota_LetraColor();


            // The row is changed in memory, and redrawn, only when ActualizarNota returns more
            // than zero.
            if (new CalificacionesNota().ActualizarNota(idCalificacionNota, idGrupoCursoAlumno, idCalificacion, nota, notaColor) > 0) {
                ListaObjetosCalificacionAlumno.get(i).setCalificacionNota_Descripcion(nota);
                ListaObjetosCalificacionAlumno.get(i).setCalificacionNota_Descripcion_Color(notaColor);
                notifyDataSetChanged();
            }

        });
        // The cancel button closes the dialog without saving or changing the row.
        builder.setNegativeButton("CANCELAR", (dialog, whichButton) -> dialog.cancel());

        AlertDialog dialog2 = builder.create();
        // The title comes from the grades menu string resource.
        dialog2.setTitle(context.getResources().getString(R.string.menu_calificaciones));

        dialog2.show();// Mostramos el dialgo

    }
}
