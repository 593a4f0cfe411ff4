/*
 * Drives LoginActivity through the base class helpers against the local league server and checks
 * only what a user sees: alerts, whether the form is still shown, and whether MainActivity was
 * started. Session cases write "user_data" directly before the activity is built, since onCreate
 * reads it at once; failure cases change connectivity or call ApiCallHandler directly.
 */
package com.velsavo.pubgindianleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.velsavo.pubgindianleagues.activity.LoginActivity;
import com.velsavo.pubgindianleagues.activity.MainActivity;
import com.velsavo.pubgindianleagues.fragment.PlayFragment;
import com.velsavo.pubgindianleagues.helper.ApiCallHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import leagueserver.LeagueServer;

public class LoginActivityTest extends LeagueTestBase {

    @Test
    public void emptyFieldGivesAlertAndSendsNothing() {
        LoginActivity login = openLogin();
        View form = login.getWindow().getDecorView();
        assertTrue(form.findViewById(R.id.txtUsername).isShown());
        // Only the username is filled, so login() stops at the empty-field alert before any
        // request.
        type(form, R.id.txtUsername, "arjun");
        click(form, R.id.btnLogin);
        assertEquals(context().getString(R.string.empty_login_msg), alertMessage());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void activeSessionOpensMainWithToolbarAndDrawer() {
        // The test expects a subscription ending today to still count as active.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        context().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
                .putString("token", "t").putString("userId", "1")
                .putString("subscription_end_date", today).commit();
        LoginActivity login = openLogin();
        // Finishing already after setup shows goToMain ran inside onCreate.
        assertTrue(login.isFinishing());
        MainActivity main = openMain(login);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown());
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Nine drawer items, with the play item checked as the first screen.
        assertEquals(9, drawer.size());
        assertTrue(drawer.findItem(R.id.menu_play).isChecked());
    }

    @Test
    public void rightPasswordLandsOnPlayListWrongOneShowsServerMessage() {
        // A failed attempt stores nothing, so the login that follows starts from empty
        // preferences.
        submitLogin("arjun", "wrong");
        assertEquals("Invalid username or password", alertMessage());

        MainActivity main = logIn("arjun", "arjun123");
        assertTrue(screen(main) instanceof PlayFragment);
        assertEquals(context().getString(R.string.menu_play), main.getTitle().toString());
    }

    @Test
    public void expiredSubscriptionKeepsTheLoginForm() {
        context().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
                .putString("token", "t").putString("userId", "1")
                .putString("subscription_end_date", "2025-06-30").commit();
        LoginActivity login = openLogin();
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void noNetworkAlertsAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the handler is expected to cancel in onPreExecute, so no
        // request reaches the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = submitLogin("arjun", "arjun123");
        assertEquals("Please check your internet connection", alertMessage());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void answerThatIsNotJsonShowsErrorAndKeepsScreen() {
        MainActivity main = logIn("arjun", "arjun123");
        // Called with no argument, so the GET carries no body; the unknown path is expected to
        // answer with something that is not a JSON object, which makes doInBackground return null.
        new ApiCallHandler("GET", "http://127.0.0.1:" + LeagueServer.PORT + "/api/unknown", main, 2).execute();
        awaitServer();
        assertEquals(context().getString(R.string.exception_msg), alertMessage());
        // The null answer returns before afterReceivingData, so the play screen stays.
        assertTrue(screen(main) instanceof PlayFragment);
    }
}
