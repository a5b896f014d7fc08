// Stand-in for Google sign-in's client: sign-in services are not rebuilt here. Its intent names the sign-in
// action, which nothing on this machine handles: a run or a test answers it with the account it chooses.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACCION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(ACCION_SIGN_IN);
    }

    /** Forgets the last signed-in account, so the next start asks for sign-in again. */
    public Task<Void> revokeAccess() {
        GoogleSignIn.cuentas(context).edit().clear().apply();
        return Tasks.forResult(null);
    }
}
