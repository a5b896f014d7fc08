/*
 * Feeds an expandable list in which each grade scale (EscalaNota) is a group row and that scale's
 * RangoNota entries are its child rows. Group rows show the scale description and how many ranges
 * it holds. Child rows tint an icon with the range colour and draw the description in the range's
 * letter colour. The options button on either kind of row hands the captured position(s) and the
 * clicked view to the Seleccion_Iten_Agrupado_EscalaNotaRango callback passed to the constructor.
 * update() swaps the backing list and triggers a redraw.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.RangoNota;
import es.fennevan.myqualification.R;

import java.util.ArrayList;

public class AdaptadorEscalaNotaRango extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, not copied. The counts and rows are always read from it live, so edits
     * made by the caller appear after notifyDataSetChanged().
     */
    private ArrayList<EscalaNota> listaEsNoRa;
    /**
     * Receiver for every options-button click. The adapter itself acts on none of them.
     */
    private Seleccion_Iten_Agrupado_EscalaNotaRango interfaz;

    public AdaptadorEscalaNotaRango(Context context, ArrayList<EscalaNota> listaEsNoRa, Seleccion_Iten_Agrupado_EscalaNotaRango interfaz) {
        this.context = context;
        this.listaEsNoRa = listaEsNoRa;
        this.interfaz = interfaz;
    }

    // metodos *****************************************************************************************//
    @Override
    public int getGroupCount() {
        return this.listaEsNoRa.size();
    }// Agtupada

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the scale's own range list. A scale with no ranges gives
        // a group that expands to nothing.
        return this.listaEsNoRa.get(groupPosition).getListaRangoNota().size();
    }//segun pare obtenemos cantidad de hijos

    @Override
    public Object getGroup(int groupPosition) {
        return this.listaEsNoRa.get(groupPosition);
    }//RtasAgrupada // Encuentra  Grupo segun posicion

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.listaEsNoRa.get(groupPosition).getListaRangoNota().get(childPosition);
    }//RtasHIjo


    @Override
    public long getGroupId(int groupPosition) {
        // The scale's own id, so the stable ids follow each scale when update() swaps the list.
        return listaEsNoRa.get(groupPosition).getId_EscalaNota();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its index inside the group. For example, the second range of every
        // scale has id 1, so a child's id follows its slot rather than the RangoNota it shows.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Declaring stable ids lets the list view match rows across notifyDataSetChanged() by the
        // ids returned above.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final EscalaNota escalaNota = (EscalaNota) getGroup(groupPosition);

        ViewHolder holder;
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so no widget or listener
        // from an earlier bind carries over.
        convertView = inf.inflate(R.layout.item_exlis_padre_1, null);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_lista);
        // The group row's layout and its position are handed to Colores for styling.
        new Colores().listaColoresGroup(context, layout, groupPosition);
        // The holder only gathers the three widgets for this one bind.
        holder = new ViewHolder();
        holder.txv_descripcion = (TextView) convertView.findViewById(R.id.txv_exlis_padre_texto1);
        holder.txv_Cantidad = (TextView) convertView.findViewById(R.id.txv_exlis_padre_texto2);
        holder.btOptions = (Button) convertView.findViewById(R.id.bt_exlis_padre_btOptions);

        holder.txv_descripcion.setText(escalaNota.getEscalaNota_Descripcion());
        // Shows the range count as plain text, e.g. a scale with three ranges shows "3".
        holder.txv_Cantidad.setText(String.valueOf(escalaNota.getListaRangoNota().size()));

        // groupPosition is captured at bind time, so the callback gets the position the row had
        // when it was drawn.
        holder.btOptions.setOnClickListener(v -> interfaz.Resultado_PopupMenu_Agrupado_EscalaNotaRango_EscalaNota(groupPosition, v));
        return convertView;
    }//GetGroupVIew = padre

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final RangoNota rangoNota = (RangoNota) getChild(groupPosition, childPosition);
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inf.inflate(R.layout.item_exlis_hijo_1, null);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.rl_lista);
        // Children are styled by childPosition, which restarts at 0 inside each group.
        new Colores().listaColores(context, layout, childPosition);
        final TextView txv_Cantidad = (TextView) convertView.findViewById(R.id.txv_exlis_hijo_texto2);
        final TextView txv_descripcion = (TextView) convertView.findViewById(R.id.txv_exlis_hijo_texto1);
        final ImageView imageAlumno = (ImageView) convertView.findViewById(R.id.imagenlishijo);
        final Button btOptions = (Button) convertView.findViewById(R.id.bt_exlis_hijo_btOptions);

        // The count text is hidden because child rows show only the description.
        txv_Cantidad.setVisibility(View.GONE);

        /*Aplico filtro al icono*/
        imageAlumno.setColorFilter(rangoNota.getRangoNota_Color());

        /*Obtengo el color de la letra*/
        int colorLetra = rangoNota.getRangoNota_LetraColor();
        txv_descripcion.setText(rangoNota.getRangoNota_Descripcion());
        // The text uses the letter colour, a value separate from the RangoNota_Color that tints
        // the icon.
        txv_descripcion.setTextColor(colorLetra);

        // Both positions are captured at bind time so the callback can look up the exact range in
        // its own list.
        btOptions.setOnClickListener(view -> interfaz.Resultado_PopupMenu_Agrupado_EscalaNotaRango_RangoNota(groupPosition, childPosition, view));

        return convertView;
    }//GetChilldView = hijo

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable, otherwise the list view would not deliver child clicks.
        return true;
    }

    class ViewHolder {
        TextView txv_Cantidad, txv_descripcion;
        Button btOptions;
    }

    public void update(ArrayList<EscalaNota> ListaEscalaRango) {
        // The new list replaces the old reference, and notifyDataSetChanged() makes the list
        // re-query counts and rebuild rows from it.
        this.listaEsNoRa = ListaEscalaRango;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host. The RangoNota method answers a child row's button and the
     * EscalaNota method answers a group row's button.
     */
    public interface Seleccion_Iten_Agrupado_EscalaNotaRango {
        void Resultado_PopupMenu_Agrupado_EscalaNotaRango_RangoNota(int groupPosition, int childPosition, View view);

        void Resultado_PopupMenu_Agrupado_EscalaNotaRango_EscalaNota(int groupPosition, View view);
    }
}
