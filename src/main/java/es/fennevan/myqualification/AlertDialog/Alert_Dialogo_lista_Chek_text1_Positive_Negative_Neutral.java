/*
 * Shows a list dialog around an adapter supplied by the caller, with a subtitle and three buttons:
 * close, add and new. After show(), each button gets a View listener that replaces the builder's
 * empty one. Close only dismisses; add and new both dismiss and then hand the caller's Origen
 * array and Dato string straight back through the listener. Nothing from the list itself is read
 * or returned here.
 */
package es.fennevan.myqualification.AlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import es.fennevan.myqualification.R;

public class Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral {

    /**
     * Receives the add and new callbacks; close does not reach it.
     */
    private Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_Listener interfaz;

    /**
     * Origen and Dato are not inspected, only carried through to the callbacks; the adapter is
     * attached to the list as given.
     */
    public Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral(Context mContext,
                                                                    Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_Listener interfaz,
                                                                    final String[] Origen,
                                                                    String titulo,
                                                                    BaseAdapter adaptador,
                                                                    String Dato,
                                                                    String SubTitulo) {

        this.interfaz = interfaz;

        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(mContext);
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialogo_lista_texto1, null);

        ListView lv = v.findViewById(R.id.dialogo_lista_texto1_lsv);
        TextView txtSubTitulo = v.findViewById(R.id.dialogo_lista_texto1_sub_Titulo);
        txtSubTitulo.setText(SubTitulo);
        lv.setAdapter(adaptador);

        // The empty builder listeners only declare the three buttons and their labels; the View
        // listeners set after show() handle the clicks.
        builder1.setNegativeButton(R.string.cerrar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder1.setPositiveButton(R.string.agregar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder1.setNeutralButton(R.string.nuevo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder1.setTitle(titulo);
        builder1.setView(v);
        builder1.setCancelable(false);

        final android.app.AlertDialog dialog1 = builder1.create();
        // Touching outside still closes the dialog, and no callback runs for that.
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();

        // These lookups follow show() because getButton() has no buttons to return before the
        // dialog is shown.
        final Button btNegativo = dialog1.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        final Button btPositivo = dialog1.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        final Button btNeutral = dialog1.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);

        btNegativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog1.dismiss();
            }
        });
        btNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // dismiss() runs before the callback on both the neutral and positive paths.
                dialog1.dismiss();
                interfaz.onAlert_Dialogo_lista_Chek_text1_btNeutral_Listener(Origen, Dato);
            }
        });

        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog1.dismiss();
                interfaz.onAlert_Dialogo_lista_Chek_text1_btPositivo_Listener(Origen, Dato);
            }
        });
    }

    /**
     * Both methods get the same Origen and Dato the constructor received; which one is called
     * tells the caller which button was pressed.
     */
    public interface Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_Listener {
        void onAlert_Dialogo_lista_Chek_text1_btPositivo_Listener(String[] origen, String dato);

        void onAlert_Dialogo_lista_Chek_text1_btNeutral_Listener(String[] origen, String dato);
    }
}
