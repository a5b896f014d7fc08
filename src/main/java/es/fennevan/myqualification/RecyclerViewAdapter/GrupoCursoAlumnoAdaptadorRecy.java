/*
 * Binds a list of Alumno records to RecyclerView rows, showing each student's surname and name, a
 * tinted icon, a state label and an options button. Each holder sends row taps and options-button
 * taps to the listener it was given when created, along with the adapter position. On every bind
 * the adapter looks up that student's grade reports and attendance states by id, and those two
 * results decide whether the options controls show. Call setOnItemClickListener before any rows
 * are created, because onCreateViewHolder hands the listener to each new holder.
 */
package es.fennevan.myqualification.RecyclerViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.Calificaciones.Reporte_Calificaciones_Alumno_Solo;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class GrupoCursoAlumnoAdaptadorRecy extends RecyclerView.Adapter<GrupoCursoAlumnoAdaptadorRecy.GrupoCursoAlumnoViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later edits to that list appear after a
     * notify. update swaps in a different list.
     */
    private ArrayList<Alumno> mAlumnoList;
    /**
     * Each holder keeps the listener it was built with, so a listener set after rows exist reaches
     * only holders created afterwards.
     */
    private OnItemClickListener mListener;
    Context mContext;

    public GrupoCursoAlumnoAdaptadorRecy(ArrayList<Alumno> AlumnoList, Context mContext) {
        this.mAlumnoList = AlumnoList;
        this.mContext = mContext;
    }

    //Creamos una interfaz y su método
    public interface OnItemClickListener {
        void onItemClick(int position, View view);

         /**
          * Fired by the options button's own click handler, not the row's.
          */
         void onItemButonClick(int position, View view);
    }

    //Creamos un setter para el listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }



    /**
     * Looks up the row's child views once so that binding can reuse them. rl_lista is the view
     * that takes the row colour.
     */
    public static class GrupoCursoAlumnoViewHolder extends RecyclerView.ViewHolder {
        TextView childItem, childItem2, txv_Options;
        ImageView imageView;
        View rl_lista;
        ImageButton bt_Options;


        public GrupoCursoAlumnoViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            rl_lista = (View) itemView.findViewById(R.id.rl_lista);
            childItem = (TextView) itemView.findViewById(R.id.childItem);
            childItem2 = (TextView) itemView.findViewById(R.id.childItem2);
            imageView = (ImageView) itemView.findViewById(R.id.imagenlista);
            bt_Options = (ImageButton) itemView.findViewById(R.id.childItem_btOptions);
            txv_Options = (TextView) itemView.findViewById(R.id.childItem_txvOptions);

            //Definimos un listener para los elementos del RecyclerView
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives the item's current position even after earlier
                        // items have moved. It returns NO_POSITION while the row is being removed
                        // or an update is pending, so the tap is dropped rather than indexing a
                        // stale item.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position,v);
                        }
                    }
                }
            });

            bt_Options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemButonClick(position,v);
                        }
                    }
                }
            });


        }
    }

    @Override
    public GrupoCursoAlumnoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subgrupo_listview_grupocursoalumno, parent, false);
        GrupoCursoAlumnoViewHolder gruposViewHolder = new GrupoCursoAlumnoViewHolder(view, mListener);
        return gruposViewHolder;
    }

    @Override
    public void onBindViewHolder(GrupoCursoAlumnoViewHolder holder, int position) {
        Alumno cAlumno = mAlumnoList.get(position);
        // Name and surname are trimmed before joining, so " Ana " and "Ruiz " give "Ruiz Ana". A
        // null value throws here.
        String sNombre = cAlumno.getsAlumno_Nombre().trim();
        String sApellidos = cAlumno.getsAlumno_ApPaterno().trim();
        String sAlumno = sApellidos + " " + sNombre;
        // The id's text form is the key for both lookups below. A null id throws here.
        String sIDAlumno = cAlumno.getIdAlumno().toString();
        Colores colores = new Colores();
        // Repainted on every bind, so a recycled row takes the colour for its new position.
        colores.listaColores(mContext,holder.rl_lista,position);

        Reporte_Calificaciones_Alumno_Solo reporte_calificaciones_alumno_solo = new Reporte_Calificaciones_Alumno_Solo();
        ArrayList<Reporte_Calificaciones_Alumno_Solo> reporte_calificaciones_alumno_solos = reporte_calificaciones_alumno_solo.Notas_De_GrupoCursoAlumno(sIDAlumno);

        AsistenciaEstado alumnoAsistencia = new AsistenciaEstado();
        // Both lookups run on each bind, including every rebind that update causes.
        ArrayList<AsistenciaEstado> alumnoAsistencias = alumnoAsistencia.listaAlumnoAsistenciaEstado(sIDAlumno);

        // Solo se muestran las opciones si el alumno no tiene asistencias ni notas
        if (alumnoAsistencias.size() == 0 && reporte_calificaciones_alumno_solos.size() == 0) {
            holder.bt_Options.setVisibility(View.VISIBLE);
            holder.txv_Options.setVisibility(View.VISIBLE);
        }  else
        {
            // INVISIBLE keeps the controls' space, so row layout does not shift. Because both
            // branches set visibility, a recycled row never keeps the previous student's state.
            holder.bt_Options.setVisibility(View.INVISIBLE);
            holder.txv_Options.setVisibility(View.INVISIBLE);
        }

        holder.imageView.setColorFilter(cAlumno.getsAlumno_Color());
        holder.childItem.setText(sAlumno.trim());

        String sEstadoAlumno = cAlumno.getsEstadoAlumno();
        mostrarEstado(holder.childItem2, sEstadoAlumno);

    }

    /**
     * Shows the enrolment state (A=Activo, R=Retirado, P=Permiso) in its colour. A null state
     * throws here. Any code other than A, R or P sets nothing, leaving the text and colour the
     * view already had.
     */
    public static void mostrarEstado(TextView tvEstado, String sEstadoAlumno) {
        Context mContext = tvEstado.getContext();
        switch (sEstadoAlumno) {
            case "A":
                tvEstado.setText(mContext.getString(R.string.activo));
                tvEstado.setTextColor(mContext.getResources().getColor(R.color.presente));
                break;
            case "R":
                tvEstado.setText(mContext.getString(R.string.retirado));
                tvEstado.setTextColor(mContext.getResources().getColor(R.color.ausente));
                break;
            case "P":
                tvEstado.setText(mContext.getString(R.string.permiso));
                tvEstado.setTextColor(mContext.getResources().getColor(R.color.permiso));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mAlumnoList.size();
    }

    /**
     * Swaps the reference and redraws every row. Rebinding reruns both per-student lookups for
     * each row shown.
     */
    public void update(ArrayList<Alumno> lmAlumnoList) {
        mAlumnoList = lmAlumnoList;
        notifyDataSetChanged();
    }
}
