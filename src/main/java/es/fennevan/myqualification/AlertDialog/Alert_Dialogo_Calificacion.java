/*
 * Shows a modal dialog that records a grade entry. It has a description field, a date label that
 * starts on today and can be changed through a date picker, and a spinner of the teacher's grade
 * scales. Saving stores the entry through Calificaciones for MainActivity.idDocente and the chosen
 * scale, then hands the new id to the listener. The constructor builds and shows the dialog at
 * once.
 */
package es.fennevan.myqualification.AlertDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.Fechas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Alert_Dialogo_Calificacion {
   /**
    * Final field assigned in the constructor, so the date picker callback can write the chosen
    * date into it.
    */
   final  TextView tvfecha;
    private Alert_Dialogo_Calificacion_Listener interfaz;

    /**
     * array_extra needs at least three entries; they are passed back unchanged, ahead of the new
     * id.
     */
    public Alert_Dialogo_Calificacion(final Context context, Alert_Dialogo_Calificacion_Listener interfaz, final String[] array_extra, String titulo){

        this.interfaz=interfaz;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.dialogo_calificacion,null);
        final EditText etDescripcion=view.findViewById(R.id.DialogoCalificacion_etx_Descripcion);
        final Spinner spEscalaNota=view.findViewById(R.id.DialogoCalificacion_spi_escalanota);
        tvfecha=view.findViewById(R.id.DialogoCalificacion_txv_fecha);
        tvfecha.setText(new Fechas().fechaActual());

        final List<String> lista_EscalaNota_Nombre = new ArrayList<>();
        // The scale objects are kept beside their descriptions. Both lists are filled in the same
        // order, so a spinner position is also an index into this list.
        ArrayList<EscalaNota> lista_datos_EscalaNota_Nombre= new EscalaNota().listar_EscalaNota_Rango(MainActivity.idDocente);
        for (EscalaNota item:lista_datos_EscalaNota_Nombre)
            lista_EscalaNota_Nombre.add(item.getEscalaNota_Descripcion());
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,lista_EscalaNota_Nombre);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEscalaNota.setAdapter(adapter);

        tvfecha.setOnClickListener(v -> {
            cuadrofecha(context);
        });

        AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
        dialogo.setTitle(titulo);
        dialogo.setView(view);
        dialogo.setCancelable(false);
        dialogo.setNegativeButton(R.string.cerrar, (dialog, id) -> dialog.dismiss());
        // No-op handler; the working one is set after show so that a failed check keeps the dialog
        // open.
        dialogo.setPositiveButton(R.string.guardar, (dialog, id) -> { });

        AlertDialog ad = dialogo.create();
        etDescripcion.requestFocus();
        ad.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ad.setCanceledOnTouchOutside(true);
        ad.show();
        // Checks run in order: a blank description refocuses the field, a blank date reopens the
        // picker, otherwise the grade is saved.
        ad.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            int id_spEscala= spEscalaNota.getSelectedItemPosition();

            if( etDescripcion.getText().toString().trim().equals("") ){
                etDescripcion.requestFocus();
            }else if(tvfecha.getText().toString().trim().equals("") ){
                cuadrofecha(context);
            }else{
                // Maps the selected spinner row back to its scale id, e.g. position 2 picks the
                // third scale returned by listar_EscalaNota_Rango.
                String id_EscalaNota=lista_datos_EscalaNota_Nombre.get(id_spEscala).getId_EscalaNota().toString();

                Calificaciones modelo=new Calificaciones();

                // Unlike the attendance dialog, only the date is stored, with no time, and the
                // description keeps its original case.
                Long Idcalificacion= modelo.RegistrarCalificacion(MainActivity.idDocente,id_EscalaNota ,tvfecha.getText().toString(),etDescripcion.getText().toString());
                // Only an id above zero closes the dialog and notifies the listener; otherwise it
                // stays open and shows no message.
                if(Idcalificacion>0){
                    String[] array=new String[]{array_extra[0],array_extra[1],array_extra[2],Idcalificacion.toString()};
                    this.interfaz.onAlert_Dialogo_Calificacion_Listener(array);
                    ad.dismiss();
                }
            }
        });
    }
    /**
     * Date picker that starts on today and writes dd/MM/yyyy, e.g. day 7 with month index 10 gives
     * "07/11/" plus the year.
     */
    private void cuadrofecha(Context contextt){
        final Calendar c = Calendar.getInstance();
        int mesActual = c.get(Calendar.MONTH);
        int diaActual = c.get(Calendar.DAY_OF_MONTH);
        int anoActual = c.get(Calendar.YEAR);

        DatePickerDialog recogerFecha = new DatePickerDialog(contextt, (view, year, month, dayOfMonth) -> {
            //Esta variable lo que realiza es aumentar en uno el mes ya que comienza desde cero
            final int mesActual1 = month + 1;
            //Formateo el día obtenido: antepone el 0 si son menores de 10
            String diaFormateado = (dayOfMonth < 10)? "0" + dayOfMonth:String.valueOf(dayOfMonth);
            //Formateo el mes obtenido: antepone el 0 si son menores de 10
            String mesFormateado = (mesActual1 < 10)? "0" + mesActual1:String.valueOf(mesActual1);
            //Muestro la fecha con el formato deseado
            tvfecha.setText(String.format("%s%s%s%s%s", diaFormateado, "/", mesFormateado, "/", year));
        }, anoActual, mesActual, diaActual);
        recogerFecha.show();
    }
    /**
     * Receives the first three entries of array_extra and the new grade id as text.
     */
    public interface Alert_Dialogo_Calificacion_Listener{
        void onAlert_Dialogo_Calificacion_Listener(String[] array_Extra);
    }
}
