/*
 * Builds the entries of the home menu: each Inicio pairs a menu id with a string resource, an
 * empty description and an icon bitmap. lista loads seven vector drawables, renders each to a
 * bitmap with getBitmapFromVectorDrawable, then adds the entries in display order, which differs
 * from id order.
 */
package es.fennevan.myqualification.Entidad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

import es.fennevan.myqualification.R;

import java.util.ArrayList;
import java.util.List;

public class Inicio {


    public Inicio() {
    }

    private Integer idmenu;
    /**
     * Private so that only lista creates fully populated menu entries; the public constructor
     * leaves every field unset.
     */
    private Inicio(Integer idmenu,int menu_ResoString, String menu_Descripcion, Bitmap menu_imageResource) {
        this.idmenu = idmenu;
        this.menu_ResoString = menu_ResoString;
        this.menu_Descripcion = menu_Descripcion;
        this.menu_imageResource = menu_imageResource;
    }
    public Integer getIdmenu() {
        return idmenu;
    }

    public void setIdmenu(Integer Idmenu) {
        this.idmenu = Idmenu;
    }
    private int menu_ResoString;

    public int getMenu_ResoString() {
        return menu_ResoString;
    }

    public void setMenu_ResoString(int menu_ResoString) {
        this.menu_ResoString = menu_ResoString;
    }

    private String menu_Descripcion;

    public String getMenu_Descripcion() {
        return menu_Descripcion;
    }

    public void setMenu_Descripcion(String menu_Descripcion) {
        this.menu_Descripcion = menu_Descripcion;
    }

    private Bitmap menu_imageResource;

    public Bitmap getMenu_imageResource() {
        return menu_imageResource;
    }

    public void setMenu_imageResource(Bitmap menu_imageResource) {
        this.menu_imageResource = menu_imageResource;
    }

    /**
     * Needs a Context to resolve drawable resources; returns a new list of seven entries on each
     * call.
     */
    public List<Inicio> lista(Context context){

        List<Inicio> lista_menu = new ArrayList<>();
        int p=0;
        // Sized to exactly the seven icons loaded below, in the fixed order institution, student,
        // course, grade scale, attendance, grade entry, backup.
        Bitmap[] resbitmap=new Bitmap[7];
        // From API 21 the two-argument getDrawable is used with a null theme; older versions use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_institucion,null));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_android, null));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_curso, null));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_escalanota, null));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_asistencia, null));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_ingresonota, null));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_copia_seguridad, null));
        }else{
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_institucion));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_android));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_curso));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_escalanota));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_asistencia));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_ingresonota));
            resbitmap[p++]=getBitmapFromVectorDrawable(context.getResources().getDrawable(R.drawable.ic_menu_copia_seguridad));
        }

        // p is reset so the first three entries take icons 0, 1 and 2; the later entries use
        // explicit indexes.
        p=0;
        lista_menu.add(new Inicio(1,R.string.menu_institucion, "", resbitmap[p++]));
        lista_menu.add(new Inicio(2,R.string.menu_estudiante, "", resbitmap[p++]));
        lista_menu.add(new Inicio(3,R.string.menu_asignatura, "", resbitmap[p++]));
        lista_menu.add(new Inicio(5,R.string.menu_asistencia, "", resbitmap[4]));
        lista_menu.add(new Inicio(6,R.string.menu_calificaciones, "", resbitmap[5]));
        // The grade-scale entry keeps id 4 and icon 3 but is shown after attendance (id 5) and
        // grades (id 6), so ids are 1, 2, 3, 5, 6, 4, 7 in list order.
        lista_menu.add(new Inicio(4,R.string.menu_escalanota, "", resbitmap[3]));
        lista_menu.add(new Inicio(7,R.string.menu_copia_seguridad, "", resbitmap[6]));

        return  lista_menu;
    }


    /**
     * Renders any drawable, including a vector one, into an ARGB_8888 bitmap at its intrinsic
     * size; the drawable must report positive width and height, as createBitmap rejects other
     * sizes.
     */
    private static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        // mutate gives the wrapped drawable its own state, so setting its bounds below does not
        // change other users of the same resource.
        wrappedDrawable = wrappedDrawable.mutate();
        Bitmap bitmap = Bitmap.createBitmap(wrappedDrawable.getIntrinsicWidth(),
                wrappedDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds equal to the canvas size make the drawable fill the whole bitmap.
        wrappedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        wrappedDrawable.draw(canvas);
        return bitmap;
    }
}
