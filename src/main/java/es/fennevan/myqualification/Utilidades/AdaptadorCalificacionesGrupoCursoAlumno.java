/*
 * Lists each student's grade for one assessment and lets a new grade be picked from the ranges of
 * the student's scale. A tap on the grade button loads the RangoNota ranges for that scale id. If
 * there are any ranges, a picker dialog is shown; otherwise the new-range text dialog opens
 * directly. A picked range is written through CalificacionesNota.ActualizarNota. A new range typed
 * in the text dialog comes back through the Guardar_actualizar callback, is registered, and is
 * then applied to the same row. The shared list is changed in place, and notifyDataSetChanged
 * redraws it.
 */
package es.fennevan.myqualification.Utilidades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.fennevan.myqualification.AlertDialog.Alert_Dialogo_Editar_Texto1_Buton;
import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Entidad.RangoNota;
import es.fennevan.myqualification.R;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorCalificacionesGrupoCursoAlumno extends BaseAdapter implements Alert_Dialogo_Editar_Texto1_Buton.Alert_Dialogo_Editar_Texto1_Buton_Listener
{
	private List<CalificacionesNota> ListaObjetoAlumno;
	private Context context;
	private Activity activity;

	/**
	 * Type tag handed to the text dialog and matched again in its callback, to recognise a
	 * grade-range request.
	 */
	static String tRangoNota = "RangoNota";

	/**
	 * Reassigned on every getView call, so it refers to the button of the most recently built row,
	 * not to any chosen row.
	 */
	public Button btnota;


	public AdaptadorCalificacionesGrupoCursoAlumno(Context context, List<CalificacionesNota> ListaObjetoAlumno, Activity activity)
	{
		super();
		this.activity = activity;
		this.context = context;
		this.ListaObjetoAlumno = ListaObjetoAlumno;

	}

	@Override
	public int getCount()
	{
		return ListaObjetoAlumno.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ListaObjetoAlumno.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return ListaObjetoAlumno.get(position).getIdCalificacionNota();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View vista = layoutInflater.inflate(R.layout.item_calificaciones_listview_alumno, null);

		LinearLayout recycler_linearlayout = vista.findViewById(R.id.rl_lista);
		Colores colores = new Colores();
		colores.listaColores(context, recycler_linearlayout, position);

		ImageView image_alumno_adroid = vista.findViewById(R.id.image_alumno_adroid_nota);

		TextView txvAlumno_Nombre = vista.findViewById(R.id.item_Calificaciones_txv_AlumnoNombre);
		TextView txvAlumno_Apellidos = vista.findViewById(R.id.item_Calificaciones_txv_AlumnoApellidos);
		TextView txvAlumno_Codigo = vista.findViewById(R.id.item_Calificaciones_txv_AlumnoCodigo);
		btnota = vista.findViewById(R.id.item_Calificaciones_bt_Nota);


		txvAlumno_Nombre.setText(ListaObjetoAlumno.get(position).getsAlumno_Nombre());
		txvAlumno_Apellidos.setText(ListaObjetoAlumno.get(position).getsAlumno_ApPaterno());
		txvAlumno_Codigo.setText(ListaObjetoAlumno.get(position).getsAlumno_Codigo());
		txvAlumno_Codigo.setVisibility(View.VISIBLE);

		if (txvAlumno_Codigo.getText().toString().trim().equals("")) { txvAlumno_Codigo.setVisibility(View.GONE);}

		image_alumno_adroid.setColorFilter(ListaObjetoAlumno.get(position).getsAlumno_Color());

		btnota.setText(ListaObjetoAlumno.get(position).getCalificacionNota_Descripcion());
		btnota.setTextColor(ListaObjetoAlumno.get(position).getCalificacionNota_Descripcion_Color());


		// The listener captures position and looks the scale up at tap time, so ranges added in
		// the meantime are listed.
		btnota.setOnClickListener(view ->
		{


			String idescalanota =  ListaObjetoAlumno.get(position).getIdEscalaNota().toString();
			ArrayList<RangoNota> lista = new RangoNota().listarRangoNota(idescalanota);


			// An empty range list skips the picker and goes straight to creating a range.
			if ((lista.size() > 0)) { dialog(idescalanota, position, lista); }
			else { dDialognuevoEscala(idescalanota, position);}

		});

		return vista;
	}


	private void dialog(String idescalanota, final int positionlistar,  ArrayList<RangoNota> lista)
	{

		AlertDialog.Builder ad = new AlertDialog.Builder(activity);

		String[] strarray = new String[lista.size()];
		// The labels keep the list order, so the index which in the click handler picks the same
		// RangoNota.
		for (int x = 0; x < lista.size(); x++) { strarray[x] = lista.get(x).getRangoNota_Descripcion(); }

		ad.setItems(strarray, (dialog, which) ->
		{
			String idcalificacionnota = ListaObjetoAlumno.get(positionlistar).getIdCalificacionNota().toString();
			String idgrupocursoalumno = ListaObjetoAlumno.get(positionlistar).getIdGrupoCursoAlumno().toString();
			String idcalificacion = ListaObjetoAlumno.get(positionlistar).getIdCalificiacion().toString();

			String descripcion = lista.get(which).getRangoNota_Descripcion();
			int color = lista.get(which).getRangoNota_LetraColor();

			int cantidad =  new CalificacionesNota().ActualizarNota(idcalificacionnota, idgrupocursoalumno, idcalificacion,
			                                                        descripcion, color);

			// The row object takes the grade, and is redrawn, only when at least one row was
			// updated.
			if (cantidad > 0) {
				ListaObjetoAlumno.get(positionlistar).setCalificacionNota_Descripcion(descripcion);
				ListaObjetoAlumno.get(positionlistar).setCalificacionNota_Descripcion_Color(color);
				notifyDataSetChanged();
			}


		});



		ad.setNegativeButton(this.context.getString(R.string.cancelar), (dialog, which) -> dialog.cancel());

		// The neutral button closes the picker before opening the new-range dialog for the same
		// scale and row.
		ad.setNeutralButton(this.context.getString(R.string.nuevo), (dialog, which) ->
		{

			dialog.dismiss();
			dDialognuevoEscala(idescalanota, positionlistar);

		});

		final AlertDialog amSettingBackup = ad.create();
		amSettingBackup.setTitle(context.getResources().getString(R.string.menu_calificaciones));

		amSettingBackup.show();

	}

	private void dDialognuevoEscala(String idescalanota, int position)
	{
		// Arguments for the text dialog, returned as they are in its callback. Slot [0] null marks
		// a new range, [1] is the scale id, and [2] is the row position as text. For example,
		// position 3 travels as "3" and is parsed back to 3.
		String[] param = new String[3];
		param[0] = null;
		param[1] = idescalanota;
		param[2] = String.valueOf(position);
		String titulo = this.context.getString(R.string.dialogo_nuevo_rangonota);
		dialogoAgregar_RangoNota(param, titulo);

	}

	private void dialogoAgregar_RangoNota(String[] argumentos, String titulo)
	{
		String texto = this.context.getString(R.string.texdescripcion);
		// The dialog reports back to this adapter, which is passed in as its listener.
		new Alert_Dialogo_Editar_Texto1_Buton(this.context, this, argumentos, texto, "", titulo, tRangoNota, 0);
	}

	@Override
	public void onAlert_Dialogo_Editar_Texto1_Buton_Nuevo(String[] Argumentos, String nuevousuario, String tipo)
	{

	}

	@Override
	public void onAlert_Dialogo_Editar_Texto1_Buton_Guardar_actualizar(String[] argumentos, String Newdescripcion, String tipo, int color)
	{



		// Only new grade ranges are handled here: the tag must be RangoNota and slot 0 must hold
		// no id. Any other callback does nothing.
		if ((tRangoNota.equals(tipo)) && (argumentos[0] == null))
		{
			int positionlistar = Integer.parseInt(argumentos[2]);

			// The returned Long is unboxed for the comparison, so a null result would throw.
			long resultado = GuardarRangoNota(argumentos, Newdescripcion, color);

			if (resultado > 0)
			{
				String idcalificacionnota = ListaObjetoAlumno.get(positionlistar).getIdCalificacionNota().toString();
				String idgrupocursoalumno = ListaObjetoAlumno.get(positionlistar).getIdGrupoCursoAlumno().toString();
				String idcalificacion = ListaObjetoAlumno.get(positionlistar).getIdCalificiacion().toString();

				// On this path the row object takes the new grade before the write, and only the
				// redraw waits on the write's count.
				ListaObjetoAlumno.get(positionlistar).setCalificacionNota_Descripcion(Newdescripcion);
				ListaObjetoAlumno.get(positionlistar).setCalificacionNota_Descripcion_Color(color);

				int cantidad = new CalificacionesNota().ActualizarNota(idcalificacionnota, idgrupocursoalumno, idcalificacion,
				                                                       Newdescripcion, color);

				if (cantidad > 0) {notifyDataSetChanged();}
			}
		}
	}

	public Long GuardarRangoNota(String[] argumentos, String Newdescripcion, int color)
	{
		Colores colores = new Colores();
		// A random colour from Colores is registered alongside the colour chosen in the dialog.
		int randomAndroidColor = colores.getRandomColorINT(context);

		RangoNota rangoNota = new RangoNota();
		return rangoNota.RegistrarRangoNota(argumentos[1], Newdescripcion, color, randomAndroidColor);
	}
}
