package es.fennevan.myqualification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, and saves a picture of the screen it
 * shows as target/pantalla.png. Not a test (surefire's default names leave it out): run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clase, lanzador).setup().get();
        PruebaApp.esperar();

        View pantalla = activity.getWindow().getDecorView();
        pantalla.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pantalla.layout(0, 0, 480, 800);
        Bitmap imagen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        File salida = new File(System.getProperty("arranque.salida", "target/pantalla.png"));
        try (FileOutputStream out = new FileOutputStream(salida)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla de " + clase.getSimpleName() + " guardada en " + salida.getAbsolutePath());
    }
}
