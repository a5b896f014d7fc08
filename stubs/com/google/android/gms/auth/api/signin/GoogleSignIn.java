// Stand-in for Google sign-in: sign-in services are not rebuilt here. The account of a sign-in is the one the
// answer to the sign-in intent carries under EXTRA_CUENTA; it stays the last signed-in account, kept in the
// app's preferences, until revokeAccess.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Keeps the signed-in account in the app's "google_sign_in" preferences, unlike Google's library.
 * getSignedInAccountFromIntent needs getClient called earlier in the process, because it writes
 * through the context that getClient saves; Google's library has no such order.
 */
public class GoogleSignIn {
    public static final String EXTRA_CUENTA = "googleSignInAccount";
    private static final int SIGN_IN_CANCELADO = 12501;
    private static Context aplicacion;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        aplicacion = context.getApplicationContext();
        return new GoogleSignInClient(aplicacion);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_CUENTA);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELADO)));
        }
        cuentas(aplicacion).edit()
                .putString("id", account.getId())
                .putString("givenName", account.getGivenName())
                .putString("familyName", account.getFamilyName())
                .putString("email", account.getEmail())
                .putString("photoUrl", account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString())
                .apply();
        return Tasks.forResult(account);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences p = cuentas(context);
        if (!p.contains("id")) {
            return null;
        }
        return new GoogleSignInAccount(p.getString("id", null), p.getString("givenName", null),
                p.getString("familyName", null), p.getString("email", null), p.getString("photoUrl", null));
    }

    static SharedPreferences cuentas(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
