/*
 * Adapts a list of GrupoCursoAlumno entries into cards built from card_item_circulo_text3_buton,
 * one card per entry. onCreateViewHolder inflates a card and hands the current mListener to the
 * holder, which reports row taps as adapter positions. onBindViewHolder fills in the group name,
 * the course name and a circle holding the course's first letter, then hides the third text and
 * the image. The adapter reads the caller's list by reference, so a caller that changes it must
 * notify the adapter itself.
 */
package es.fennevan.myqualification.RecyclerViewAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class AlumnoDetalleGrupoCursoAdaptadorRecy extends RecyclerView.Adapter<AlumnoDetalleGrupoCursoAdaptadorRecy.AlumnoDetalleGrupoCursoViewHolder>{

    protected ArrayList<GrupoCursoAlumno> mgrupoCursoAlumnoArrayList;
    /**
     * Read only in onCreateViewHolder and captured by each holder there, so it must be set before
     * rows are created; holders made earlier keep the listener they got, possibly null.
     */
    private OnItemClickListener1 mListener;

    public interface OnItemClickListener1 {
        void onItemClick(int position);
    }

    public void setOnItemClickListener1(OnItemClickListener1 listener){
        mListener = listener;
    }

    Context mContext;

    public AlumnoDetalleGrupoCursoAdaptadorRecy(Context context, ArrayList<GrupoCursoAlumno> grupoCursoAlumnoArrayList){
        mContext = context;
        this.mgrupoCursoAlumnoArrayList = grupoCursoAlumnoArrayList;
    }

    public static class AlumnoDetalleGrupoCursoViewHolder extends RecyclerView.ViewHolder{
        public CardView rl_lista;
        public TextView mtvLetraCirculo;
        public TextView mTextView1,mTextView2,mTextView3 ;
        public ImageView mImage;

        public AlumnoDetalleGrupoCursoViewHolder(@NonNull View item_App_materia, OnItemClickListener1 listener) {
            super(item_App_materia);
            rl_lista = item_App_materia.findViewById(R.id.rl_lista);
            mtvLetraCirculo = item_App_materia.findViewById(R.id.card_item_circulo_text3_buton_tvw_circulo);
            mTextView1 = item_App_materia.findViewById(R.id.card_item_circulo_text3_buton_tvw_texto1);
            mTextView2 = (TextView) item_App_materia.findViewById(R.id.card_item_circulo_text3_buton_tvw_texto2);
            mTextView3 = (TextView) item_App_materia.findViewById(R.id.card_item_circulo_text3_buton_tvw_texto3);
            mImage = (ImageView) item_App_materia.findViewById(R.id.card_item_circulo_text3_buton_img_buton);

            // getAdapterPosition() is checked against NO_POSITION because a tap can arrive while
            // the row is being removed or the data is changing, when the holder has no valid
            // position.
            item_App_materia.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public AlumnoDetalleGrupoCursoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_circulo_text3_buton,parent,false);
        AlumnoDetalleGrupoCursoViewHolder ahvh = new AlumnoDetalleGrupoCursoViewHolder(v, mListener);
        return ahvh;
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull AlumnoDetalleGrupoCursoViewHolder holder, int position) {
        // Each entry must hold at least one group and one course; only the first of each is shown,
        // and an empty list makes get(0) throw IndexOutOfBoundsException.
        GrupoCursoAlumno grupoCursoAlumno = mgrupoCursoAlumnoArrayList.get(position);
        new Colores().listaColores(mContext ,holder.rl_lista, position);
        holder.mTextView1.setText(grupoCursoAlumno.getListGrupo().get(0).getsGrupo_Nombre());
        holder.mTextView2.setText(grupoCursoAlumno.getListCurso().get(0).getsCurso_Nombre());
        // The name is trimmed first so leading spaces don't become the circle letter, e.g. "
        // Biology" gives "B"; a blank name makes substring throw StringIndexOutOfBoundsException.
        String letra = grupoCursoAlumno.getListCurso().get(0).getsCurso_Nombre().trim().substring(0, 1);
        holder.mtvLetraCirculo.setText(letra);
        // Set to GONE on every bind, so the card collapses the space these two views would take.
        holder.mTextView3.setVisibility(View.GONE);
        holder.mImage.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mgrupoCursoAlumnoArrayList.size();
    }

}
