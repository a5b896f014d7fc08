/*
 * Shows each Grupo as one item in the shared dialog-list layout, with the group name as the first
 * text and the group id as the item id.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.R;

import java.util.List;

public class AdaptadorCalificacionesGrupo extends BaseAdapter
{

	private List<Grupo> ListaObjetoGrupo;
	private Context context;

	public AdaptadorCalificacionesGrupo(Context context, List<Grupo> ListaObjetoGrupo)
	{
		super();
		this.context = context;
		this.ListaObjetoGrupo = ListaObjetoGrupo;

	}

	@Override
	public int getCount()
	{
		return ListaObjetoGrupo.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ListaObjetoGrupo.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return ListaObjetoGrupo.get(position).getId_Grupo();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the list's layout parameters are not applied to the root of
		// the item.
		View vista = layoutInflater.inflate(R.layout.item_dialogo_lista, null);
		TextView txv_Texto1 = (TextView) vista.findViewById(R.id.item_dialogolista_linear_Texto1);
		TextView txv_Texto2 = (TextView) vista.findViewById(R.id.item_dialogolista_linear_Texto2);
		txv_Texto1.setText("");
		// The second text is cleared and not filled afterwards, so the check below always hides it
		// and only the name remains.
		txv_Texto2.setText("");
		txv_Texto1.setText(ListaObjetoGrupo.get(position).getsGrupo_Nombre());
		if (txv_Texto2.getText().toString().trim().equals("")) { txv_Texto2.setVisibility(View.GONE);}

		return vista;
	}

}
