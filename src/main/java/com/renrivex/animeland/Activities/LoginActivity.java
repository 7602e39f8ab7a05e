/*
 * Signs a user in through Facebook (via Firebase Auth), Google sign-in, a separate manual sign-in
 * screen, or an anonymous mode, then opens LatestVideosActivity. A Facebook or Google success
 * stores the name and email in fields, and onLoginComplete passes them to registerUser, which
 * registers them with the backend and saves the returned id and admob flag to both
 * SharedPreferences and AppConfig. At launch, a saved user_email means a session already exists,
 * so checkAppMode asks the server for the app mode and ad settings before deciding whether to skip
 * this screen. The preferences file, its editor, the shared progressDialog and the name and email
 * fields are the state these paths share.
 */
package com.renrivex.animeland.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.renrivex.animeland.R;
import com.renrivex.animeland.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Receives Facebook login results; onActivityResult must forward every result to it, or the
     * FacebookCallback registered in onCreate never runs.
     */
    private com.facebook.CallbackManager callbackManager;
    FirebaseAuth firebaseAuth;
    /**
     * One spinner slot shared by every path; each click creates a new dialog here, and only the
     * one currently held is dismissed by checkAppMode or onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Filled by the Facebook or Google success handler just before registerUser reads them to
     * build its request URL.
     */
    private String userName;
    /**
     * Also holds the saved email read in onCreate, which decides whether checkAppMode runs.
     */
    private String userEmail;
    LoginButton loginButton;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Private preferences file holding the user_email, user_id and admob keys; any code that
        // opens the same file name reads the same values.
        preferences = getApplicationContext().getSharedPreferences("animeland", MODE_PRIVATE);

        editor = preferences.edit();
        firebaseAuth = FirebaseAuth.getInstance();

        loginButton = (LoginButton) findViewById(R.id.login_button);
        Button manual_call = (Button) findViewById(R.id.manualSystem);
        Button anonimo = (Button) findViewById(R.id.anony);

        callbackManager = com.facebook.CallbackManager.Factory.create();

        // The email permission is requested because the email later becomes the user_email value
        // that registerUser sends.
        loginButton.setReadPermissions("email", "public_profile");
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only success continues; onCancel and onError are empty, so the user simply stays
                // on this screen.
                firebaseAuthWithFacebook(loginResult.getAccessToken());

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {

            }
        });


        // Hands off to SignInSignUpActivity and finishes; the spinner shown here is dismissed by
        // onDestroy when the finish takes effect.
        manual_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Carregando...");
                progressDialog.show();
                Intent toSignIn = new Intent(LoginActivity.this, SignInSignUpActivity.class);
                startActivity(toSignIn);
                finish();
            }
        });

        anonimo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Carregando...");
                progressDialog.show();

                // Anonymous mode never contacts the server: it writes a fixed email, user_id "5"
                // and admob "1", so the next launch takes the saved-email branch below.
                Toast.makeText(LoginActivity.this, "O login anonimo nao salva favoritos ou videos assistidos, saia e faça sua conta caso queira salva-los..", Toast.LENGTH_LONG).show();
                editor.putString("user_email", "anony@anony.com");
                editor.putString("user_id", "5");
                editor.putString("admob", "1");
                editor.apply();


                // apply updates the in-memory preferences at once, so reading back here already
                // returns "5" even if the disk write has not finished.
                AppConfig.userId = preferences.getString("user_id", "5");
                Intent toList = new Intent(LoginActivity.this, LatestVideosActivity.class);
                startActivity(toList);
                finish();
            }
        });

        // "DEFAULT VALUE" is the no-session marker; any stored email, including the anonymous one,
        // leads to checkAppMode.
        userEmail = preferences.getString("user_email", "DEFAULT VALUE");

        if (!userEmail.equals("DEFAULT VALUE")) {

            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Carregando...");
            progressDialog.show();



            // If checkAppMode does not navigate away, it dismisses this dialog and the login
            // buttons stay usable.
            checkAppMode();


        }
    }

    private void firebaseAuthWithFacebook(AccessToken token) {

        // Exchanges the Facebook access token for a Firebase credential; passing this activity to
        // addOnCompleteListener scopes the listener to the activity's lifecycle.
        AuthCredential credential = com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    //here enter if login is successful

                    try {
                        // A null current user throws here and lands in the catch below; a null
                        // name or email does not throw and is passed on to registerUser.
                        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                        userName = firebaseUser.getDisplayName();
                        userEmail = firebaseUser.getEmail();
                        onLoginComplete(true);
                    } catch (NullPointerException n) {
                        Toast.makeText(LoginActivity.this, "Erro ao obter nome e email, tente um metodo de login diferente.", Toast.LENGTH_LONG).show();
                        // onLoginComplete(false) does nothing, so the user remains here to try
                        // another method.
                        onLoginComplete(false);

                    }
                } else {

                    Toast.makeText(LoginActivity.this, "Falha ao autenticar", Toast.LENGTH_SHORT).show();
                    onLoginComplete(false);
                }
            }
        });
    }

    /**
     * Fetches a JSON object from AppConfig.adUrl with a GET request, since the body is null; the
     * "mode" field chooses between entering the app, closing for maintenance, or sending the user
     * to the update URL.
     */
    private void checkAppMode() {
        JsonObjectRequest req = new JsonObjectRequest(AppConfig.adUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {

                            try {
                                if (response.has("mode")) {
                                    String res = response.getString("mode");
                                    Log.d("MESSAGE:", res);
                                    // For example, mode "success" with a saved user_id of "12"
                                    // opens the video list; "success" with no saved user_id stores
                                    // the ad settings but leaves the user on this screen.
                                    switch (res) {
                                        case "success":

                                            // get ads informations from string fetched:
                                            AppConfig.appodealKey = response.optString("appodeal");
                                            AppConfig.adFavorite = response.optString("adfavorite");
                                            AppConfig.admobAppId = response.optString("appid");
                                            AppConfig.bannerId = response.optString("banner");
                                            AppConfig.interstitialId = response.optString("interstitial");
                                            AppConfig.updateUrl = response.optString("update");
                                            // Navigation depends on a saved user_id, not on the
                                            // email that triggered this check.
                                            AppConfig.userId = preferences.getString("user_id", "DEFAULT VALUE");
                                            if (!AppConfig.userId.equals("DEFAULT VALUE")) {
                                                startActivity(new Intent(LoginActivity.this, LatestVideosActivity.class));
                                                finish();
                                            }

                                            break;

                                        // Maintenance mode shows a notice and closes the activity
                                        // without opening any other screen.
                                        case "maintence":

                                            Toast.makeText(LoginActivity.this, "Estamos em manutenção no momento, volte mais tarde!", Toast.LENGTH_LONG).show();
                                            finish();

                                            break;

                                        // Any other mode opens AppConfig.updateUrl in a browser;
                                        // this method sets updateUrl only in the success branch,
                                        // so here it holds whatever value AppConfig already had.
                                        default:

                                            Toast.makeText(LoginActivity.this, "Atualize o app!!!", Toast.LENGTH_LONG).show();
                                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.updateUrl));
                                            startActivity(browse);
                                            finish();

                                            break;
                                    }


                                } else {

                                    // A response without "mode" falls back on the saved session: a
                                    // saved user_id enters the app, and otherwise the user must
                                    // log in again.
                                    AppConfig.userId = preferences.getString("user_id", "DEFAULT VALUE");

                                    if (AppConfig.userId.equals("DEFAULT VALUE")) {

                                        Toast.makeText(LoginActivity.this, "Problema ao obter usuario, faça login novamente!", Toast.LENGTH_SHORT).show();

                                    } else {

                                        Intent backHome = new Intent(LoginActivity.this, LatestVideosActivity.class);
                                        startActivity(backHome);
                                        finish();
                                    }
                                }

                                // Reached after every branch that did not throw; branches that
                                // call finish also have the dialog dismissed again in onDestroy.
                                if (progressDialog != null)
                                    progressDialog.dismiss();

                            } catch (JSONException e) {

                                // A JSON parse failure uses the same saved-session fallback as a
                                // response with no "mode" key.
                                e.printStackTrace();
                                AppConfig.userId = preferences.getString("user_id", "DEFAULT VALUE");

                                if (AppConfig.userId.equals("DEFAULT VALUE")) {

                                    Toast.makeText(LoginActivity.this, "Problema ao obter usuario, faça login novamente!", Toast.LENGTH_SHORT).show();

                                } else {

                                    Intent backHome = new Intent(LoginActivity.this, LatestVideosActivity.class);
                                    startActivity(backHome);
                                    finish();
                                }
                            } catch (Exception e) {
                                // Any other failure while handling the response closes the
                                // activity instead of guessing at a state.
                                Toast.makeText(LoginActivity.this, "Ocorreu um erro! Feche o app e tente novamente", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error, a user with a saved user_id still gets into the
                // app, so an unreachable config endpoint does not block a returning user.
                if (progressDialog != null)
                    progressDialog.dismiss();

                AppConfig.userId = preferences.getString("user_id", "DEFAULT VALUE");

                if (AppConfig.userId.equals("DEFAULT VALUE")) {

                    Toast.makeText(LoginActivity.this, "Problema ao obter usuario, faça login novamente!", Toast.LENGTH_SHORT).show();

                } else {

                    Intent backHome = new Intent(LoginActivity.this, LatestVideosActivity.class);
                    startActivity(backHome);
                    finish();
                }

            }
        });

        // Creates a fresh request queue for this single request.
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(req);

    }

    /**
     * Builds Google sign-in options that request the email, and a client auto-managed by this
     * activity so connection failures reach onConnectionFailed, then starts the sign-in screen
     * with request code 7, which onActivityResult matches.
     */
    private void signInWithGoogle() {

        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Carregando...");
        progressDialog.show();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, 7);
    }


    /**
     * Turns the Google result into the shared name and email fields and hands them to
     * onLoginComplete; a failed result only shows a message.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            //here login completed, and we can enter to the application, call the next screen
            try {
                // A null account throws on the next line and goes to the catch, which reports the
                // error and stops the login.
                GoogleSignInAccount acct = result.getSignInAccount();
                userName = acct.getDisplayName();
                userEmail = acct.getEmail();
                onLoginComplete(true);
            } catch (NullPointerException n) {

                Toast.makeText(LoginActivity.this, "Erro ao obter nome e email, tente um metodo de login diferente.", Toast.LENGTH_LONG).show();
                onLoginComplete(false);

            }

        } else {
            //here login failed
            Toast.makeText(LoginActivity.this, "Erro ao obter dados, tente um metodo de login diferente.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The fb case presses the hidden Facebook LoginButton programmatically, so its registered
     * callback handles the outcome; the google case starts the Google flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb: {
                loginButton.performClick();

            }
            break;
            case R.id.google: {
                signInWithGoogle();
            }
            break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first; only request code 7 is treated
        // as a Google sign-in result.
        super.onActivityResult(requestCode, resultCode, data);
        //CallbackManager is handling the login result
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Response for google
        if (requestCode == 7) {
            // The Google result is read from the returned intent and handled right away, here on
            // the main thread.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);

        }
    }

    /**
     * Only a successful sign-in reaches the server; false is a no-op, since callers have already
     * shown their own error message.
     */
    private void onLoginComplete(boolean isSignIn) {

        if (isSignIn) {
            registerUser();

        }


    }

    private void registerUser() {

        // Name and email are Uri.encode'd so spaces or ampersands stay inside their parameter,
        // e.g. "Ana Lima" becomes "Ana%20Lima"; user_password is sent empty because these
        // providers give no password.
        String reqUrl = AppConfig.apiBaseUrl + "user_register" + "&user_name=" + Uri.encode(userName) + "&user_email=" + Uri.encode(userEmail) +
                "&user_password=";
        StringRequest req = new StringRequest(Request.Method.GET,
                reqUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Check for empty data in the response
                if (response != null) {

                    try {

                        // The body must be a JSON array whose first object carries response, id
                        // and user_admob; an empty array or a missing key throws JSONException and
                        // shows the error toast.
                        JSONArray jArr = new JSONArray(response);
                        JSONObject jObj = jArr.getJSONObject(0);

                        if (jObj.has("response")) {
                            String res = jObj.getString("response");

                            // New and existing accounts are treated alike, since both return the
                            // id that the rest of the app uses.
                            if (res.equals("success") || res.equals("already registered")) {

                                Toast.makeText(getApplicationContext(), "Logado com sucesso! Aguarde...", Toast.LENGTH_SHORT).show();

                                AppConfig.userName = userName;
                                AppConfig.userEmail = userEmail;
                                AppConfig.userId = jObj.getString("id");
                                AppConfig.userAdmob = jObj.getString("user_admob");

                                editor.putString("user_email", AppConfig.userEmail);
                                editor.putString("user_id", jObj.getString("id"));
                                editor.putString("admob", jObj.getString("user_admob"));
                                // commit writes synchronously, so the saved session is on disk
                                // before this activity finishes and the next launch can find it.
                                editor.commit();

                                // Re-reads the id just written so AppConfig.userId matches the
                                // stored value exactly.
                                AppConfig.userId = preferences.getString("user_id", "DEFAULT VALUE");


                                Intent toList = new Intent(LoginActivity.this, LatestVideosActivity.class);
                                startActivity(toList);
                                finish();


                            } else {

                                Toast.makeText(getApplicationContext(), "Problema ao logar", Toast.LENGTH_SHORT).show();

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),
                                "Issue Message Sending", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Issue Message Sending", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Verifique sua conexao com a internet!", Toast.LENGTH_SHORT).show();
            }
        });

        // Caching is turned off so that every login attempt reaches the server.
        req.setShouldCache(false);

        // Uses the application context so the request queue is not tied to this activity's
        // lifetime.
        com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext()).add(req);
    }

    /**
     * Asks for confirmation before leaving; only "Sim" finishes the activity, and the dialog
     * cannot be dismissed by tapping outside it.
     */
    @Override
    public void onBackPressed() {
        //Instantiate builder variable
        AlertDialog alert=new AlertDialog.Builder(this).
                setMessage("Voce tem certeza que quer sair ?").setCancelable(false).setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("Não",null).show();
        // The buttons are fetched after show(), because AlertDialog creates them only once the
        // dialog is shown.
        Button yesBtn=alert.getButton(DialogInterface.BUTTON_POSITIVE);

        Button noBtn=alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        yesBtn.setTextColor(getResources().getColor(R.color.com_facebook_blue));
        noBtn.setTextColor(getResources().getColor(R.color.com_facebook_blue));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses whichever spinner is still showing so its window does not outlive the
        // activity.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Required by enableAutoManage in signInWithGoogle; a connection failure is ignored and no
     * message is shown.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {


    }


}
