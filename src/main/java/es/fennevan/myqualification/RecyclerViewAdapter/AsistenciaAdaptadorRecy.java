/*
 * Shows attendance records (Asistencia) as asistencia_item_card rows and routes taps back to the
 * screen through OnItemClickListener. The holder wires three click sources: the row, the delete
 * image and the options button. Each reports the adapter position to the listener that was set
 * before the rows were created. onBindViewHolder formats the date, builds a "group - course"
 * label, colours the card and the letter circle, and fills the three text lines in an order chosen
 * by the mode string given to the constructor.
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

import es.fennevan.myqualification.Entidad.Asistencia;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.Colores;
import es.fennevan.myqualification.Utilidades.Fechas;

import java.util.ArrayList;
import java.util.Date;

public class AsistenciaAdaptadorRecy extends RecyclerView.Adapter<AsistenciaAdaptadorRecy.AsistenciaViewHolder> {

    private ArrayList<Asistencia> mAsistenciaList;
    private AsistenciaAdaptadorRecy.OnItemClickListener mListener ;

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onDeleteClick(int position, View olistener);
        void onOptionClick(int position, View olistener);
    }

    public void setOnItemClickListener(AsistenciaAdaptadorRecy.OnItemClickListener listener){
        mListener = listener;
    }


    /**
     * Fixed at construction; "GrupoCurso" puts the date first and hides the group-course line, and
     * any other value shows description, group-course and date in that order.
     */
    private String sOpcion_Todo_GrupoCurso ;
    Context mContext;

    public AsistenciaAdaptadorRecy(ArrayList<Asistencia> asistenciaList, Context context, String sOpcion){
        sOpcion_Todo_GrupoCurso = sOpcion ;
        mContext = context;
        this.mAsistenciaList = asistenciaList;
    }

    public static class AsistenciaViewHolder extends RecyclerView.ViewHolder{
        public CardView rl_lista ;
        public TextView mtvLetra;
        public TextView mTextView1,mTextView2,mTextView3 ;
        public ImageView mDeleteImage;
        public Button mBOpciones ;

        public AsistenciaViewHolder(@NonNull View item_App_materia, AsistenciaAdaptadorRecy.OnItemClickListener listener) {
            super(item_App_materia);

            rl_lista = item_App_materia.findViewById(R.id.rl_lista);

            mtvLetra = item_App_materia.findViewById(R.id.circleView_asis);
            mTextView1 = item_App_materia.findViewById(R.id.tvw_texto1);
            mTextView2 = (TextView) item_App_materia.findViewById(R.id.tvw_texto2);
            mTextView3 = (TextView) item_App_materia.findViewById(R.id.tvw_texto3);
            mDeleteImage = (ImageView) item_App_materia.findViewById(R.id.image_delete);
            mBOpciones = (Button) item_App_materia.findViewById(R.id.imbt_eliminar);
            // The delete icon starts hidden, so onDeleteClick is reached only if something makes
            // it visible again.
            mDeleteImage.setVisibility(View.GONE);

            // Each handler drops the event when no listener was set, or when getAdapterPosition()
            // returns NO_POSITION, which happens while the row is being removed or rebound.
            item_App_materia.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        listener.onItemClick(position);
                    }
                }
            });


            mDeleteImage.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        listener.onDeleteClick(position, view);
                    }
                }
            });

            // The clicked view is passed along, so the listener gets both the row position and the
            // widget that was pressed.
            mBOpciones.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        listener.onOptionClick(position, view);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public AsistenciaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.asistencia_item_card, parent, false);
        AsistenciaViewHolder ahvh = new AsistenciaViewHolder(v, mListener);
        return ahvh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AsistenciaViewHolder holder, int position) {
        Asistencia currentItem = mAsistenciaList.get(position);
        Date dAsistencia_Fecha = currentItem.getdAsistencia_Fecha();
        // trim() strips surrounding spaces so the circle letter comes from the first visible
        // character; a null description would throw NullPointerException here.
        String sAsistencia_Descripcion = currentItem.getsAsistencia_Descripcion().trim() ;
        // For group "1A" and course "Math" this yields "1A - Math".
        String sGrupo_Curso = String.format("%s%s%s", currentItem.getGrupo_Nombre(), " - ",currentItem.getCurso_Nombre()) ;


        String sFecha = new Fechas().Date_String(dAsistencia_Fecha);

        new Colores().listaColores(mContext ,holder.rl_lista, position);
        // The cast requires the circle's background in asistencia_item_card to be a shape
        // drawable. Any other drawable throws ClassCastException.
        // mutate() gives this row its own copy, so the colour is not shared by every circle.
        GradientDrawable sDraw = (GradientDrawable) holder.mtvLetra.getBackground().mutate();
        sDraw.setColor(new Colores().getRandomColorINT(mContext));


        // An empty trimmed description shows "0" in the circle instead of calling substring on it;
        // otherwise "lunes" becomes "L".
        if (sAsistencia_Descripcion.equals("")) {
            holder.mtvLetra.setText("0");
        } else {
            holder.mtvLetra.setText(sAsistencia_Descripcion.substring(0, 1).toUpperCase());
        }

        if (sOpcion_Todo_GrupoCurso.equals("GrupoCurso")){
            holder.mTextView1.setText(sFecha);
            holder.mTextView2.setText(sAsistencia_Descripcion);
            holder.mTextView3.setText(sGrupo_Curso);

            // Hidden only in this branch; the mode never changes for an adapter, so a recycled row
            // never needs it made visible again.
            holder.mTextView3.setVisibility(View.GONE);
        }else{
            holder.mTextView1.setText(sAsistencia_Descripcion);
            holder.mTextView2.setText(sGrupo_Curso);
            holder.mTextView3.setText(sFecha);
        }

    }



    @Override
    public int getItemCount() {
        return mAsistenciaList.size();
    }

}
