/*
 * Reports whether the device has a connected active network and logs the result under the MIAPP
 * tag; getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class cConexionInternet {

    public boolean conexionInternet(Context context) {
        boolean estado = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();

        // With no active network, info is null, which counts as offline just like a disconnected
        // network.
        if ( info != null && info.isConnected ()) {
            Log.d("MIAPP", "Estás online");
            estado = true;
            Log.d("MIAPP", " Estado actual: " + info.getState());
        } else {
            Log.d("MIAPP", "Estás offline");
            estado = false;
        }
        return  estado;

    }
}
