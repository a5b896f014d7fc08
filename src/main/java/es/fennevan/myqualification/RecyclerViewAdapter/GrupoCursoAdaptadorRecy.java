/*
 * Lists group-course entries (GrupoCurso_Agrupado_Alumno) as item_grupo_listview_grupocursoalumno
 * cards. Each card has a heading, a student count line and a row of action buttons. The card and
 * its five buttons all call the single onItemClick(position, view), so the listener tells actions
 * apart by the view it receives. onBindViewHolder shows the course name and either a prompt to
 * register students or the student count, and shows or hides the attendance, grades and report
 * buttons to match. update() swaps in a new list and redraws every row.
 */
package es.fennevan.myqualification.RecyclerViewAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.Entidad.GrupoCurso_Agrupado_Alumno;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class GrupoCursoAdaptadorRecy extends RecyclerView.Adapter<GrupoCursoAdaptadorRecy.GrupoCursoViewHolder> {

    private ArrayList<GrupoCurso_Agrupado_Alumno> mGrupoCursoList;
    /**
     * Passed to each holder in onCreateViewHolder and captured there, so it must be set before
     * rows are created; earlier holders keep the old value.
     */
    private GrupoCursoAdaptadorRecy.OnItemClickListener mListener ;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public void setOnItemClickListener(GrupoCursoAdaptadorRecy.OnItemClickListener listener){
        mListener = listener;
    }

    Context mContext ;

    public static class GrupoCursoViewHolder extends RecyclerView.ViewHolder{

        View rl_lista ;
        TextView		       heading;
        TextView		       textView2 ;
        Button                 bt_OptionsDeAr;
        ImageButton            btAgregar;
        ImageButton             btAsistencia;
        ImageButton             btCalificaciones;
        ImageButton             btReporte;

        public GrupoCursoViewHolder(@NonNull View item_App_materia, GrupoCursoAdaptadorRecy.OnItemClickListener listener) {
            super(item_App_materia);

            rl_lista = item_App_materia.findViewById(R.id.rl_lista);

            heading = item_App_materia.findViewById(R.id.item_grupocursoalumno_texto1);
            textView2 = (TextView) item_App_materia.findViewById(R.id.item_grupocursoalumno_texto2);
            bt_OptionsDeAr = (Button) item_App_materia.findViewById(R.id.item_grupocursoalumno_btOptions);
            btAgregar = (ImageButton) item_App_materia.findViewById(R.id.item_grupocursoalumno_btAgregar);
            btAsistencia = (ImageButton) item_App_materia.findViewById(R.id.item_grupocursoalumno_btAsistencia);
            btCalificaciones = (ImageButton) item_App_materia.findViewById(R.id.item_grupocursoalumno_btCalificaciones);
            btReporte = (ImageButton) item_App_materia.findViewById(R.id.item_grupocursoalumno_btReporte);


            // The same callback serves the card and all five buttons; for the card the view is the
            // item root, and for a button it is the button itself.
            item_App_materia.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    // NO_POSITION is skipped because the holder has no valid position while its
                    // row is being removed or the data is changing.
                    if(position != RecyclerView.NO_POSITION){
                        listener.onItemClick(position,view);
                    }
                }
            });


            btAgregar.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        listener.onItemClick(position,view);
                    }
                }
            });

            btAsistencia.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        listener.onItemClick(position,view);
                    }
                }
            });

            btCalificaciones.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        listener.onItemClick(position,view);
                    }
                }
            });

            btReporte.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        listener.onItemClick(position,view);
                    }
                }
            });

            bt_OptionsDeAr.setOnClickListener(view -> {
                if(listener != null){
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION){
                        listener.onItemClick(position,view);
                    }
                }
            });

        }
    }

    public GrupoCursoAdaptadorRecy(ArrayList<GrupoCurso_Agrupado_Alumno> grupoCursoList, Context context){

        mContext = context;
        this.mGrupoCursoList = grupoCursoList;
    }

    @NonNull
    @Override
    public GrupoCursoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grupo_listview_grupocursoalumno, parent, false);
        GrupoCursoViewHolder ahvh = new GrupoCursoViewHolder(v, mListener);
        return ahvh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull GrupoCursoViewHolder holder, int position) {
        GrupoCurso_Agrupado_Alumno currentItem = mGrupoCursoList.get(position);

        // trim() removes surrounding spaces from the course name; a null name would throw
        // NullPointerException here.
        holder.heading.setText((currentItem.getsCurso_Nombre()).trim());
        holder.heading.setTextColor(mContext.getResources().getColor(R.color.lista_texto1));

        // The prompt colour and text are set on every bind and then overwritten when there are
        // students, so a recycled holder never keeps the count from another row.
        holder.textView2.setTextColor(mContext.getResources().getColor(R.color.lista_mesaje_registrar));
        holder.textView2.setText(mContext.getString(R.string.mensaje_estudiante_registrar));

        // Counts the entry's student list; e.g. 3 students gives "<registered title> = 3" and
        // shows the three action buttons, while 0 keeps the prompt and hides them.
        int iCuantosEstudiantes = currentItem.getList().size();

        new Colores().listaColores_sin_press(mContext ,holder.rl_lista, position);

        // Both branches set all three buttons because a recycled holder may last have shown an
        // entry with a different count.
        if (iCuantosEstudiantes > 0) {
            holder.textView2.setTextColor(mContext.getResources().getColor(R.color.lista_texto2));
            holder.textView2.setText(String.format("%s%s%s", mContext.getString(R.string.titulo_estudiante_registrado), " = ", iCuantosEstudiantes));

            holder.btAsistencia.setVisibility(View.VISIBLE);
            holder.btCalificaciones.setVisibility(View.VISIBLE);
            holder.btReporte.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the buttons' space in the layout; the add and
            // options buttons are never changed here and stay as the layout declares.
            holder.btAsistencia.setVisibility(View.INVISIBLE);
            holder.btCalificaciones.setVisibility(View.INVISIBLE);
            holder.btReporte.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return mGrupoCursoList.size();
    }

    /**
     * Replaces the list reference without copying it, so the adapter then reads whatever
     * updatedData holds; notifyDataSetChanged() rebinds every visible row because no finer change
     * events are given.
     */
    public void update(ArrayList<GrupoCurso_Agrupado_Alumno> updatedData) {
        this.mGrupoCursoList = updatedData;
       notifyDataSetChanged();
    }
}
