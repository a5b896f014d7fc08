/*
 * Lists Grupo entities, one row each, showing the group name, an icon tinted with a colour from
 * Colores.getRandomColorINT, and a coloured line summarising the group's GrupoCurso records. That
 * count is looked up through GrupoCurso.listaGrupoCurso_IdGrupo each time a row is bound. The
 * row's options button forwards the row index and the clicked view to the Seleccion_Iten_Grupo
 * callback.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.R;

import java.util.List;

public class AdaptadorGrupo extends BaseAdapter {

    private Context context;
    private List<Grupo> ListaObjetoGrupo;

    private Seleccion_Iten_Grupo interfaz;


    public AdaptadorGrupo(Context context, List<Grupo> ListaObjetoGrupo, Seleccion_Iten_Grupo interfaz) {
        this.interfaz = interfaz;
        this.context = context;
        this.ListaObjetoGrupo = ListaObjetoGrupo;
    }

    @Override
    public int getCount() {
        return ListaObjetoGrupo.size();
    }

    @Override
    public Object getItem(int position) {
        return ListaObjetoGrupo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the Grupo's own id, not its position.
        return ListaObjetoGrupo.get(position).getId_Grupo();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call rather than reusing the passed view.
        view = LayoutInflater.from(context).inflate(R.layout.item_listview_grupo, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.rl_lista);
        new Colores().listaColores(context, layout, i);

        TextView txv_NameGrupo = (TextView) view.findViewById(R.id.lslaGrpoNombre);
        TextView txv_nroCursos = (TextView) view.findViewById(R.id.lslaGrpoNroCursos);
        ImageView icon_grupo = (ImageView) view.findViewById(R.id.image_institucion_institucion);
        Button bt_opciones = (Button) view.findViewById(R.id.lsbtGrupoOptions);

        /*agregamos color a la imagen*/
        icon_grupo.setColorFilter(new Colores().getRandomColorINT(context));

        txv_NameGrupo.setText(ListaObjetoGrupo.get(i).getsGrupo_Nombre());
        // The id is turned into a string because that is the form the GrupoCurso lookup takes.
        String idGrupo = ListaObjetoGrupo.get(i).getId_Grupo().toString();

        String sResult = context.getResources().getString(R.string.mensaje_asignatura_registrar);
        // This lookup runs on every bind, so scrolling repeats it for each row that appears.
        int nroCursos = new GrupoCurso().listaGrupoCurso_IdGrupo(idGrupo).size();
        // With zero records the "registrar" message is kept and no number is shown.
        if (nroCursos > 0) {
            sResult = context.getResources().getString(R.string.mensaje_asignatura_registrados) + ": " + nroCursos;
        }

        SpannableString spanString = new SpannableString(sResult);
        ForegroundColorSpan foregroundColorSpan2 = new Colores().colorTexto2(context);
        ForegroundColorSpan foregroundColorSpanNro = new Colores().colorTextoNumero(context);
        ForegroundColorSpan foregroundColorSpanRegistrar = new Colores().colorTextoRegistrar(context);

        // stop is the full message length, so the spans below cover the whole text.
        int stop = sResult.length();
        if (nroCursos > 0) {
            // The label and the number get different colours. For example, with a 10-character
            // label and 4 records, sResult is label + ": 4" (13 chars), the first span covers
            // 0–10, and the second covers 10–13, i.e. ": 4".
            int stop2 = context.getResources().getString(R.string.mensaje_asignatura_registrados).length();
            spanString.setSpan(foregroundColorSpan2, 0, stop2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(foregroundColorSpanNro, stop2, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without records, the whole message takes the "registrar" colour.
            spanString.setSpan(foregroundColorSpanRegistrar, 0, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        txv_nroCursos.setText(spanString);


        // The row index i is captured at bind time and passed to the callback with the button
        // view.
        bt_opciones.setOnClickListener(v -> {
            interfaz.Resultado_PopupMenu_listaGrupo(i, v);
        });


        return view;
    }

    public interface Seleccion_Iten_Grupo {
        void Resultado_PopupMenu_listaGrupo(int i, View view);
    }


}
