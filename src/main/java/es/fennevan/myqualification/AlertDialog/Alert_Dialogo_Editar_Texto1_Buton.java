/*
 * Works like the plain three-mode text dialog, with a horizontal strip of color swatches added.
 * Tapping a swatch stores its color in intColorSelect and paints the preview label's background.
 * The save and update callbacks receive that color together with the upper-cased text.
 * Recuperar_Colores builds the swatch list from the palette size and colors that Colores reports.
 */
package es.fennevan.myqualification.AlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.fennevan.myqualification.R;
import es.fennevan.myqualification.RecyclerViewAdapter.ColoresAdaptadorRecy;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.ArrayList;

public class Alert_Dialogo_Editar_Texto1_Buton {
    private Alert_Dialogo_Editar_Texto1_Buton_Listener interfaz;
    /**
     * The button label doubles as the mode flag and is compared against the string resources on
     * each tap.
     */
    String tTextoButonPositivo;
    private ArrayList<Colores> cColores;
    /**
     * The color handed back to the caller; it starts at 0 and is set by the mode choice below or
     * by a swatch tap.
     */
    int intColorSelect;
    RecyclerView recyclerViewH;

    /**
     * array_extra needs at least one entry and texto must not be null. The intColorSelect
     * parameter is the starting color, used only in update mode.
     */
    public Alert_Dialogo_Editar_Texto1_Buton(final Context context, Alert_Dialogo_Editar_Texto1_Buton_Listener interfaz, final String[] array_extra, String hint, String texto, String Titulo, String string_Extra, int intColorSelect){

        this.interfaz=interfaz;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.dialogo_editar_texto1_buton1,null);

        final TextInputLayout tilNombreAlumno= view.findViewById(R.id.dialogo_editar_texto1_buton1_etext1_input);
        tilNombreAlumno.setHint(hint);

        final TextInputEditText teNombreAlumno= view.findViewById(R.id.dialogo_editar_texto1_buton1_etext1);
        teNombreAlumno.setText(texto);

        final TextView tvColor=view.findViewById(R.id.dialogo_editar_texto1_buton1_texColor);
        cColores=Recuperar_Colores(context);
        recyclerViewH =view.findViewById(R.id.dialogo_editar_texto1_buton1_recyclerView);
        recyclerViewH.setHasFixedSize(true);
        LinearLayoutManager llm=new LinearLayoutManager(context, RecyclerView.HORIZONTAL,false);
        ColoresAdaptadorRecy Adapter_RecyView=new ColoresAdaptadorRecy(cColores,context);

        recyclerViewH.setLayoutManager(llm);
        recyclerViewH.setAdapter(Adapter_RecyView);

        // Registered before the mode is chosen, so a tap works in every mode and overrides the
        // starting color. The preview background must be a GradientDrawable or the cast throws.
        Adapter_RecyView.setOnItemClickListener((position, v) -> {
            this.intColorSelect=cColores.get(position).getIdColorTexto();
            GradientDrawable DRAWABLE=(GradientDrawable) tvColor.getBackground();
            DRAWABLE.setColor(this.intColorSelect);
        });

        // Save mode starts on palette entry 1, update mode starts on the color passed in, and new
        // mode leaves the preview unpainted and the field locked.
        if(array_extra[0]==null){
            if(texto.equals("")){
                this.intColorSelect=new Colores().getColorNota(context,1);

                GradientDrawable DRAWABLE=(GradientDrawable) tvColor.getBackground();
                DRAWABLE.setColor(this.intColorSelect);

                tTextoButonPositivo=context.getString(R.string.guardar);
            }else {
                tTextoButonPositivo=context.getString(R.string.nuevo);
                bloquear(teNombreAlumno);
            }
        }else {

            GradientDrawable DRAWABLE=(GradientDrawable) tvColor.getBackground();
            // This is the constructor parameter, which hides the field of the same name; the next
            // line copies it into the field that the callbacks read.
            DRAWABLE.setColor(intColorSelect);
            this.intColorSelect=intColorSelect;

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

        // Attached after show, so blank input only refocuses and keeps the dialog open.
        ad.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if( teNombreAlumno.getText().toString().trim().equals("") ){
                teNombreAlumno.requestFocus();
            }else{
                if(tTextoButonPositivo.equals(context.getString(R.string.guardar))) {
                    ad.dismiss();
                    this.interfaz.onAlert_Dialogo_Editar_Texto1_Buton_Guardar_actualizar(array_extra, teNombreAlumno.getText() .toString().toUpperCase(),string_Extra,this.intColorSelect);
                }

                if (tTextoButonPositivo.equals( context.getString(R.string.nuevo))){
                    ad.dismiss();
                    // New mode sends an empty text and no color.
                    this.interfaz.onAlert_Dialogo_Editar_Texto1_Buton_Nuevo(array_extra, "",string_Extra);
                }
                if (tTextoButonPositivo.equals( context.getString(R.string.actulizar))){
                    ad.dismiss();
                    this.interfaz.onAlert_Dialogo_Editar_Texto1_Buton_Guardar_actualizar(array_extra,  teNombreAlumno.getText() .toString().toUpperCase(),string_Extra,this.intColorSelect);
                }
            }
        });
    }
    /**
     * Builds one swatch for each palette index from 0 up to the count from getListaColorNota, each
     * holding its index and color. With a count of 3 the swatches get ids 0, 1 and 2; a count of 0
     * or less gives an empty strip.
     */
    public ArrayList<Colores> Recuperar_Colores(Context context) {
        ArrayList<Colores> colores_list=new ArrayList<Colores>();
        int top = new Colores().getListaColorNota(context);

        for (int i = 0; i < top; i++) {
            Colores colores=new Colores();
            colores.setIdColor(i);
            colores.setIdColorTexto(new Colores().getColorNota(context,i));
            colores_list.add(colores);
        }
        return colores_list;
    }
    private void bloquear(TextView tvCurso){
        tvCurso.setEnabled(false);
        tvCurso.setHint("");
        tvCurso.setTextColor(Color.BLUE);
    }

    /**
     * Guardar_actualizar covers both save and update, which differ only in array_Extra[0] being
     * null for a save.
     */
    public interface Alert_Dialogo_Editar_Texto1_Buton_Listener{
        void onAlert_Dialogo_Editar_Texto1_Buton_Guardar_actualizar(String[] array_Extra, String NombreAlumno, String string_Extra, int intColor);
        void onAlert_Dialogo_Editar_Texto1_Buton_Nuevo(String[] array_Extra, String NombreAlumno, String string_Extra);
    }
}
