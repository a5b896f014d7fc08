/*
 * Feeds a grid of menu tiles. Each tile shows a title read from a string resource id, a
 * description, and the item's bitmap drawn rounded and tinted with a color asked from Colores on
 * every bind.
 */
package es.fennevan.myqualification.AdapterGriView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import es.fennevan.myqualification.Entidad.Inicio;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.Colores;

import java.util.List;

public class Adaptador_GripView_Incio extends BaseAdapter{
    private Context context;
    private List<Inicio> inicioList;

    public Adaptador_GripView_Incio(Context context, List<Inicio> inicioList) {
        this.context = context;
        this.inicioList = inicioList;
    }

    @Override
    public int getCount() {
        return inicioList.size();
    }

    @Override
    public Object getItem(int position) {
        return inicioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's menu id, not its position.
        return inicioList.get(position).getIdmenu();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a null convertView is inflated.
        if(convertView==null) convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_inicio, null);

        TextView tvTexto1=convertView.findViewById(R.id.gridview_inicio_txvw_texto1);
        TextView tvTexto2=convertView.findViewById(R.id.gridview_inicio_txvw_texto2);
        ImageView ivImagen1=convertView.findViewById(R.id.gridview_inicio_imgvw_imagen1);

        tvTexto2.setText(inicioList.get(position).getMenu_Descripcion());
        // getMenu_ResoString is used as a string resource id, so it must name an existing resource
        // or getString throws.
        tvTexto1.setText(context.getResources().getString(inicioList.get(position).getMenu_ResoString()));
        // Any exception from the image steps is swallowed, so the texts are still shown and the
        // view is still returned.
        try {
            Bitmap b = inicioList.get(position).getMenu_imageResource();
            RoundedBitmapDrawable editImage = RoundedBitmapDrawableFactory.create(context.getResources(), b);
            ivImagen1.setImageDrawable(editImage);
            // The tint is requested from a new Colores on each bind, so it is not kept per item.
            ivImagen1.setColorFilter(new Colores().getRandomColorINT(context));
        }catch (Exception ignored){  }
        return convertView;
    }

}
