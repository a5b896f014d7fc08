/*
 * Shows each Curso in the shared dialog-list layout, with its name on the first line and its
 * credit on the second. The course id serves as the item id.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.R;

import java.util.List;

public class AdaptadorCalificacionesGrupoCurso extends BaseAdapter
{

	private List<Curso> ListaObjetoCurso;
	private Context context;

	public AdaptadorCalificacionesGrupoCurso(Context context, List<Curso> ListaObjetoCurso)
	{
		super();
		this.context = context;
		this.ListaObjetoCurso = ListaObjetoCurso;

	}

	@Override
	public int getCount()
	{
		return ListaObjetoCurso.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ListaObjetoCurso.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return ListaObjetoCurso.get(position).getIdCurso();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View vista = layoutInflater.inflate(R.layout.item_dialogo_lista, null);
		TextView txv_Texto1 = (TextView) vista.findViewById(R.id.item_dialogolista_linear_Texto1);
		TextView txv_Texto2 = (TextView) vista.findViewById(R.id.item_dialogolista_linear_Texto2);
		txv_Texto1.setText(ListaObjetoCurso.get(position).getsCurso_Nombre());
		// The credit line is hidden when it is blank after trimming. For example, "  " hides it,
		// while "4" keeps it shown.
		txv_Texto2.setText(ListaObjetoCurso.get(position).getsCurso_Credito());
		if (txv_Texto2.getText().toString().trim().equals("")) { txv_Texto2.setVisibility(View.GONE);}

		return vista;
	}

}
