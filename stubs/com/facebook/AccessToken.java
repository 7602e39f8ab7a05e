// Stand-in for Facebook's AccessToken: the token of a signed-in user, with the identity that the
// login result named, so that the Firebase stand-in can sign that user in with it.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String name;
    private final String email;

    public AccessToken(String token, String name, String email) {
        this.token = token;
        this.name = name;
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    /**
     * Facebook's AccessToken has no name or e-mail getters.
     */
    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
