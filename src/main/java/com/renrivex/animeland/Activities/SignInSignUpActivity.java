/*
 * Places the two forms as framework fragments, through getFragmentManager, in their own containers
 * of one layout.
 */
package com.renrivex.animeland.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renrivex.animeland.R;
import com.renrivex.animeland.auth.SignInFragment;
import com.renrivex.animeland.auth.SignUpFragment;

/**
 * E-mail sign-in and sign-up, one form above the other.
 */
public class SignInSignUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_sign_up);
        // After recreation the fragment manager restores both fragments itself, so adding them
        // again would stack duplicate forms.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.sign_in_container, new SignInFragment())
                    .add(R.id.sign_up_container, new SignUpFragment())
                    .commit();
        }
    }
}
