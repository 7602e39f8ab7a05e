// Stand-in for Firebase Auth (sign-in services are not rebuilt here): a Facebook credential signs
// in the user that the Facebook stand-in's current token names; any other credential fails.
package com.google.firebase.auth;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || !token.getToken().equals(credential.token)) {
            // Fails with a null result, where Firebase gives an exception.
            return new Task<>(null);
        }
        currentUser = new FirebaseUser(token.getName(), token.getEmail());
        return new Task<>(new AuthResult(currentUser));
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
