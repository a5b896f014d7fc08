/*
 * Shows a dialog with one text field, whose positive button works in one of three modes: save, new
 * or update. The mode is chosen from array_extra[0] and the initial text. It is kept as the button
 * label and checked against the string resources when the button is tapped. The dialog is
 * dismissed first, and then the matching listener method is called.
 */
package es.fennevan.myqualification.AlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.fennevan.myqualification.R;

public class Alert_Dialogo_Editar_Texto1 {
    private Alert_Dialogo_Editar_Texto1_Listener interfaz;
    /**
     * The button label doubles as the mode flag, so the three labels must resolve to different
     * texts or more than one branch below would run.
     */
    String tTextoButonPositivo;

    /**
     * array_extra must hold at least one entry and texto must not be null. string_Extra is passed
     * back untouched.
     */
    public Alert_Dialogo_Editar_Texto1(final Context context, Alert_Dialogo_Editar_Texto1_Listener interfaz, final String[] array_extra, String hint, String texto, String Titulo, String string_Extra){
        this.interfaz=interfaz;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.dialogo_editar_texto1,null);
        final TextInputLayout tilNombreAlumno= view.findViewById(R.id.dialogo_editar_texto1_Etext1_input);
        tilNombreAlumno.setHint(hint);
        final TextInputEditText teNombreAlumno= view.findViewById(R.id.dialogo_editar_texto1_Etext1);
        teNombreAlumno.setText(texto);

        // With no entry at index 0, an empty text means saving a new value, while existing text
        // locks the field and offers to start a new one. Any entry at index 0 means updating.
        if(array_extra[0]==null){
            if(texto.equals("")){
                tTextoButonPositivo=context.getString(R.string.guardar);
            }else {
                tTextoButonPositivo=context.getString(R.string.nuevo);
                bloquear(teNombreAlumno);
            }
        }else {
            tTextoButonPositivo=context.getString(R.string.actulizar);
        }

        AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
        dialogo.setTitle(Titulo);
        dialogo.setView(view);
        dialogo.setCancelable(false);
        dialogo.setNegativeButton(R.string.cerrar, (dialog, id) -> dialog.dismiss());
        dialogo.setPositiveButton(tTextoButonPositivo, (dialog, id) -> { });

        AlertDialog ad = dialogo.create();
        teNombreAlumno.requestFocus();
        ad.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ad.setCanceledOnTouchOutside(true);
        ad.show();

        // Set after show, so a blank field only refocuses and the dialog stays open.
        ad.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if( teNombreAlumno.getText().toString().trim().equals("") ){
                teNombreAlumno.requestFocus();
            }else{
                if(tTextoButonPositivo.equals(context.getString(R.string.guardar))) {
                    ad.dismiss();
                    // Save and update both return the text in upper case, e.g. "math" becomes
                    // "MATH".
                    this.interfaz.onAlert_Dialogo_Editar_Texto1_OK(array_extra, teNombreAlumno.getText() .toString().toUpperCase(),string_Extra);
                }

                if (tTextoButonPositivo.equals( context.getString(R.string.nuevo))){
                    ad.dismiss();
                    // New mode passes an empty string in place of the locked text, so the listener
                    // starts from a blank value.
                    this.interfaz.onAlert_Dialogo_Editar_Texto1_Nuevo(array_extra, "",string_Extra);
                }
                if (tTextoButonPositivo.equals( context.getString(R.string.actulizar))){
                    ad.dismiss();
                    this.interfaz.onAlert_Dialogo_Editar_Texto1_OK(array_extra,  teNombreAlumno.getText() .toString().toUpperCase(),string_Extra);
                }
            }
        });
    }
    /**
     * Makes the field read-only, drops the hint and shows the text in blue to mark it as fixed.
     */
    private void bloquear(TextView tvCurso){
        tvCurso.setEnabled(false);
        tvCurso.setHint("");
        tvCurso.setTextColor(Color.BLUE);
    }

    /**
     * OK serves both save and update; array_Extra[0] is null for a save and set for an update.
     */
    public interface Alert_Dialogo_Editar_Texto1_Listener{
        void onAlert_Dialogo_Editar_Texto1_OK(String[] array_Extra,String NombreAlumno, String string_Extra);
        void onAlert_Dialogo_Editar_Texto1_Nuevo(String[] array_Extra,String NombreAlumno, String string_Extra);
    }
}
