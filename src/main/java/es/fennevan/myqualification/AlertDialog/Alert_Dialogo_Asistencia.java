/*
 * Shows a modal dialog that records an attendance entry. It has a description field, plus date and
 * time labels that start with the current values and can be changed through picker dialogs. Saving
 * stores the entry through Asistencia for the teacher in MainActivity.idDocente and hands the new
 * id to the listener. The constructor builds and shows the dialog at once, so creating the object
 * is all a caller does.
 */
package es.fennevan.myqualification.AlertDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import es.fennevan.myqualification.Entidad.Asistencia;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.Fechas;

import java.util.Calendar;

public class Alert_Dialogo_Asistencia {
    private Alert_Dialogo_Asistencia_Listener interfaz;
    /**
     * Kept as fields so the picker callbacks in cuadrofecha and cuadrohora can write the chosen
     * values back into the labels.
     */
    TextView tvfecha,tvHora;

    /**
     * array_extra needs at least three entries: index 2 goes to the register call, and indexes 0
     * to 2 are passed back with the new id.
     */
    public Alert_Dialogo_Asistencia(final Context context, Alert_Dialogo_Asistencia_Listener interfaz, final String[] array_extra, String titulo){

        this.interfaz=interfaz;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.dialogo_asistencia,null);
        final EditText etDescripcion=view.findViewById(R.id.DialogoAsistencia_etx_Descripcion);
        tvfecha=view.findViewById(R.id.DialogoAsistencia_txv_fecha);
        tvHora =view.findViewById(R.id.DialogoAsistencia_txv_hora);

        tvfecha.setText(new Fechas().fechaActual());
        tvHora.setText(new Fechas().Hora());

        tvHora.setOnClickListener(v -> {
            cuadrohora(context);
        });
        tvfecha.setOnClickListener(v -> {
            cuadrofecha(context);
        });


        AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
        dialogo.setNegativeButton(R.string.cerrar, (dialog, id) -> {
            dialog.dismiss();
        });
        // Empty handler here; the working one is attached after show and replaces the default
        // dismiss, so a failed check leaves the dialog open.
        dialogo.setPositiveButton(R.string.guardar, (dialog, id) -> { });
        dialogo.setTitle(titulo);
        dialogo.setView(view);
        dialogo.setCancelable(false);

        AlertDialog ad = dialogo.create();
        etDescripcion.requestFocus();
        ad.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ad.setCanceledOnTouchOutside(true);
        ad.show();
        // getButton returns the button only once the dialog is shown, hence this comes after
        // show(). Checks run in order: a blank description refocuses the field, a blank date
        // reopens the date picker, otherwise the entry is saved.
        ad.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if( etDescripcion.getText().toString().trim().equals("") ){
                etDescripcion.requestFocus();
            }else if(tvfecha.getText().toString().trim().equals("") ){
                cuadrofecha(context);
            }else{

                    // The date and time labels are joined by one space; after both pickers have
                    // been used this reads dd/MM/yyyy HH:mm.
                    String fecha= tvfecha.getText().toString().trim()+" "+tvHora.getText().toString().trim();

                    Asistencia modelo=new Asistencia();
                    // The description is stored in upper case.
                    Long IdAsistencia= modelo.RegistrarAsistencia(MainActivity.idDocente,array_extra[2],fecha,etDescripcion.getText().toString().toUpperCase());
                    // Only an id above zero counts as saved; otherwise the dialog stays open and
                    // shows no message.
                    if(IdAsistencia>0){
                       String[] array=new String[]{array_extra[0],array_extra[1],array_extra[2],IdAsistencia.toString()};
                        this.interfaz.onAlert_Dialogo_Asistencia_Listener(array);
                        ad.dismiss();
                    }
            }
        });
    }
    /**
     * Opens a date picker that starts on today and writes the choice as dd/MM/yyyy, e.g. day 5
     * with month index 2 gives "05/03/" followed by the year.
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
     * Opens a 24-hour time picker that starts at the current time and writes HH:mm, e.g. hour 9
     * and minute 5 become "09:05".
     */
    private void cuadrohora(Context contextt){
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(contextt,
            (view, hourOfDay, minuteOfHour) -> {
                String hora = (hourOfDay < 10)? "0" + hourOfDay:String.valueOf(hourOfDay);
                String minutos = (minuteOfHour < 10)? "0" + minuteOfHour:String.valueOf(minuteOfHour);
                tvHora.setText(String.format("%s%s%s", hora, ":", minutos));
            }, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Receives the first three entries of array_extra followed by the new attendance id as text.
     */
    public interface Alert_Dialogo_Asistencia_Listener{
        void onAlert_Dialogo_Asistencia_Listener(String[] array_Extra);
    }
}
