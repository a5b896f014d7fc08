package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;

public class Imagens {


    public RoundedBitmapDrawable CargarimagenguardadoCirculo(String Foto, Context context) {

        // Reads name.jpg from the app's private app_Foto directory, where cGoogleImagen saves it,
        // for whichever user runs the app. Foto is given without the extension, and the file must
        // exist and decode.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(context.getDir("Foto", Context.MODE_PRIVATE), Foto + ".jpg").getPath());
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // A radius of at least half the side makes a square image a full circle. Non-square images
        // come out pill-shaped.
        roundedBitmapDrawable.setCornerRadius(bitmap.getHeight());

        return roundedBitmapDrawable;
    }
}
