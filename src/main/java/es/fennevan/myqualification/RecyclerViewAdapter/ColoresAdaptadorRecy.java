/*
 * Shows a list of colour swatches, one button per Colores entry, and reports the chosen swatch
 * through onOptionClick. The whole item and its button both call the same callback with the
 * adapter position. The listener gets the same position from either tap but a different view: the
 * item root or the button. onBindViewHolder only paints each button with the entry's colour value.
 */
package es.fennevan.myqualification.RecyclerViewAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class ColoresAdaptadorRecy extends RecyclerView.Adapter<ColoresAdaptadorRecy.ColoresViewHolder> {

    private ArrayList<Colores> mColoresList;
    /**
     * Captured by each holder in onCreateViewHolder; set it before the RecyclerView creates rows,
     * or those rows keep a null listener and ignore taps.
     */
    private OnItemClickListener mListener ;

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public interface OnItemClickListener{
        void onOptionClick(int position, View imageView);
    }

    Context mContext;

    public ColoresAdaptadorRecy(ArrayList<Colores> mColoreslist, Context context){
        mContext = context;
        this.mColoresList = mColoreslist;
    }

    public static class ColoresViewHolder extends RecyclerView.ViewHolder{
        public Button mBOpciones ;

        public ColoresViewHolder(@NonNull View item_App_materia, OnItemClickListener listener) {
            super(item_App_materia);

            mBOpciones = item_App_materia.findViewById(R.id.item_Color_bt);

            // NO_POSITION is skipped because a click may land while the row is being removed or
            // rebound, when it has no valid position.
            item_App_materia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            listener.onOptionClick(position, view);
                        }
                    }
                }
            });


            mBOpciones.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            listener.onOptionClick(position, view);
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ColoresViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circulo_color, parent, false);
        ColoresAdaptadorRecy.ColoresViewHolder ahvh = new ColoresAdaptadorRecy.ColoresViewHolder(v, mListener);
        return ahvh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ColoresViewHolder holder, int position) {

        Colores currentItem = mColoresList.get(position);

        // The value goes straight to setBackgroundColor, so it must be a packed ARGB colour int,
        // not a colour resource id.
        int colorfondo  = currentItem.getIdColorTexto();
        holder.mBOpciones.setBackgroundColor(colorfondo);

    }

    @Override
    public int getItemCount() {
        return mColoresList.size();
    }

}
