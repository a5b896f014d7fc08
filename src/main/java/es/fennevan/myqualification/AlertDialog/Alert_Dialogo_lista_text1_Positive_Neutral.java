/*
 * Shows a caller-supplied adapter in a list dialog with three ways out: tapping a row, the neutral
 * button labelled add, and close. Every path that reaches the listener dismisses the dialog first
 * and passes the constructor's Origen and Dato through unchanged. A row tap also sends the tapped
 * position; the add button sends no position.
 */
package es.fennevan.myqualification.AlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import es.fennevan.myqualification.R;

public class Alert_Dialogo_lista_text1_Positive_Neutral {
    /**
     * Receives the row-tap and add callbacks; close does not reach it.
     */
    private Alert_Dialogo_lista_text1_Positive_Neutral_Listener interfaz;

    /**
     * Origen and Dato are not read here, only carried through to whichever callback fires.
     */
    public Alert_Dialogo_lista_text1_Positive_Neutral(Context mContext,
                                                      Alert_Dialogo_lista_text1_Positive_Neutral_Listener interfaz,
                                                      final String[] Origen,
                                                      String titulo,
                                                      BaseAdapter adaptador,
                                                      String Dato) {

        this.interfaz = interfaz;

        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(mContext);
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialogo_lista_texto1, null);
        ListView lv = v.findViewById(R.id.dialogo_lista_texto1_lsv);
        lv.setAdapter(adaptador);


        // This dismiss() is not reached by pressing the button. The View listener set after show()
        // replaces the dialog's own handling of that button and does its own dismiss.
        builder1.setNegativeButton(R.string.cerrar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // The add label sits on the neutral slot, so its handler below is looked up through
        // BUTTON_NEUTRAL.
        builder1.setNeutralButton(R.string.agregar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder1.setTitle(titulo);
        builder1.setView(v);
        builder1.setCancelable(false);

        final android.app.AlertDialog dialog1 = builder1.create();
        // Touching outside closes the dialog without any callback.
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();

        final Button btNegativo = dialog1.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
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
                dialog1.dismiss();
                interfaz.onAlert_Dialogo_lista_text1_btNeutral_Listener(Origen, Dato);

            }
        });
        // position is the tapped row's index in the adapter, 0 for the first row; the dialog
        // closes before the caller is told.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog1.dismiss();
                interfaz.onAlert_Dialogo_lista_text1_lsv_Listener(position, Origen, Dato);

            }
        });
    }

    /**
     * The two ways back to the caller are the add button, which sends no position, and a row tap,
     * which sends one.
     */
    public interface Alert_Dialogo_lista_text1_Positive_Neutral_Listener {
        void onAlert_Dialogo_lista_text1_btNeutral_Listener(String[] origen, String dato);

        void onAlert_Dialogo_lista_text1_lsv_Listener(int position, String[] origen, String dato);
    }
}
