/*
 * Shows a list of Reporte_Calificaciones_Alumno_Solo entries as buttons, each tinted with the
 * entry's colour and labelled with its description. A tap on the item view or on its button goes
 * to the same onOptionClick callback with the adapter position. The listener must be set before
 * holders are created, because each holder keeps the one passed to it in onCreateViewHolder.
 */
package es.fennevan.myqualification.RecyclerViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.Calificaciones.Reporte_Calificaciones_Alumno_Solo;

import java.util.ArrayList;

public class NotasAdaptadorRecyHori extends RecyclerView.Adapter<NotasAdaptadorRecyHori.NotasViewHolder> {

    Context context;
    /**
     * Held by reference, not copied, so changes to it show only after the list's owner notifies
     * this adapter.
     */
    private ArrayList<Reporte_Calificaciones_Alumno_Solo> mCalificaciones_alumno_solos;
    private OnItemClickListener mListener;

    //Creamos una interfaz y su método
    public interface OnItemClickListener {
        /**
         * Receives taps from both the item view and its button. The caller can tell them apart
         * only by the view argument.
         */
        void onOptionClick(int position, View view);
    }

    //Creamos un setter para el listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public static class NotasViewHolder extends RecyclerView.ViewHolder {
        public Button mBt_Notas;

        public NotasViewHolder(View itemView, final OnItemClickListener clickListener) {
            super(itemView);
            mBt_Notas = itemView.findViewById(R.id.item_Color_bt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // NO_POSITION means the item is being removed or its position is not yet
                        // known, so the tap is ignored. The button handler below makes the same
                        // check.
                        int posicion = getAdapterPosition();
                        if (posicion != RecyclerView.NO_POSITION) {
                            clickListener.onOptionClick(posicion, v);
                        }
                    }
                }
            });


            mBt_Notas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int posicion = getAdapterPosition();
                        if (posicion != RecyclerView.NO_POSITION) {
                            clickListener.onOptionClick(posicion, v);
                        }
                    }
                }
            });

        }
    }

    public NotasAdaptadorRecyHori(Context context, ArrayList<Reporte_Calificaciones_Alumno_Solo> calificaciones_alumno_solos) {
        this.context = context;
        this.mCalificaciones_alumno_solos = calificaciones_alumno_solos;
    }

    @Override
    public NotasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circulo_color, parent, false);
        NotasViewHolder notasViewHolder = new NotasViewHolder(v, mListener);
        return notasViewHolder;
    }

    @Override
    public void onBindViewHolder(NotasViewHolder holder, int position) {
        Reporte_Calificaciones_Alumno_Solo reporte_calificaciones_alumno_solo = mCalificaciones_alumno_solos.get(position);
        int iCalificacionNota_Descripcion_Color = reporte_calificaciones_alumno_solo.getCalificacionNota_Descripcion_Color();
        String sCalificacionNota_Descripcion = reporte_calificaciones_alumno_solo.getCalificacionNota_Descripcion();
        // setBackgroundColor takes a colour int and replaces the button's background drawable with
        // a plain colour. The stored value is therefore treated as a colour, not a resource id.
        holder.mBt_Notas.setBackgroundColor(iCalificacionNota_Descripcion_Color);
        holder.mBt_Notas.setText(sCalificacionNota_Descripcion);
    }

    @Override
    public int getItemCount() {
        return mCalificaciones_alumno_solos.size();
    }
}
