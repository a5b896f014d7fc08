/*
 * Lists grades (Calificaciones) as calificacion_item_card rows, built the same way as the
 * attendance list. A holder wires the row, a hidden image and an options button to
 * OnItemClickListener callbacks keyed by adapter position. onBindViewHolder shows the description,
 * a "group - course" label and the stored date string, and colours the card and the letter circle.
 * It hides the group-course line when the adapter was built in "GrupoCurso" mode. The list field
 * is final, but the caller can still change the list's contents and must then notify the adapter.
 */
package es.fennevan.myqualification.RecyclerViewAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class CalificacionAdaptadorRecy extends RecyclerView.Adapter<CalificacionAdaptadorRecy.CalificacionViewHolder> {
    private final ArrayList<Calificaciones> mCalificacionesList;
    private CalificacionAdaptadorRecy.OnItemClickListener mListener ;
    Context mContext ;
    /**
     * "GrupoCurso" hides the group-course line on every row; any other value leaves it shown.
     */
    private final String sOpcion_Todo_GrupoCurso;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onPopupMenu(int position, View olistener);

        void onOptionClick(int position, View olistener);
    }

    public void setOnItemClickListener(CalificacionAdaptadorRecy.OnItemClickListener listener){
        mListener = listener;
    }

    public CalificacionAdaptadorRecy(ArrayList<Calificaciones> calificacionesList, Context context, String sOpcion){
        sOpcion_Todo_GrupoCurso = sOpcion ;
        mContext = context;
        this.mCalificacionesList = calificacionesList;
    }

    public static class CalificacionViewHolder extends RecyclerView.ViewHolder{
        public CardView rl_lista ;
        public TextView mtvLetra;
        public TextView mTextView1,mTextView2,mTextView3 ;
        public ImageView mPopupMenuImage;
        public Button mBOpciones ;

        /**
         * The listener is passed in at creation and captured by the lambdas, so replacing it later
         * with setOnItemClickListener affects only holders created afterwards.
         */
        public CalificacionViewHolder(@NonNull View item_App_materia, OnItemClickListener mListener) {
            super(item_App_materia);

            rl_lista = item_App_materia.findViewById(R.id.rl_lista);
            mtvLetra = item_App_materia.findViewById(R.id.circleView);
            mTextView1 = item_App_materia.findViewById(R.id.textView);
            mTextView2 = (TextView) item_App_materia.findViewById(R.id.textView2);
            mTextView3 = (TextView) item_App_materia.findViewById(R.id.textView3);
            mPopupMenuImage = (ImageView) item_App_materia.findViewById(R.id.image_delete);
            // Hidden from the start, so onPopupMenu fires only if the image is made visible
            // elsewhere.
            mPopupMenuImage.setVisibility(View.GONE);
            mBOpciones = (Button) item_App_materia.findViewById(R.id.item_calificaciones_btOptions);

            // All three handlers ignore clicks when there is no listener or the position is
            // NO_POSITION, which the holder reports while its row is being removed or the data is
            // changing.
            item_App_materia.setOnClickListener(view -> {
                if(mListener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        mListener.onItemClick(position);
                    }
                }
            });

            mPopupMenuImage.setOnClickListener(view -> {
                if(mListener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        mListener.onPopupMenu(position, view);
                    }
                }
            });

            mBOpciones.setOnClickListener(view -> {
                if(mListener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        mListener.onOptionClick(position, view);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public CalificacionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calificacion_item_card, parent, false);
        CalificacionAdaptadorRecy.CalificacionViewHolder ahvh = new CalificacionAdaptadorRecy.CalificacionViewHolder(v, mListener);
        return ahvh;
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    @Override
    public void onBindViewHolder(@NonNull CalificacionViewHolder holder, int position) {

        new Colores().listaColores(mContext ,holder.rl_lista, position);

        Calificaciones currentItem = mCalificacionesList.get(position);
        holder.mTextView1.setText(currentItem.getsCalificiacion_Descripcion());

        // For group "1A" and course "Math" this gives "1A - Math".
        String sGrupo_Curso = String.format("%s%s%s", currentItem.getGrupo_Nombre(), " - ",currentItem.getCurso_Nombre()) ;
        holder.mTextView2.setText(sGrupo_Curso);
        // The date is shown exactly as the stored string; no formatting is applied here.
        holder.mTextView3.setText(currentItem.getsFecha());

        // Trimmed so leading spaces don't decide the circle letter; the first text line still
        // shows the untrimmed description.
        String sDescripcion = currentItem.getsCalificiacion_Descripcion().trim();
        // The circle background must be a shape drawable, or this cast throws ClassCastException.
        // mutate() gives this row its own copy, so the colour is not shared by every circle.
        GradientDrawable sDraw = (GradientDrawable) holder.mtvLetra.getBackground().mutate();
        sDraw.setColor(new Colores().getRandomColorINT(mContext));


        // A description that is empty after trimming shows "0", which avoids substring on an empty
        // string; "  parcial" shows "P".
        if (sDescripcion.equals("")) {
            holder.mtvLetra.setText("0");
        } else {
            holder.mtvLetra.setText(sDescripcion.substring(0, 1).toUpperCase());
        }

        if(sOpcion_Todo_GrupoCurso.equals("GrupoCurso")){
            // Only ever set to GONE; since the mode is final, no recycled row needs it restored to
            // VISIBLE.
            holder.mTextView2.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mCalificacionesList.size();
    }

}
