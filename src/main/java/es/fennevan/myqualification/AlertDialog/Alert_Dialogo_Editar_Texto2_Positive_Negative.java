/*
 * Shows a modal two-field text editor whose positive button gets one of three labels, chosen from
 * the inputs, and reports the result to a listener through the matching callback. The constructor
 * inflates the layout, fills the fields and hints, picks the label, then builds and shows the
 * dialog. After that it replaces the button handlers, so the dialog itself decides when to close.
 * The label string is kept in a field and compared again on each click, so it serves as the mode
 * for both the display and the dispatch.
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

public class Alert_Dialogo_Editar_Texto2_Positive_Negative {

    /**
     * Receives the positive-button result; every call to it happens after dismiss().
     */
    private Alert_Dialogo_Editar_Texto2_Positive_Negative_Listener interfaz;

    /**
     * Positive-button label, set once in the constructor; the click handler compares it with the
     * string resources to choose which callback to run.
     */
    String tTextoButonPositivo;

    /**
     * Preconditions: textEdit and textHint hold at least two entries and Origenaux at least one;
     * Origenaux is never written here, only handed back to the listener.
     */
    public Alert_Dialogo_Editar_Texto2_Positive_Negative(final Context context,
                                                         Alert_Dialogo_Editar_Texto2_Positive_Negative_Listener interfaz,
                                                         final String[] Origenaux, String[] textHint, String[] textEdit, String Titulo) {

        this.interfaz = interfaz;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialogo_editar_texto2, null);
        final TextInputEditText txtEdit1 = v.findViewById(R.id.dialogo_editar_texto2_Etext1);
        final TextInputEditText txtEdit2 = v.findViewById(R.id.dialogo_editar_texto2_Etext2);

        txtEdit1.setText(textEdit[0]);
        txtEdit2.setText(textEdit[1]);

        final TextInputLayout txt_layout1 = v.findViewById(R.id.dialogo_editar_texto2_Etext1_input);
        final TextInputLayout txt_layout2 = v.findViewById(R.id.dialogo_editar_texto2_Etext2_input);

        txt_layout1.setHint(textHint[0]);
        txt_layout2.setHint(textHint[1]);

        //////////////////////Valores de los botones en funcion de si es nuevo o no/////////////
        if (Origenaux[0] == null) {
            // In this branch textEdit[0] must be non-null. An empty first value gives a blank form
            // with the save label. Any other value shows the given text locked, with the new
            // label: Origenaux = {null} and textEdit = {"A","B"} yields the new label and both
            // fields disabled.
            if (textEdit[0].equals("")) {
                tTextoButonPositivo = context.getString(R.string.guardar);
            } else {
                tTextoButonPositivo = context.getString(R.string.nuevo);
                bloquear(txtEdit1);
                bloquear(txtEdit2);
            }
        } else {
            // A non-null Origenaux[0] always gives the update label, whatever the field values
            // are.
            tTextoButonPositivo = context.getString(R.string.actulizar);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The builder listeners stay empty; they only make the buttons appear with their labels,
        // and the working handlers are attached after show().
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
        // In the locked new mode both fields are disabled, so the keyboard is not forced open; in
        // the save and update modes it opens for the focused first field.
        if (!tTextoButonPositivo.equals(context.getString(R.string.nuevo)))
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        dialog.setCanceledOnTouchOutside(true);
        // show() has to come before getButton(), which does not return the buttons until the
        // dialog has been shown.
        dialog.show();

        Button btGuardar = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // A View listener on the button replaces the dialog's own click handling, so the dialog no
        // longer closes by itself: it stays open while the first field is blank, and each branch
        // below dismisses before calling back.
        btGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Values are read untrimmed, but the emptiness check trims: "  " keeps the dialog
                // open, while " x " is passed on with its spaces.
                String[] Origen = new String[2];
                Origen[0] = txtEdit1.getText().toString();
                Origen[1] = txtEdit2.getText().toString();
                String[] Destino;

                if (txtEdit1.getText().toString().trim().equals("")) {
                    txtEdit1.requestFocus();
                } else {
                    // The label chosen in the constructor picks the callback. Save and update send
                    // the edited values, while new sends a five-entry array of empty strings in
                    // place of the field contents.
                    if (tTextoButonPositivo.equals(context.getString(R.string.guardar))) {
                        dialog.dismiss();
                        interfaz.onAlert_Dialogo_Editar_Texto2_PositiveGuardar(Origenaux, Origen);
                    }
                    if (tTextoButonPositivo.equals(context.getString(R.string.nuevo))) {
                        Destino = new String[]{"", "", "", "", ""};
                        dialog.dismiss();
                        interfaz.onAlert_Dialogo_Editar_Texto2_PositiveNuevo(Origenaux, Destino);

                    }
                    if (tTextoButonPositivo.equals(context.getString(R.string.actulizar))) {
                        dialog.dismiss();
                        interfaz.onAlert_Dialogo_Editar_Texto2_PositiveModificar(Origenaux, Origen);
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
     * Makes a field read-only and marks it visually: disabled, hint removed, text drawn in blue.
     */
    private void bloquear(TextView editText) {
        editText.setEnabled(false);
        editText.setHint("");
        editText.setTextColor(Color.BLUE);
    }

    /**
     * Implemented by the caller; every method receives the constructor's Origenaux as origen, and
     * the edited values or blanks described above as destino.
     */
    public interface Alert_Dialogo_Editar_Texto2_Positive_Negative_Listener {
        void onAlert_Dialogo_Editar_Texto2_PositiveModificar(String[] origen, String[] destino);

        void onAlert_Dialogo_Editar_Texto2_PositiveNuevo(String[] origen, String[] destino);

        void onAlert_Dialogo_Editar_Texto2_PositiveGuardar(String[] origen, String[] destino);

    }
}
