package com.velsavo.pubgindianleagues;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.velsavo.pubgindianleagues.activity.LoginActivity;
import com.velsavo.pubgindianleagues.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import leagueserver.LeagueServer;

/**
 * Starts the league server of stubs/ once and drives the app's screens as a user would: type,
 * click, wait for the server's answer, and read what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LeagueTestBase {

    protected LeagueServer server;

    @Before
    public void startServer() {
        // Runs before every test, so each test starts against a reset server.
        server = LeagueServer.start();
        server.reset();
        // The host creates the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.velsavo.pubgindianleagues.com.squareup.picasso");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until no request is loading any more. */
    protected static void awaitServer() {
        // Up to 1000 rounds of 10 ms each, about ten seconds, before the test fails.
        for (int i = 0; i < 1000; i++) {
            // Idling delivers onPostExecute, which dismisses the dialog. The request itself runs
            // on a background thread, hence the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            boolean loading = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only ProgressDialogs count, so an alert left on screen never keeps the loop
                // waiting.
                loading |= dialog instanceof ProgressDialog && dialog.isShowing();
            }
            if (!loading) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("the server did not answer");
    }

    /** The newest alert on screen; a loading dialog shown after it does not hide it. */
    protected static Dialog alert() {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the newest, so the most recent alert still showing wins over older ones.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!(dialogs.get(i) instanceof ProgressDialog) && dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no alert is showing");
    }

    protected static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the alert's button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    protected static void tapAlert(int which) {
        Dialog dialog = alert();
        // Accepts either AlertDialog class. Any other Dialog fails the cast.
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // A button may start a request, so its answer is awaited as for a click.
        awaitServer();
    }

    protected static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        awaitServer();
    }

    /** Fills in the login form and taps Login, waiting for the answer. */
    protected static LoginActivity submitLogin(String username, String password) {
        LoginActivity login = openLogin();
        View form = login.getWindow().getDecorView();
        type(form, R.id.txtUsername, username);
        type(form, R.id.txtPassword, password);
        click(form, R.id.btnLogin);
        return login;
    }

    /** Logs in through the login form and opens the main screen that LoginActivity starts. */
    protected static MainActivity logIn(String username, String password) {
        return openMain(submitLogin(username, password));
    }

    /** Starts the activity that the given one started, as the system would. */
    protected static MainActivity openMain(android.app.Activity from) {
        // getNextStartedActivity takes the intent out of the queue, so a second call returns the
        // next intent or null.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("MainActivity was started", intent != null
                && intent.getComponent().getClassName().equals(MainActivity.class.getName()));
        // Built from the captured intent, so MainActivity gets exactly the intent the app sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for the requests MainActivity starts as it opens.
        awaitServer();
        return main;
    }

    /** Taps a drawer item as a user would, and waits for its screen. */
    protected static void openDrawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        awaitServer();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static Fragment screen(MainActivity main) {
        // Whichever fragment is in content_frame; null until one is shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static View screenView(MainActivity main) {
        return screen(main).getView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
