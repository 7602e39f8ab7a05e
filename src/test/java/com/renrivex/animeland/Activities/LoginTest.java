/*
 * Covers LoginActivity's four ways in (Facebook, Google, email and anonymous),
 * SignInSignUpActivity's two forms, and the startup settings check for a returning user, all
 * against the test server. A successful path stores user_id and/or user_email in prefs and
 * AppConfig, finishes the screen and starts LatestVideosActivity. Server answers arrive
 * asynchronously, so those tests poll with waitFor, while validation toasts appear at once. Prefs
 * are cleared before each test because a saved user changes what LoginActivity does on start.
 */
package com.renrivex.animeland.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.AppTest;
import com.renrivex.animeland.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTest {

    @Before
    public void nobodySaved() {
        // Without this, a user_id saved by an earlier test would make LoginActivity take the
        // returning-user path.
        prefs().edit().clear().commit();
    }

    @Test
    public void firstStartShowsTheFourWaysIn() {
        LoginActivity login = launch(LoginActivity.class);
        for (int button : new int[]{R.id.fb, R.id.google, R.id.manualSystem, R.id.anony}) {
            assertEquals(View.VISIBLE, login.findViewById(button).getVisibility());
        }
        // With nobody saved, the screen must wait for a choice instead of going home.
        assertFalse(opened(login, LatestVideosActivity.class));
    }

    @Test
    public void anonymousSavesUserFiveAndGoesHome() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.anony).performClick();
        // The anonymous button always saves user "5" and warns with a toast that starts as shown.
        assertEquals("5", prefs().getString("user_id", null));
        assertTrue(toast().startsWith("O login anonimo nao salva"));
        assertTrue(opened(login, LatestVideosActivity.class));
    }

    @Test
    public void emailSignInNeedsBothFieldsAndTheRightPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.manualSystem).performClick();
        assertTrue(opened(login, SignInSignUpActivity.class));
        String id = newUser("ana_/b@x.com");

        final SignInSignUpActivity screen = launch(SignInSignUpActivity.class);
        View form = screen.findViewById(R.id.sign_in_container);
        EditText password = form.findViewById(R.id.ed_enter_password);
        ((EditText) form.findViewById(R.id.ed_enter_email)).setText("ana b@x.com");
        form.findViewById(R.id.btnSignIn).performClick();
        // Only the email is filled in, so validation fails right away with a toast, before any
        // request.
        assertEquals("Preencha todos os campos...", toast());
        // The wrong password contains "&", the query separator, and must still be rejected.
        password.setText("senha&errada");
        form.findViewById(R.id.btnSignIn).performClick();
        waitFor(() -> "Problema ao entrar".equals(toast()));
        password.setText("senha");
        form.findViewById(R.id.btnSignIn).performClick();
        // A successful sign-in finishes the screen. Saved prefs and AppConfig must both hold the
        // server's id.
        waitFor(screen::isFinishing);
        assertEquals(id, prefs().getString("user_id", null));
        assertEquals(id, AppConfig.userId);
        assertTrue(opened(screen, LatestVideosActivity.class));
    }

    @Test
    public void emailSignUpNeedsEveryFieldAndAFreeEmail() throws Exception {
        // Registers the address first, so the later sign-up with it must fail.
        newUser("taken@x.com");
        final SignInSignUpActivity screen = launch(SignInSignUpActivity.class);
        View form = screen.findViewById(R.id.sign_up_container);
        EditText email = form.findViewById(R.id.ed_enter_email);
        ((EditText) form.findViewById(R.id.ed_first_name)).setText("Bia");
        ((EditText) form.findViewById(R.id.ed_enter_password)).setText("segredo");
        form.findViewById(R.id.btnSignUp).performClick();
        // The email is still empty, so this toast comes at once.
        assertEquals("Preencha todos os campos", toast());
        email.setText("taken@x.com");
        form.findViewById(R.id.btnSignUp).performClick();
        waitFor(() -> "Erro ao cadastrar".equals(toast()));
        email.setText("bia+1@x.com");
        form.findViewById(R.id.btnSignUp).performClick();
        waitFor(screen::isFinishing);
        assertEquals("bia+1@x.com", prefs().getString("user_email", null));
        // In the query, "+" and "@" are percent-encoded, because a bare "+" would be read as a
        // space. The test confirms the new account accepts its password.
        assertTrue(api("user_login&user_email=bia%2B1%40x.com&user_password=segredo").contains("success"));
        assertTrue(opened(screen, LatestVideosActivity.class));
    }

    @Test
    public void signUpAnswerForAClosedScreenIsDropped() throws Exception {
        // The activity is built through a controller so the test can destroy it while the sign-up
        // answer is still pending.
        ActivityController<SignInSignUpActivity> controller = Robolectric.buildActivity(SignInSignUpActivity.class).setup();
        View form = controller.get().findViewById(R.id.sign_up_container);
        ((EditText) form.findViewById(R.id.ed_first_name)).setText("Gil");
        ((EditText) form.findViewById(R.id.ed_enter_email)).setText("gil@x.com");
        ((EditText) form.findViewById(R.id.ed_enter_password)).setText("segredo");
        form.findViewById(R.id.btnSignUp).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        // Polls the server directly for up to 10 s, in 20 ms steps, until the account exists. This
        // shows the request reached the server before the screen is destroyed.
        while (!api("user_login&user_email=gil%40x.com&user_password=segredo").contains("success")) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        // The server has answered; the screen goes before the answer is handed to it.
        controller.destroy();
        final long end = System.currentTimeMillis() + 1000;
        // Keeps waiting for one second after destroy so the late answer can be delivered. The test
        // passes as long as handling it on the destroyed screen throws nothing.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void facebookSignInRegistersTheUserAndGoesHome() throws Exception {
        final LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.fb).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // Feeds back the result the Facebook button asked for. The handler reads the "name" and
        // "email" extras, registers the user and saves the returned id.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "Caio").putExtra("email", "caio@fb.com"));
        waitFor(login::isFinishing);
        assertEquals("caio@fb.com", prefs().getString("user_email", null));
        assertEquals(AppConfig.userId, prefs().getString("user_id", null));
        assertTrue(opened(login, LatestVideosActivity.class));
    }

    @Test
    public void googleSignInNeedsAnAccount() throws Exception {
        final LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.google).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The Google button's request code is pinned to 7. A cancelled result shows the error
        // toast at once and stays on the screen.
        assertEquals(7, request.requestCode);
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Erro ao obter dados, tente um metodo de login diferente.", toast());

        login.findViewById(R.id.google).performClick();
        request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "Duda").putExtra("email", "duda@g.com"));
        waitFor(login::isFinishing);
        assertEquals("duda@g.com", prefs().getString("user_email", null));
        assertTrue(opened(login, LatestVideosActivity.class));
    }

    @Test
    public void returningUserGoesHomeUnlessTheServerStopsIt() throws Exception {
        // A saved email and id "9" make this a returning user, so LoginActivity runs the settings
        // check on start.
        prefs().edit().putString("user_email", "r@x.com").putString("user_id", "9").commit();
        // Reads the settings the app reads, as a single token via the "\A" delimiter. They are
        // kept for comparison and to restore in finally.
        JSONObject settings = new JSONObject(new java.util.Scanner(new java.net.URL(AppConfig.adUrl).openStream()).useDelimiter("\\A").next());
        String adUrl = AppConfig.adUrl;
        try {
            assertGoesHome();
            assertEquals("9", AppConfig.userId);
            assertEquals(settings.getString("appodeal"), AppConfig.appodealKey);

            // An empty settings object and an unreachable loopback URL on port 1 both still send
            // the user home, so a failed or empty check does not block entry.
            server.adSettings(new JSONObject());
            assertGoesHome();
            AppConfig.adUrl = "http://127.0.0.1:1/ad.php";
            assertGoesHome();
            AppConfig.adUrl = adUrl;

            // Mode "maintence" finishes the screen with the maintenance toast and does not go
            // home.
            server.adSettings(new JSONObject().put("mode", "maintence"));
            LoginActivity login = waitForClose();
            assertEquals("Estamos em manutenção no momento, volte mais tarde!", toast());
            assertFalse(opened(login, LatestVideosActivity.class));

            // Mode "v2" finishes with the update toast and opens AppConfig.updateUrl with
            // ACTION_VIEW.
            server.adSettings(new JSONObject().put("mode", "v2"));
            login = waitForClose();
            assertEquals("Atualize o app!!!", toast());
            Intent update = started(login);
            assertEquals(Intent.ACTION_VIEW, update.getAction());
            assertEquals(AppConfig.updateUrl, update.getDataString());
        } finally {
            // The URL and the server's settings are shared by every test, so both are restored
            // even if an assertion fails.
            AppConfig.adUrl = adUrl;
            server.adSettings(settings);
        }
    }

    /**
     * Launches LoginActivity and waits until it finishes. Every startup path tested here ends by
     * finishing the login screen.
     */
    private static LoginActivity waitForClose() throws Exception {
        final LoginActivity login = launch(LoginActivity.class);
        waitFor(login::isFinishing);
        return login;
    }

    private static void assertGoesHome() throws Exception {
        assertTrue(opened(waitForClose(), LatestVideosActivity.class));
    }
}
