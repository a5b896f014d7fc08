/*
 * Binds a list of AsistenciaEstado records, each row showing a description and formatted date from
 * the record's first Asistencia, plus four radio buttons for its state code. The codes ".", "F",
 * "P" and "T" map to the present, absent, permission and late buttons. The same codes restore the
 * checked button when a row is drawn and are written back when the user picks another. A pick is
 * saved at once through AsistenciaEstado.ModificarLlamada, mirrored into the in-memory record, and
 * followed by a redraw.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.R;

import java.util.List;

public class Adaptador_TabLayout_Lista_Alumno_Asistencia extends BaseAdapter {
    private List<AsistenciaEstado> ListaObjetosAsistenciaAlumno;
    private Context context;


    public Adaptador_TabLayout_Lista_Alumno_Asistencia(Context context, List<AsistenciaEstado> ListaObjetosAsistenciaAlumno) {
        this.context = context;
        this.ListaObjetosAsistenciaAlumno = ListaObjetosAsistenciaAlumno;
    }

    @Override
    public int getCount() {
        return ListaObjetosAsistenciaAlumno.size();
    }

    @Override
    public Object getItem(int position) {
        return ListaObjetosAsistenciaAlumno.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the record's own AsistenciaEstado id.
        return ListaObjetosAsistenciaAlumno.get(position).getIdAsistenciaEstado();
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {

        // Rows are inflated fresh each time, so the radio state always comes from the record,
        // never from a reused view.
        view = LayoutInflater.from(context).inflate(R.layout.item_asistencia_listview_alumno, null);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.rl_lista);

        new Colores().listaColores(context, layout, i);


        TextView txv_Alumno_Nombre = (TextView) view.findViewById(R.id.laAsisLlamarNombre);
        TextView txv_Alumno_Apellido = (TextView) view.findViewById(R.id.laAsisLlamarApellido);
        TextView txv_Alumno_Codigo = (TextView) view.findViewById(R.id.laAsisLlamarCodigo);
        RadioGroup rgNuevaLlamada = (RadioGroup) view.findViewById(R.id.rgrbnuevallamada);

        RadioButton rbPermiso = (RadioButton) view.findViewById(R.id.rbAsisLlamarPermiso);
        RadioButton rbAusente = (RadioButton) view.findViewById(R.id.rbAsisLlamarAusente);
        RadioButton rbPresente = (RadioButton) view.findViewById(R.id.rbAsisLlamarPresente);
        RadioButton rbTardanza = (RadioButton) view.findViewById(R.id.rbAsisLlamarTarde);


        /*ocultando imagen*/
        ImageView imageAlumno = (ImageView) view.findViewById(R.id.image_alumno_adroid_asistencia);
        // The image and code views are hidden, and the name and surname views are used for the
        // description and date.
        imageAlumno.setVisibility(View.GONE);
        txv_Alumno_Codigo.setVisibility(View.GONE);

        // Each record must hold at least one Asistencia, because only element 0 is read.
        txv_Alumno_Nombre.setText(ListaObjetosAsistenciaAlumno.get(i).getListAsistencia().get(0).getsAsistencia_Descripcion());
        txv_Alumno_Apellido.setText(new Fechas().Date_String(ListaObjetosAsistenciaAlumno.get(i).getListAsistencia().get(0).getdAsistencia_Fecha()));

        /*Si el alumno ya ha sido calificado por el usuario*/
        switch (ListaObjetosAsistenciaAlumno.get(i).getEstado()) {

            // Any estado other than these four codes leaves every button unchecked.
            case ".":
                rbPresente.setChecked(true);
                break;
            case "F":
                rbAusente.setChecked(true);
                break;

            case "P":
                rbPermiso.setChecked(true);
                break;


            case "T":
                rbTardanza.setChecked(true);
                break;
        }


        // The listener is attached after the switch above, so restoring the saved state does not
        // trigger a write.
        rgNuevaLlamada.setOnCheckedChangeListener((group, checkedId) -> {
            // Ids are read when the user picks, from the record at the row's captured index.
            String idGrupoCursoAlumno = ListaObjetosAsistenciaAlumno.get(i).getIdGrupoCursoAlumno().toString();
            String idAsistencia = ListaObjetosAsistenciaAlumno.get(i).getIdAsistencia().toString();

            switch (checkedId) {
                case R.id.rbAsisLlamarAusente:
                    // Storage is updated first, then the record's estado, so the redraw below
                    // shows the new code.
                    new AsistenciaEstado().ModificarLlamada(idAsistencia, idGrupoCursoAlumno, "F");
                    ListaObjetosAsistenciaAlumno.get(i).setEstado("F");
                    break;

                case R.id.rbAsisLlamarPermiso:
                    new AsistenciaEstado().ModificarLlamada(idAsistencia, idGrupoCursoAlumno, "P");
                    ListaObjetosAsistenciaAlumno.get(i).setEstado("P");
                    break;

                case R.id.rbAsisLlamarPresente:
                    new AsistenciaEstado().ModificarLlamada(idAsistencia, idGrupoCursoAlumno, "."); //PuntoFinal
                    ListaObjetosAsistenciaAlumno.get(i).setEstado(".");
                    break;

                case R.id.rbAsisLlamarTarde:
                    new AsistenciaEstado().ModificarLlamada(idAsistencia, idGrupoCursoAlumno, "T");
                    ListaObjetosAsistenciaAlumno.get(i).setEstado("T");
                    break;
            }
            // Redrawing rebuilds every row, and each rebuilt row re-checks its button from the
            // updated estado.
            notifyDataSetChanged();


        });


        return view;
    }


}//Fin de la clase Adaptador_TabLayout_Lista_Alumno
