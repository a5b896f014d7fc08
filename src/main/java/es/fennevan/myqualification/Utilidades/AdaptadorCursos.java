/*
 * Renders each Curso as a tinted row with its name, an optional credit and an options button.
 * Clicks on that button are handed to a Seleccion_Iten_Curso supplied by the caller. The adapter
 * only displays the rows, and the caller decides what happens for the given position.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.R;

import java.util.List;

public class AdaptadorCursos extends BaseAdapter
{

	private List<Curso> ListaObjetos;
	private Context context;
	/**
	 * Receives the options-button clicks. It must be non-null, because every click calls it
	 * directly.
	 */
	private Seleccion_Iten_Curso interfaz;

	public AdaptadorCursos(Context context, List<Curso> ListaObjetos, Seleccion_Iten_Curso interfaz)
	{
		super();
		this.interfaz = interfaz;
		this.context = context;
		this.ListaObjetos = ListaObjetos;

	}

	@Override
	public int getCount()
	{
		return ListaObjetos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ListaObjetos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return ListaObjetos.get(position).getIdCurso();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View vista = layoutInflater.inflate(R.layout.item_listview_cursos, null);

		LinearLayout recycler_linearlayout = (LinearLayout) vista.findViewById(R.id.rl_lista);
		Colores colores = new Colores();
		colores.listaColores(context, recycler_linearlayout, position);

		TextView texturaListaNombre = vista.findViewById(R.id.lslaCursoNombre);
		TextView texturaListaCredito = vista.findViewById(R.id.lslaCursoCredito);
		ImageView image_curso_adroid = vista.findViewById(R.id.image_curso);

		final Button bmas = vista.findViewById(R.id.lsbtCursoOptions);


		// The course's own colour tints the icon, while the row layout is handed to Colores
		// together with the position.
		image_curso_adroid.setColorFilter(ListaObjetos.get(position).get_Curso_Color());

		texturaListaNombre.setText(ListaObjetos.get(position).getsCurso_Nombre());
		texturaListaCredito.setText(ListaObjetos.get(position).getsCurso_Credito());

		// A blank or whitespace-only credit hides the credit line.
		if (texturaListaCredito.getText().toString().trim().equals("")) { texturaListaCredito.setVisibility(View.GONE);}

		// The clicked button and the row position are passed to the caller.
		bmas.setOnClickListener(view -> interfaz.Resultado_PopupMenu_lista(position, view));


		return vista;
	}

	/**
	 * Callback for the options button. position indexes the list given to this adapter, and vista
	 * is the button that was clicked.
	 */
	public interface Seleccion_Iten_Curso
	{
		void Resultado_PopupMenu_lista(int position, View vista);
	}

}
