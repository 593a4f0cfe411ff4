/*
 * Drives a logged-in MainActivity through the profile screens and the drawer: stored user totals,
 * profile editing, password reset, the wallet and withdrawals, statistics and top players, about,
 * contact, share, logout, exit and back handling. Each test opens the profile from the drawer with
 * openProfile, clicks one of its rows and checks the new fragment's views and alert text. Where a
 * test changes data, it also reads the server's stored user afterwards. The helpers sessionCleared
 * and loginStarted together stand for a completed logout: the saved session is gone and
 * LoginActivity has been launched.
 */
package com.velsavo.pubgindianleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velsavo.pubgindianleagues.activity.LoginActivity;
import com.velsavo.pubgindianleagues.activity.MainActivity;
import com.velsavo.pubgindianleagues.fragment.AboutUsFragment;
import com.velsavo.pubgindianleagues.fragment.ContactUsFragment;
import com.velsavo.pubgindianleagues.fragment.PlayFragment;
import com.velsavo.pubgindianleagues.fragment.ProfileEditFragment;
import com.velsavo.pubgindianleagues.fragment.ProfileFragment;
import com.velsavo.pubgindianleagues.fragment.WalletFragment;

import java.time.Duration;

import org.junit.Test;

public class ProfileJobsTest extends LeagueTestBase {

    static View openProfile(MainActivity main) {
        openDrawerItem(main, R.id.menu_profile);
        assertTrue(screen(main) instanceof ProfileFragment);
        return screenView(main);
    }

    /**
     * A completed logout clears the whole "user_data" preferences file, so any key left behind
     * counts as a session still present.
     */
    static boolean sessionCleared() {
        return context().getSharedPreferences("user_data", Context.MODE_PRIVATE).getAll().isEmpty();
    }

