/*
 * Shows a modal editor with five text fields and hands the typed values to a listener, using one
 * of three callbacks chosen by the positive-button label. The constructor fills fields and hints
 * from the given arrays, decides the label from Origenaux[0] and textEdit[0], then creates and
 * shows the dialog. Only after showing does it fetch the buttons and install its own click
 * handlers, so the dialog can refuse to close. The label string, stored in a field, is compared
 * with the string resources on each click to pick the callback.
 */
package es.fennevan.myqualification.AlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.fennevan.myqualification.R;

public class Alert_Dialogo_Editar_Texto5_Positive_Negative {

    /**
     * Caller's listener; it is only reached from the positive-button handler, after the dialog is
     * dismissed.
     */
    private Alert_Dialogo_Editar_Texto5_Positive_Negative_Listener interfaz;

    /**
     * Holds the positive-button label; it doubles as the mode, because the click handler compares
     * it with the guardar, nuevo and actulizar resources.
     */
    String tTextoButonPositivo;

    /**
     * Preconditions: textEdit and textHint need at least five entries, Origenaux at least one.
     * Origenaux is not modified here; it is only passed back to the listener.
     */
    public Alert_Dialogo_Editar_Texto5_Positive_Negative(final Context context,
                                                         Alert_Dialogo_Editar_Texto5_Positive_Negative_Listener interfaz,
                                                         final String[] Origenaux,
                                                         String[] textHint,
                                                         final String[] textEdit,
                                                         String Titulo) {

        this.interfaz = interfaz;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialogo_editar_texto5, null);
        final TextInputEditText txtEdit1 = v.findViewById(R.id.dialogo_editar_texto5_Etext1);
        final TextInputEditText txtEdit2 = v.findViewById(R.id.dialogo_editar_texto5_Etext2);
        final TextInputEditText txtEdit3 = v.findViewById(R.id.dialogo_editar_texto5_Etext3);
        final TextInputEditText txtEdit4 = v.findViewById(R.id.dialogo_editar_texto5_Etext4);
        final TextInputEditText txtEdit5 = v.findViewById(R.id.dialogo_editar_texto5_Etext5);

        // Each field is filled from the entry at the same index, so textEdit[i] shows in field
        // i+1.
        txtEdit1.setText(textEdit[0]);
        txtEdit2.setText(textEdit[1]);
        txtEdit3.setText(textEdit[2]);
        txtEdit4.setText(textEdit[3]);
        txtEdit5.setText(textEdit[4]);

        final TextInputLayout txt_layout1 = v.findViewById(R.id.dialogo_editar_texto5_Etext1_input);
        final TextInputLayout txt_layout2 = v.findViewById(R.id.dialogo_editar_texto5_Etext2_input);
        final TextInputLayout txt_layout3 = v.findViewById(R.id.dialogo_editar_texto5_Etext3_input);
        final TextInputLayout txt_layout4 = v.findViewById(R.id.dialogo_editar_texto5_Etext4_input);
        final TextInputLayout txt_layout5 = v.findViewById(R.id.dialogo_editar_texto5_Etext5_input);

        txt_layout1.setHint(textHint[0]);
        txt_layout2.setHint(textHint[1]);
        txt_layout3.setHint(textHint[2]);
        txt_layout4.setHint(textHint[3]);
        txt_layout5.setHint(textHint[4]);

        //////////////////////Valores de los botones en funcion de si es nuevo o no/////////////
        if (Origenaux[0] == null) {
            // textEdit[0] must not be null here. For example, Origenaux = {null} with textEdit[0]
            // = "" gives the save label and editable fields, while textEdit[0] = "Ana" gives the
            // new label and locks all five fields.
            if (textEdit[0].equals("")) {
                tTextoButonPositivo = context.getString(R.string.guardar);
            } else {
                tTextoButonPositivo = context.getString(R.string.nuevo);
                bloquear(txtEdit1);
                bloquear(txtEdit2);
                bloquear(txtEdit3);
                bloquear(txtEdit4);
                bloquear(txtEdit5);
            }
        } else {
            // Any non-null Origenaux[0] selects the update label, with all fields left editable.
            tTextoButonPositivo = context.getString(R.string.actulizar);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The builder listeners are empty placeholders that only create the two buttons and their
        // text; clicks are handled by the View listeners installed after show().
        builder.setTitle(Titulo)
                .setView(v)
                .setCancelable(false)
                .setNegativeButton(R.string.cerrar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton(tTextoButonPositivo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        final AlertDialog dialog = builder.create();
        txtEdit1.requestFocus();
        // The keyboard is not forced open in new mode, where every field is disabled; otherwise it
        // appears for the first field, which already has focus.
        if (!tTextoButonPositivo.equals(context.getString(R.string.nuevo)))
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        dialog.setCanceledOnTouchOutside(true);
        // getButton() below depends on this call; the buttons are not available until the dialog
        // has been shown.
        dialog.show();

        Button btGuardar = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // This listener takes over the button's click handling, so the dialog stays open unless a
        // branch calls dismiss(); with a blank first field it only moves focus back there.
        btGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // All five values are copied untrimmed, before the check; only field one is
                // required, and only field one is trimmed for the emptiness test.
                String[] Origen = new String[5];
                Origen[0] = txtEdit1.getText().toString();
                Origen[1] = txtEdit2.getText().toString();
                Origen[2] = txtEdit3.getText().toString();
                Origen[3] = txtEdit4.getText().toString();
                Origen[4] = txtEdit5.getText().toString();
                String[] Destino;

                if (txtEdit1.getText().toString().trim().equals("")) {
                    txtEdit1.requestFocus();
                } else {
                    // The constructor's label decides which branch runs. Save and update pass the
                    // five field values; new passes five empty strings and ignores the locked
                    // fields.
                    if (tTextoButonPositivo.equals(context.getString(R.string.guardar))) {
                        dialog.dismiss();
                        interfaz.onAlert_Dialogo_Editar_Texto5_PositiveGuardar(Origenaux, Origen);
                    }
                    if (tTextoButonPositivo.equals(context.getString(R.string.nuevo))) {
                        Destino = new String[]{"", "", "", "", ""};
                        dialog.dismiss();
                        interfaz.onAlert_Dialogo_Editar_Texto5_PositiveNuevo(Origenaux, Destino);

                    }
                    if (tTextoButonPositivo.equals(context.getString(R.string.actulizar))) {
                        dialog.dismiss();
                        interfaz.onAlert_Dialogo_Editar_Texto5_PositiveModificar(Origenaux, Origen);
                    }
                }

            }
        });
        Button btCerrar = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Disables the field, removes its hint and colours its text blue, marking a value that cannot
     * be edited.
     */
    private void bloquear(TextView editText) {
        editText.setEnabled(false);
        editText.setHint("");
        editText.setTextColor(Color.BLUE);
    }

    /**
     * Caller-side contract: origen is always the Origenaux given to the constructor; destino
     * carries the five values or five blanks.
     */
    public interface Alert_Dialogo_Editar_Texto5_Positive_Negative_Listener {
        void onAlert_Dialogo_Editar_Texto5_PositiveModificar(String[] origen, String[] destino);

        void onAlert_Dialogo_Editar_Texto5_PositiveNuevo(String[] origen, String[] destino);

        void onAlert_Dialogo_Editar_Texto5_PositiveGuardar(String[] origen, String[] destino);

    }
}
