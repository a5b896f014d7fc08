/*
 * Shows a searchable list of Alumno entries in a dialog and returns the list to a listener when
 * the add button is pressed. The caller's list is stored and wrapped in an
 * Adaptador_lista_busqueda, and each change of the search text is forwarded to the adapter's
 * filter. Close only dismisses. Add dismisses, resets the filter and passes back the same list
 * reference the constructor received, not a copy.
 */
package es.fennevan.myqualification.AlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import es.fennevan.myqualification.Adaptador.Adaptador_lista_busqueda;
import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.R;

import java.util.ArrayList;

public class Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_busqueda {

    /**
     * Reached only from the add button; closing or touching outside sends nothing.
     */
    private Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_busqueda_Listener mInterfaz;


    /**
     * Same reference as the constructor argument; on add it goes back to the listener as that same
     * object.
     */
    ArrayList<Alumno> listaAlumnoChek;
    ListView list;
    /**
     * Kept as a field so the search listener and the add handler act on one adapter and its filter
     * state.
     */
    Adaptador_lista_busqueda adapter;
    SearchView editsearch;

    public Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_busqueda(Context mContext,
                                                                             String titulo,
                                                                             ArrayList<Alumno> listaAlumnoChek,
                                                                             Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_busqueda_Listener interfaz) {
        this.mInterfaz = interfaz;
        this.listaAlumnoChek = listaAlumnoChek;
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(mContext);
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialogo_busqueda_texto1_lista, null);
        list = (ListView) v.findViewById(R.id.dialog_busqueda_texto1_lista_lisvw);

        adapter = new Adaptador_lista_busqueda(mContext, this.listaAlumnoChek);

        list.setAdapter(adapter);
        editsearch = (SearchView) v.findViewById(R.id.dialog_busqueda_texto1_lista_seview_busqueda);


        editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The filter runs on every change of the query, including an empty string when the
                // query is cleared. Returning false leaves the SearchView's default handling in
                // place.
                adapter.filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing beyond the filtering already done while typing.
                return false;
            }
        });

        // These labels are literal strings rather than resources; the empty listeners only create
        // the buttons, whose clicks are taken over after show().
        builder1.setNegativeButton("CERRAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder1.setPositiveButton("AGREGAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder1.setTitle(titulo);
        builder1.setView(v);
        builder1.setCancelable(false);

        final android.app.AlertDialog dialog1 = builder1.create();
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();

        // Fetched after show(), when the buttons exist.
        final Button btNegativo = dialog1.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        final Button btPositivo = dialog1.getButton(android.app.AlertDialog.BUTTON_POSITIVE);

        btNegativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog1.dismiss();
            }
        });

        // Replacing the button's click handling means dismiss() has to be called here explicitly.
        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog1.dismiss();
                // The filter is cleared first, so every checked row is handed back, whatever
                // the search shows.
                adapter.filter("");
                mInterfaz.onAlert_Dialogo_lista_Chek_text1_busqueda_btPositivo_Listener(listaAlumnoChek);
            }
        });
    }

    /**
     * Implemented by the caller to receive the list when add is pressed.
     */
    public interface Alert_Dialogo_lista_Chek_text1_Positive_Negative_Neutral_busqueda_Listener {
        void onAlert_Dialogo_lista_Chek_text1_busqueda_btPositivo_Listener(ArrayList<Alumno> listaAlumnoChek);
    }
}