    static boolean loginStarted(MainActivity main) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a second call
        // sees the next one or null, not the same LoginActivity intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(LoginActivity.class.getName());
    }

    @Test
    public void profileShowsStoredUserTotalsAndVersion() {
        MainActivity main = logIn("arjun", "arjun123");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The wallet balance shows in the toolbar menu with a rupee sign, before any profile
        // screen is opened.
        assertEquals("₹ 500", toolbar.getMenu().findItem(R.id.menu_wallet_balance).getTitle().toString());

        View profile = openProfile(main);
        assertEquals("arjun@example.com", text(profile, R.id.txtEmail));
        assertEquals("9876543210", text(profile, R.id.txtMobile));
        assertEquals("Arjun", text(profile, R.id.txtFullName));
        assertEquals("Balance: 500", text(profile, R.id.walletBalance));
        // The server's userOut counts only finished matches the user joined: 2 matches, with kills
        // and won amounts summed over those same entries.
        assertEquals("2", text(profile, R.id.matchesPlayed));
        assertEquals("8", text(profile, R.id.totalKill));
        assertEquals("₹ 210", text(profile, R.id.amountWon));
        assertEquals("App Version: v1.0", text(profile, R.id.appVersionDisplay));
    }

    @Test
    public void editProfileListsMissingFieldsThenSavesAndReloads() throws Exception {
        MainActivity main = logIn("arjun", "arjun123");
        click(openProfile(main), R.id.myProfileLayout);
        assertTrue(screen(main) instanceof ProfileEditFragment);
        View form = screenView(main);
        assertEquals("arjun@example.com", text(form, R.id.txtEmail));
        // The server stores the date of birth as 1998-04-12, and the form shows it as
        // day/month/year.
        assertEquals("12/04/1998", text(form, R.id.txtDOB));
        assertFalse(form.findViewById(R.id.txtPasswordLayout).isShown());

        type(form, R.id.txtMobile, "");
        type(form, R.id.txtFullName, "");
        click(form, R.id.btnRegister);
        // Both empty fields are reported in one alert, mobile first, with their messages separated
        // by a newline.
        assertEquals("Please enter Mobile Number\nPlease enter your full name", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);

        type(form, R.id.txtMobile, "9000000001");
        type(form, R.id.txtFullName, "Arjun Rao");
        click(form, R.id.btnRegister);
        assertEquals("Profile updated successfully", alertMessage());
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen(main) instanceof ProfileFragment);
        assertEquals("Arjun Rao", text(screenView(main), R.id.txtFullName));
        // The saved date goes back to the server in year-month-day form even though the form shows
        // it day first.
        assertEquals("1998-04-12", server.user("arjun").getString("dob"));
        assertEquals("9000000001", server.user("arjun").getString("mobile"));
    }

    @Test
    public void resetPasswordChecksFieldsThenLogsOut() throws Exception {
        MainActivity main = logIn("arjun", "arjun123");
        click(openProfile(main), R.id.resetPasswordLayout);
        View form = screenView(main);
        click(form, R.id.btnSubmit);
        // With both fields empty, the first check fails before the fields are compared.
        assertEquals("Please enter both new password and confirm password", alertMessage());
        type(form, R.id.txtPassword, "newpass1");
        type(form, R.id.txtConfirmPassword, "newpass2");
        click(form, R.id.btnSubmit);
        assertEquals("New Password & Confirm Password should be same", alertMessage());

        type(form, R.id.txtPassword, "newpass5");
        type(form, R.id.txtConfirmPassword, "newpass5");
        click(form, R.id.btnSubmit);
        assertEquals("Password changed successfully", alertMessage());
        // the full MD5 hex, its leading zero kept
        assertEquals("0536309e0572041a6436c7914550456a", server.user("arjun").getString("password"));
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // Confirming the success alert logs out: the session is cleared and LoginActivity starts.
        assertTrue(sessionCleared() && loginStarted(main));

        submitLogin("arjun", "arjun123");
        // The server's login compares the submitted password string with the stored one exactly,
        // so after the change the old password is refused.
        assertEquals("Invalid username or password", alertMessage());
        assertTrue(screen(logIn("arjun", "newpass5")) instanceof PlayFragment);
    }

    @Test
    public void walletShowsTransactionsAndWithdraws() throws Exception {
        MainActivity main = logIn("arjun", "arjun123");
        click(openProfile(main), R.id.myWalletLayout);
        assertTrue(screen(main) instanceof WalletFragment);
        View wallet = screenView(main);
        ListView list = wallet.findViewById(R.id.list);
        // Four transactions in all. The server lists them newest first by their datetime string.
        assertEquals(4, list.getAdapter().getCount());
        // newest first: the debit of the last join, then the credit of the winnings
        assertEquals("DR", text(list.getChildAt(0), R.id.thumbnail));
        assertEquals("CR", text(list.getChildAt(1), R.id.thumbnail));

        click(wallet, R.id.btnWithdraw);
        // An empty amount is refused with a string resource message.
        assertEquals(context().getString(R.string.empty_amount_msg), alertMessage());
        type(wallet, R.id.txtAmount, "1000");
        click(wallet, R.id.btnWithdraw);
        // 1000 is more than the 500 balance, so the server's withdraw refuses it and the balance
        // is unchanged.
        assertEquals("Insufficient wallet balance", alertMessage());
        type(wallet, R.id.txtAmount, "100");
        click(wallet, R.id.btnWithdraw);
        // The server's money turns 100.0 into the int 100, so the message reads "100" and not
        // "100.0".
        assertEquals("Withdrawal of 100 requested", alertMessage());
        // 500 less the 100 withdrawn leaves 400, and the withdrawal is recorded as a debit.
        assertEquals(400, server.user("arjun").getInt("wallet_balance"));
    }

    @Test
    public void statisticsAndTopPlayersTables() {
        MainActivity main = logIn("arjun", "arjun123");
        click(openProfile(main), R.id.myStatisticsLayout);
        // a header row, then the two finished matches arjun played
        TableLayout statistics = screenView(main).findViewById(R.id.table_main);
        assertEquals(3, statistics.getChildCount());

        click(openProfile(main), R.id.topPlayersLayout);
        TableLayout players = screenView(main).findViewById(R.id.table_main);
        // A header row and then one row for each stored user, so 3 users give 4 rows.
        assertEquals(4, players.getChildCount());
        // The server sorts players by total won amount, highest first, so arjun is the first row
        // after the header, read from its second cell.
        assertEquals("arjun", ((TextView) ((ViewGroup) players.getChildAt(1)).getChildAt(1)).getText().toString());
    }

    @Test
    public void aboutAndContactFromDrawerAndProfile() {
        MainActivity main = logIn("arjun", "arjun123");
        openDrawerItem(main, R.id.menu_contact_us);
        assertTrue(screen(main) instanceof ContactUsFragment);
        assertEquals(context().getString(R.string.contact_us_text), text(screenView(main), R.id.contactUsText));

        click(openProfile(main), R.id.customerSupportLayout);
        assertTrue(screen(main) instanceof ContactUsFragment);
        click(openProfile(main), R.id.aboutUsLayout);
        assertTrue(screen(main) instanceof AboutUsFragment);
        assertEquals(context().getString(R.string.about_us_text), text(screenView(main), R.id.aboutUsText));
    }

    @Test
    public void shareCarriesStoreUrlWithPackageName() {
        MainActivity main = logIn("arjun", "arjun123");
        click(openProfile(main), R.id.shareLayout);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // A chooser intent carries the real share intent in EXTRA_INTENT, so the text is read from
        // there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context().getString(R.string.play_store_url) + "com.velsavo.pubgindianleagues",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutNoKeepsScreenYesClearsSessionAndExitFinishes() {
        MainActivity main = logIn("arjun", "arjun123");
        openDrawerItem(main, R.id.menu_logout);
        // Declining the logout alert leaves the screen, the session and the activity as they were.
        tapAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen(main) instanceof PlayFragment);
        assertFalse(sessionCleared() || main.isFinishing());
        openDrawerItem(main, R.id.menu_logout);
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        // Confirming the alert also finishes MainActivity, so back cannot return to it.
        assertTrue(sessionCleared() && loginStarted(main) && main.isFinishing());

        main = logIn("arjun", "arjun123");
        click(openProfile(main), R.id.logoutLayout);
        tapAlert(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen(main) instanceof ProfileFragment);
        click(screenView(main), R.id.logoutLayout);
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sessionCleared() && loginStarted(main) && main.isFinishing());

        main = logIn("arjun", "arjun123");
        openDrawerItem(main, R.id.menu_exit);
        tapAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backReturnsToPreviousScreenThenOpensDrawer() {
        MainActivity main = logIn("arjun", "arjun123");
        click(openProfile(main), R.id.aboutUsLayout);
        // With a previous screen on the stack, back returns to it and the drawer stays closed.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(main) instanceof ProfileFragment);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        // the drawer slides in as frames are drawn, which is the host's part here
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(GravityCompat.START); frame++) {
            // Each pass advances the clock by one 16 ms frame and calls computeScroll to step the
            // drawer's settling; 100 passes cap the wait at 1.6 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
