/*
 * Shows each Cursochek as a course row with a checkbox. The checkbox state is kept in the
 * element's chek flag, so the caller reads the selections from the list it passed in. Tapping
 * either the checkbox or the row toggles that flag.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Cursochek;
import es.fennevan.myqualification.R;

import java.util.List;

public class AdaptadorCursochek extends BaseAdapter
{

	List<Cursochek> ListaObjetos;
	Context context;

	public AdaptadorCursochek(Context context, List<Cursochek> ListaObjetos)
	{
		super();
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
		View vista = layoutInflater.inflate(R.layout.item_listview_grupo_curso_chek, null);

		TextView texturaListaNombre = vista.findViewById(R.id.lslaCursoNombrechek);
		TextView texturaListaCredito = vista.findViewById(R.id.lslaCursoCreditochek);
		CheckBox lschekcurso = vista.findViewById(R.id.lschekcurso);
		LinearLayout linearchek = vista.findViewById(R.id.linearchek);

		texturaListaNombre.setText(ListaObjetos.get(position).getsCurso_Nombre());
		texturaListaCredito.setText(ListaObjetos.get(position).getsCurso_Credito());

		if (texturaListaCredito.getText().equals("")) { texturaListaCredito.setVisibility(View.GONE);}

		// The initial state is set before the listener is attached, so showing a checked element
		// does not flip its flag back.
		lschekcurso.setChecked(ListaObjetos.get(position).isChek());
		lschekcurso.setOnCheckedChangeListener((buttonView, isChecked) ->
		{

			// Each change event flips the stored flag instead of copying isChecked.
			if (ListaObjetos.get(position).isChek())
			{
				ListaObjetos.get(position).setChek(false);
			}
			else
			{
				ListaObjetos.get(position).setChek(true);
			}

		});

		linearchek.setOnClickListener(view ->
		{

			// A tap on the row sets the checkbox to the opposite of the stored flag. The checkbox
			// listener then flips the flag, so one tap changes both.
			if (ListaObjetos.get(position).isChek())
			{
				lschekcurso.setChecked(false);
			}
			else
			{
				lschekcurso.setChecked(true);
			}

		});

		return vista;
	}

}
