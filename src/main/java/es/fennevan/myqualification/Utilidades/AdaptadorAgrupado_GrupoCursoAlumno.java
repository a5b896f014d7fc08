/*
 * Adapts a list of group-courses, each holding its students, to an expandable list: a group row
 * shows one course and its student count, and a child row shows one student. Every button in a
 * group row makes the same Curso_Group call with the group position and the clicked view, so the
 * view is the only thing that tells those buttons apart; the child's options button makes the
 * ChildView call. Rows are inflated anew on each call, and each child row runs two lookups to
 * decide whether its options button shows. update swaps in a new list and makes the list view
 * redraw.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.Entidad.GrupoCurso_Agrupado_Alumno;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.Calificaciones.Reporte_Calificaciones_Alumno_Solo;

import java.util.ArrayList;

public class AdaptadorAgrupado_GrupoCursoAlumno extends BaseExpandableListAdapter  {


    /**
     * Implemented by the owner of the list. Each method receives the positions of the clicked row
     * and the clicked view itself.
     */
    public  interface Seleccion_Iten_Agrupado_GrupoCursoAlumno{

        void Resultado_PopupMenu_Agrupado_GrupoCursoAlumno_Curso_Group(int groupPosition,View view );
        void Resultado_PopupMenu_Agrupado_GrupoCursoAlumno_Alumno_ChildView(int groupPosition, int childPosition,View view );

    }

    //Definir Variables
    private ArrayList<GrupoCurso_Agrupado_Alumno> listExpan;
    private Context context;
    private Seleccion_Iten_Agrupado_GrupoCursoAlumno interfaz;

    public AdaptadorAgrupado_GrupoCursoAlumno(Context context, ArrayList<GrupoCurso_Agrupado_Alumno> listExpan,Seleccion_Iten_Agrupado_GrupoCursoAlumno interfaz) {
        this.interfaz = interfaz;
        this.context = context;
        this.listExpan = listExpan;

    }

    @Override
    public int getGroupCount() {
        return listExpan.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Needs getList() to be non-null for every group; an empty list gives a group with no
        // children.
        return listExpan.get(i).getList().size();
    }

    @Override
    public Object getGroup(int i) {
        return listExpan.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the Alumno at childPosition; a position out of range throws from the list.
        return listExpan.get(groupPosition).getList().get(childPosition);
    }

    /**
     * The group-course's own id, so the stable ids follow each group when update() swaps the list.
     */
    @Override
    public long getGroupId(int i) {
        return listExpan.get(i).getId_GrupoCurso();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions. They are unique only within a group, and they follow the
        // slot rather than the student when the list changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {


        GrupoCurso_Agrupado_Alumno iteview = (GrupoCurso_Agrupado_Alumno) getGroup(groupPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and the recycled view passed in is discarded, so
        // nothing from an earlier row carries over.
        view = inflater.inflate(R.layout.item_grupo_listview_grupocursoalumno, null);

        View RelativeLayout_lista = view.findViewById(R.id.rl_lista);

        // Colores picks the background colour from the group position.
        new Colores().listaColoresGroup(context,RelativeLayout_lista,groupPosition);

        TextView tvCurso = (TextView)view.findViewById(R.id.item_grupocursoalumno_texto1);
        TextView tvMensaje = (TextView)view.findViewById(R.id.item_grupocursoalumno_texto2);
        Button tvOptions = (Button)view.findViewById(R.id.item_grupocursoalumno_btOptions);
        ImageButton ibAgregar = (ImageButton)view.findViewById(R.id.item_grupocursoalumno_btAgregar);
        ImageButton ibAsistencia = (ImageButton)view.findViewById(R.id.item_grupocursoalumno_btAsistencia);
        ImageButton ibCalificaciones = (ImageButton)view.findViewById(R.id.item_grupocursoalumno_btCalificaciones);
        ImageButton ibReporte = (ImageButton)view.findViewById(R.id.item_grupocursoalumno_btReporte);

        tvCurso.setText(iteview.getsCurso_Nombre().trim());
        tvCurso.setTextColor( context.getResources().getColor(R.color.lista_texto1));
        // The row starts with the message asking to register students, which is replaced below
        // when the group has students.
        tvMensaje.setTextColor(context.getResources().getColor(R.color.lista_mesaje_registrar));
        tvMensaje.setText(context.getString(R.string.mensaje_estudiante_registrar));
        //contar el item para mostrar si tiene alumnos esta vacio
        int size = iteview.getList().size();

        // With students, the message becomes the title plus " = " and the count, so three students
        // give "<title> = 3", and the attendance, grades and report buttons appear. With none,
        // those buttons are INVISIBLE, which keeps their space in the row. The add and options
        // buttons show in both cases.
        if (size > 0) {
            tvMensaje.setTextColor(context.getResources().getColor(R.color.lista_texto2));
            tvMensaje.setText( String.format("%s%s%s",context.getString(R.string.titulo_estudiante_registrado)," = ", size));
            ibAsistencia.setVisibility(View.VISIBLE);
            ibCalificaciones.setVisibility(View.VISIBLE);
            ibReporte.setVisibility(View.VISIBLE);
        }else{
            ibAsistencia.setVisibility(View.INVISIBLE);
            ibCalificaciones.setVisibility(View.INVISIBLE);
            ibReporte.setVisibility(View.INVISIBLE);
        }

        // All five listeners make the same call. groupPosition is captured as final, so each click
        // reports the row it was built for.
        tvOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaz.Resultado_PopupMenu_Agrupado_GrupoCursoAlumno_Curso_Group(groupPosition,view );
            }
        });

        ibAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaz.Resultado_PopupMenu_Agrupado_GrupoCursoAlumno_Curso_Group(groupPosition,view );
            }
        });

        ibAsistencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaz.Resultado_PopupMenu_Agrupado_GrupoCursoAlumno_Curso_Group(groupPosition,view );
            }
        });

        ibCalificaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaz.Resultado_PopupMenu_Agrupado_GrupoCursoAlumno_Curso_Group(groupPosition,view );
            }
        });
        ibReporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaz.Resultado_PopupMenu_Agrupado_GrupoCursoAlumno_Curso_Group(groupPosition,view );
            }
        });




        return  view;
    }
    @Override
    public View getChildView(final int groupPosition, final int ChildPosition, boolean b, View view, ViewGroup viewGroup) {

        Alumno alumno = (Alumno) getChild( groupPosition,  ChildPosition);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_subgrupo_listview_grupocursoalumno, null);
        // Any exception while filling the row is swallowed, and the view is returned as far as it
        // got.
        try{
            RelativeLayout RelativeLayout_lista = (RelativeLayout) view.findViewById(R.id.rl_lista);
            new Colores().listaColores(context,RelativeLayout_lista,ChildPosition);

            String sNombre = alumno.getsAlumno_Nombre().trim();
            // The display text is getsAlumno_ApPaterno, a space, then getsAlumno_Nombre, both
            // trimmed.
            String sApellidos = alumno.getsAlumno_ApPaterno().trim()+" "+sNombre;
            String sEstadoAlumno = alumno.getsEstadoAlumno();
            TextView childItem = (TextView) view.findViewById(R.id.childItem);
            TextView childItem2 = (TextView) view.findViewById(R.id.childItem2);
            ImageView imagenlista = (ImageView) view.findViewById(R.id.imagenlista);

            ImageButton btnchildItem_btOptions = (ImageButton) view.findViewById(R.id.childItem_btOptions);
            //-----Buscar si hay notas o asistencia registrado es lo mismo se puede usar el dato de tamaño para mostrar el menu de configuracion
            String idAlumno = listExpan.get(groupPosition).getList().get(ChildPosition).getIdAlumno().toString();

            int Calificacionestam =  new Reporte_Calificaciones_Alumno_Solo().Notas_De_GrupoCursoAlumno(idAlumno).size();
            int Asistenciatam = new AsistenciaEstado().listaAlumnoAsistenciaEstado(idAlumno).size();

            // The options button shows only when both lookups return empty lists. For example, one
            // grade row and no attendance hides it.
            if(Asistenciatam == 0 && Calificacionestam == 0 ){
                btnchildItem_btOptions.setVisibility(View.VISIBLE);
            }else{
                btnchildItem_btOptions.setVisibility(View.INVISIBLE);
            }
            // getsAlumno_Color is applied as a colour-filter tint on the row icon.
            imagenlista.setColorFilter(alumno.getsAlumno_Color());

            String sMostrar =  sApellidos.trim() ;
            childItem.setText(sMostrar.trim());

                // Only "A", "P" and "R" set the state label; any other value leaves the layout's
                // own text. A null state throws, and the catch below absorbs it.
                switch (sEstadoAlumno){
                    case "A":
                        childItem2.setText(context.getString(R.string.activo));
                        childItem2.setTextColor(context.getResources().getColor(R.color.presente));
                        break;
                    case "P":
                        childItem2.setText(context.getString(R.string.permiso));
                        childItem2.setTextColor(context.getResources().getColor(R.color.permiso));
                        break;
                    case "R":
                        childItem2.setText(context.getString(R.string.retirado));
                        childItem2.setTextColor(context.getResources().getColor(R.color.ausente));
                        break;
                }

                // The captured final positions let the click report which child was tapped.
                btnchildItem_btOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        interfaz.Resultado_PopupMenu_Agrupado_GrupoCursoAlumno_Alumno_ChildView(groupPosition,ChildPosition,view);
                    }
                });
        }catch (Exception ex){
        }
        return  view;
    }
    /**
     * Replaces the backing list by reference and notifies, so the list view asks again for every
     * count and view.
     */
    public void update(ArrayList<GrupoCurso_Agrupado_Alumno> listExpan) {
        this.listExpan=listExpan;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets child rows receive item clicks from the list view.
        return true;
    }
}
