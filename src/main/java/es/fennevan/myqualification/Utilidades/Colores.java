/*
 * Resolves colour and drawable resources through the caller's Context for list screens: a random
 * pick from eleven colours, an eight-entry palette read by index, ForegroundColorSpans for text,
 * and row backgrounds chosen by whether a position is odd or even. The resource methods keep no
 * state between calls and read the resources again on each call, so they can be called in any
 * order. The two int fields are only set and read back through the constructors and accessors, and
 * none of the other methods uses them.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import es.fennevan.myqualification.R;

import java.util.Random;

public class Colores {

    /**
     * Plain stored values with no range enforced here; the no-argument constructor leaves both at
     * 0.
     */
    private int idColor;
    private int idColorTexto;


    public int getIdColor() {
        return idColor;
    }

    public void setIdColor(int idColor) {
        this.idColor = idColor;
    }




    public int getIdColorTexto() {
        return idColorTexto;
    }

    public void setIdColorTexto(int idColorTexto) {
        this.idColorTexto = idColorTexto;
    }

    public Colores() {


    }

    public Colores(int idColor, int idColorTexto) {
        this.idColor = idColor;
        this.idColorTexto = idColorTexto;


    }

    /**
     * Builds the eleven-entry array on every call and draws an index with a new Random, so each
     * colour is equally likely and two calls in a row may return the same colour. For example,
     * nextInt(11) returning 3 yields circulo_bluegrey.
     */
    public int getRandomColorINT(Context context) {
        int colorArray[] = {
                context.getResources().getColor(R.color.circulo_deeppurple),
                context.getResources().getColor(R.color.circulo_green),
                context.getResources().getColor(R.color.circulo_blue),
                context.getResources().getColor(R.color.circulo_bluegrey),
                context.getResources().getColor(R.color.circulo_orange),
                context.getResources().getColor(R.color.circulo_brown),
                context.getResources().getColor(R.color.circulo_cyan),
                context.getResources().getColor(R.color.circulo_indigo),
                context.getResources().getColor(R.color.circulo_text_grey),
                context.getResources().getColor(R.color.circulo_teal),
                context.getResources().getColor(R.color.circulo_yellow)
        };

        int aleatory = new Random().nextInt(colorArray.length);
        return colorArray[aleatory];
    }

    /**
     * Valid indexes run from 0 to 7, matching nota_color_1 to nota_color_8; an index of 8 or below
     * 0 throws ArrayIndexOutOfBoundsException. The whole palette is rebuilt just to read one
     * entry.
     */
    public int getColorNota(Context context, int i) {
        return ColoresNotas(context)[i];
    }

    /**
     * Returns the palette size, currently 8, by building the array and taking its length, so a
     * loop bounded by it stays in range for getColorNota if entries are added to ColoresNotas.
     */
    public int getListaColorNota(Context context) {
        return ColoresNotas(context).length;

    }

    /**
     * The array order fixes the index that getColorNota uses; the trailing comma adds no element.
     */
    public int[] ColoresNotas(Context context) {
        return new int[]{
                context.getResources().getColor(R.color.nota_color_1),
                context.getResources().getColor(R.color.nota_color_2),
                context.getResources().getColor(R.color.nota_color_3),
                context.getResources().getColor(R.color.nota_color_4),
                context.getResources().getColor(R.color.nota_color_5),
                context.getResources().getColor(R.color.nota_color_6),
                context.getResources().getColor(R.color.nota_color_7),
                context.getResources().getColor(R.color.nota_color_8),

        };
    }


    /**
     * Each call returns a new span, so the result can be set on a range of a Spannable without
     * moving a span already set elsewhere.
     */
    public ForegroundColorSpan colorTextoRegistrar(Context context) {
        ForegroundColorSpan foregroundColorSpan =new android.text.style.ForegroundColorSpan(
                context.getResources().getColor(R.color.lista_mesaje_registrar)
                );
        return  foregroundColorSpan;
    }


    public ForegroundColorSpan colorTextoNumero(Context context) {

       ForegroundColorSpan foregroundColorSpan = new android.text.style.ForegroundColorSpan(context.getResources().getColor(R.color.lista_texto_numero));
        return foregroundColorSpan;
    }


    public ForegroundColorSpan colorTexto1(Context context) {

        ForegroundColorSpan foregroundColorSpan = new android.text.style.ForegroundColorSpan(context.getResources().getColor(R.color.lista_texto1));
        return foregroundColorSpan;
    }

    public ForegroundColorSpan colorTexto2(Context context) {

        ForegroundColorSpan foregroundColorSpan = new android.text.style.ForegroundColorSpan(context.getResources().getColor(R.color.lista_texto2));
        return foregroundColorSpan;
    }




    /**
     * Odd i (1, 3, 5…) gets lista_par, and even i, including 0, gets lista_impar. A negative odd i
     * leaves a remainder of -1 and so takes the even branch. Below Jelly Bean the older
     * setBackgroundDrawable is used because setBackground only exists from that API level on.
     */
    public void listaColores(Context context, View view, int i) {
        int sdk = Build.VERSION.SDK_INT;
        if(i % 2 == 1) {
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(listaPar(context));
            }else {
                view.setBackground(listaPar(context));
            }
        }else{
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(listaImPar(context));
            }else {
                view.setBackground(listaImPar(context));
            }
        }//fin listaColores
    }


    /**
     * Applies the same parity rule as listaColores, with cell_children_par for odd i and
     * cell_children_impar for even i.
     */
    public void listaColores_sin_press(Context context, View view, int i) {
        int sdk = Build.VERSION.SDK_INT;
        if(i % 2 == 1) {
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(listaPar_sin_press(context));
            }else {
                view.setBackground(listaPar_sin_press(context));
            }
        }else{
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(listaImPar_sin_press(context));
            }else {
                view.setBackground(listaImPar_sin_press(context));
            }
        }//fin listaColores_sin_press
    }


    /**
     * Applies the same parity rule, with lista_group_par for odd i and lista_group_impar for even
     * i.
     */
    public void listaColoresGroup(Context context, View view, int i) {
        int sdk = Build.VERSION.SDK_INT;
        if(i % 2 == 1) {
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(listaGroupPar(context));
            }else {
                view.setBackground(listaGroupPar(context));
            }
        }else{
            if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(listaGroupImPar(context));
            }else {
                view.setBackground(listaGroupImPar(context));
            }
        }//fin listaColoresGroup
    }

    /**
     * Each of these getters loads its drawable through ContextCompat, which also works below the
     * API level that added Context.getDrawable.
     */
    public Drawable listaGroupPar(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.lista_group_par);
    }


    public Drawable listaGroupImPar(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.lista_group_impar);
    }



    public Drawable listaPar(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.lista_par);
    }

    public Drawable listaImPar(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.lista_impar);
    }


    public Drawable listaPar_sin_press(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.cell_children_par);
    }

    public Drawable listaImPar_sin_press(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.cell_children_impar);
    }


}
