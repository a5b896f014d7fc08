/*
 * Builds one attendance row for each AsistenciaEstado in a ListView. Each row shows the name, the
 * surname, the code and a tinted icon, plus four radio buttons for the state codes "P", "F", "."
 * and "T". The list is held by reference. A radio choice first writes the new code through
 * AsistenciaEstado.ModificarLlamada. When that call reports changed rows, the code is also stored
 * in the same list element, so later rebuilds of the row show it.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.R;

import java.util.List;

public class AdaptadorAsistenciaEstado extends BaseAdapter
{

	/**
	 * Shared with the caller: getView reads it, and the radio listener writes the state back into
	 * its elements.
	 */
	private List<AsistenciaEstado> ListaObjetosAsistenciaLlamarAlumno;
	private Context context;

	public AdaptadorAsistenciaEstado(Context context, List<AsistenciaEstado> ListaObjetosAsistenciaLlamarAlumno)
	{
		super();
		this.context = context;
		this.ListaObjetosAsistenciaLlamarAlumno = ListaObjetosAsistenciaLlamarAlumno;

	}

	@Override
	public int getCount()
	{
		return ListaObjetosAsistenciaLlamarAlumno.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ListaObjetosAsistenciaLlamarAlumno.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return ListaObjetosAsistenciaLlamarAlumno.get(position).getIdAsistenciaEstado();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row on every call: a reused row would keep another student's data and listener.
		{
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// Inflated against parent without attaching, so the row's layout parameters are built
			// for the ListView.
			convertView = layoutInflater.inflate(R.layout.item_asistencia_listview_alumno, parent, false);
			LinearLayout recycler_linearlayout = (LinearLayout) convertView.findViewById(R.id.rl_lista);

			TextView txvAlumno_Nombre = (TextView) convertView.findViewById(R.id.laAsisLlamarNombre);
			TextView txvAlumno_Apellidos = (TextView) convertView.findViewById(R.id.laAsisLlamarApellido);
			TextView txCodigo = (TextView) convertView.findViewById(R.id.laAsisLlamarCodigo);
			ImageView image_alumno_adroid = (ImageView) convertView.findViewById(R.id.image_alumno_adroid_asistencia);

			Colores colores = new Colores();
			colores.listaColores(context, recycler_linearlayout, position);
			txvAlumno_Nombre.setText(ListaObjetosAsistenciaLlamarAlumno.get(position).getsAlumno_Nombre());

			String apellidos = ListaObjetosAsistenciaLlamarAlumno.get(position).getsAlumno_ApPaterno();
			// A blank surname hides its view. trim() needs a non-null value here, and the code
			// check below needs one too.
			if (apellidos.trim().equals("")) { txvAlumno_Apellidos.setVisibility(View.GONE); }
			txvAlumno_Apellidos.setText(apellidos);

			image_alumno_adroid.setColorFilter(ListaObjetosAsistenciaLlamarAlumno.get(position).getsAlumno_Color());

			String codigo = ListaObjetosAsistenciaLlamarAlumno.get(position).getsAlumno_Codigo();
			if (codigo.trim().equals("")) { txCodigo.setVisibility(View.GONE); }
			txCodigo.setText(codigo);

			RadioGroup rgroasistenciallamada = (RadioGroup) convertView.findViewById(R.id.rgrbnuevallamada);
			RadioButton rbPermiso = (RadioButton) convertView.findViewById(R.id.rbAsisLlamarPermiso);
			RadioButton rbFalta = (RadioButton) convertView.findViewById(R.id.rbAsisLlamarAusente);
			RadioButton rbAsistencia = (RadioButton) convertView.findViewById(R.id.rbAsisLlamarPresente);
			RadioButton rbTarde = (RadioButton) convertView.findViewById(R.id.rbAsisLlamarTarde);




			// A null state throws NullPointerException in this String switch. Any code other than
			// the four leaves every button unchecked.
			String eleccion = ListaObjetosAsistenciaLlamarAlumno.get(position).getEstado();
			switch (eleccion)
			{
				case "P":
					rbPermiso.setChecked(true);
					break;
				case "F":
					rbFalta.setChecked(true);
					break;
				case ".":
					rbAsistencia.setChecked(true);
					break;
				case "T":
					rbTarde.setChecked(true);
					break;
			}


			// The listener is attached only after the initial setChecked, so showing the stored
			// state does not trigger a database write.
			rgroasistenciallamada.setOnCheckedChangeListener((group, checkedId) ->
			{
				// Both ids are read at click time from the element at this position, so they must
				// be non-null for toString.
				String idAlumno_grupo_curso = ListaObjetosAsistenciaLlamarAlumno.get(position).getIdGrupoCursoAlumno().toString();
				String idAsistencia = ListaObjetosAsistenciaLlamarAlumno.get(position).getIdAsistencia().toString();
				int cantidad;
				switch (checkedId)
				{
					case R.id.rbAsisLlamarPermiso:
						// For example, choosing Permiso writes "P". If the count is 0, the element
						// keeps its old state, and that is what the next rebuild of the row shows.
						cantidad = new AsistenciaEstado().ModificarLlamada(idAsistencia, idAlumno_grupo_curso, "P");
						if (cantidad > 0) {ListaObjetosAsistenciaLlamarAlumno.get(position).setEstado("P");}
						break;
					case R.id.rbAsisLlamarAusente:
						cantidad = new AsistenciaEstado().ModificarLlamada(idAsistencia, idAlumno_grupo_curso, "F");
						if (cantidad > 0) {ListaObjetosAsistenciaLlamarAlumno.get(position).setEstado("F");}
						break;
					case R.id.rbAsisLlamarPresente:
						cantidad = new AsistenciaEstado().ModificarLlamada(idAsistencia, idAlumno_grupo_curso, ".");
						if (cantidad > 0) {ListaObjetosAsistenciaLlamarAlumno.get(position).setEstado(".");}
						break;
					case R.id.rbAsisLlamarTarde:
						cantidad = new AsistenciaEstado().ModificarLlamada(idAsistencia, idAlumno_grupo_curso, "T");
						if (cantidad > 0) {ListaObjetosAsistenciaLlamarAlumno.get(position).setEstado("T");}
						break;
				}

			});

		}

		return convertView;
	}

}
