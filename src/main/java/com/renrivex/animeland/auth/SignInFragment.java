/*
 * Signs a user in. The button handler checks that both fields are non-empty, shows a blocking
 * spinner and calls signIn, which posts the credentials through a Volley queue created on first
 * use. The reply is parsed as a JSON array whose first object carries a "response" key. On
 * "success", the user id, email and password are saved in the "animeland" shared preferences and
 * copied into AppConfig, and LatestVideosActivity replaces the current activity. Every other
 * outcome dismisses the spinner, re-enables the button and shows a toast, and callbacks that
 * arrive after the fragment has lost its activity are dropped.
 */
package com.renrivex.animeland.auth;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.Activities.LatestVideosActivity;
import com.renrivex.animeland.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInFragment extends Fragment {
    View rootView;
    Button signInButton;
    EditText emailField;
    EditText passwordField;

    String email, senha;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences and editor are fetched in onCreate so they exist before any response
        // callback writes to them.
        prefs = getActivity().getSharedPreferences("animeland", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        signInButton = (Button) rootView.findViewById(R.id.btnSignIn);
        emailField = (EditText) rootView.findViewById(R.id.ed_enter_email);
        passwordField = (EditText) rootView.findViewById(R.id.ed_enter_password);
        progressDialog = new ProgressDialog(getActivity());

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once to block a second tap; each failure branch below turns it back
                // on.
                signInButton.setEnabled(false);
                // Only literally empty text is rejected. A field holding just spaces passes and is
                // sent with those spaces transformed.
                if(!emailField.getText().toString().equals("")
                        && !passwordField.getText().toString().equals(""))
                {
                    email = emailField.getText().toString();
                    // Spaces become "_/" before encoding, so "a b" becomes "a_/b", which
                    // Uri.encode sends as "a_%2Fb". The transformed value is also what gets stored
                    // on success.
                    email = email.replace(" ", "_/");
                    senha = passwordField.getText().toString();
                    senha = senha.replace(" ", "_/");

                /* Disable the button until request is complete */
                    signInButton.setEnabled(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Entrando...");
                    progressDialog.setIndeterminate(true);
                    // Not cancelable, so the spinner stays until a callback dismisses it or the
                    // activity finishes.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    signIn();
                }
                else
                {
                    Toast.makeText(getActivity(), "Preencha todos os campos...",
                            Toast.LENGTH_SHORT).show();
                    signInButton.setEnabled(true);
                }
            }
        });

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue when the fragment is destroyed keeps pending requests from being
        // dispatched.
        if (requestQueue != null)
            requestQueue.stop();
    }

    private void signIn()
    {
        // The credentials go in the query string under user_email and user_password. getParams
        // sends them again as form fields under the names useremail and userpassword.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.apiBaseUrl + "user_login&user_email=" + Uri.encode(email) + "&user_password=" + Uri.encode(senha),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply may arrive after the fragment is detached. With no activity
                        // there is nothing to update, so the reply is ignored.
                        if (getActivity() == null)
                            return;
                        if(response != null) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // getJSONObject(0) throws on an empty array, and a missing
                                // "response" key is thrown on purpose, so both cases land in the
                                // catch with the generic error toast.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if(jsonObject.has("response")) {
                                    if (jsonObject.getString("response").equals("success")) {
                                        // A missing "id" throws here, before anything is
                                        // committed.
                                        prefsEditor.putString("user_id", jsonObject.getString("id"));
                                        prefsEditor.putString("user_email", email);
                                        prefsEditor.putString("password", senha);
                                        prefsEditor.commit();
                                        Toast.makeText(getActivity(), "Logado com sucesso!", Toast.LENGTH_SHORT).show();
                                        AppConfig.userId = jsonObject.getString("id");
                                        AppConfig.userAdmob = jsonObject.getString("user_admob");
                                        Intent intent = new Intent(getActivity(), LatestVideosActivity.class);
                                        // SINGLE_TOP reuses a LatestVideosActivity already at the
                                        // top instead of stacking a second one. Finishing the host
                                        // removes the sign-in screen from the back stack.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        getActivity().finish();

                                    } else {
                                        signInButton.setEnabled(true);
                                        progressDialog.dismiss();
                                        Toast.makeText(getActivity(), "Problema ao entrar", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    throw new JSONException("Sem response");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                signInButton.setEnabled(true);
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Problema ao enviar dados, tente novamente",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            signInButton.setEnabled(true);
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Problema ao enviar", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null)
                    return;
                // Every Volley error, including timeouts and error status codes, gets the same
                // connectivity message.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Verifique sua conexao com a internet!",
                        Toast.LENGTH_SHORT).show();
                signInButton.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("useremail", email);
                params.put("userpassword", senha);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // Adding request to volley request queue
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity());
        // The queue is created on first use and reused for later attempts. Requests are uncached
        // so each attempt reaches the server rather than replaying a stored reply.
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
