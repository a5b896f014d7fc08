package es.fennevan.myqualification.Google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import es.fennevan.myqualification.Utilidades.Imagens;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the account's photo off the main thread, keeps it as accountId.jpg in the app's private
 * Foto directory (where Imagens reads it back) and shows it round in the view.
 * execute takes {photoUrl, accountId}.
 */
public class cGoogleImagen extends AsyncTask<String, Void, String> {
    private static final String Tag = cGoogleImagen.class.getSimpleName();

    private final ImageView imageView;
    private final Context context;
    private final int height;

    public cGoogleImagen(ImageView imageView, Context context, int height) {
        this.imageView = imageView;
        this.context = context;
        this.height = height;
    }

    /**
     * Returns the account id once the photo is saved, or null if it could not be fetched.
     */
    @Override
    protected String doInBackground(String... datos) {
        String urlImagen = datos[0];
        String idGoogle = datos[1];
        try (InputStream entrada = new URL(urlImagen).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(entrada);
            // Saved at the height of the box it is shown in; a height from WRAP/MATCH (<= 0)
            // keeps the photo's own size.
            if (height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, height, height, true);
            }
            java.io.File directorio = context.getDir("Foto", Context.MODE_PRIVATE);
            try (FileOutputStream salida = new FileOutputStream(new java.io.File(directorio, idGoogle + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, salida);
            }
            return idGoogle;
        } catch (Exception e) {
            Log.i(Tag, "No Carga Imagen");
            return null;
        }
    }

    @Override
    protected void onPostExecute(String idGoogle) {
        if (idGoogle != null) {
            // As on the home screen, a photo Imagens cannot read back leaves the layout's image.
            try {
                imageView.setImageDrawable(new Imagens().CargarimagenguardadoCirculo(idGoogle, context));
            } catch (Exception e) {
                Log.i(Tag, "No Carga Imagen");
            }
        }
    }
}
