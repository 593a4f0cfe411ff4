/*
 * Drives a logged-in MainActivity under Robolectric through the match screens: the play cards,
 * match and result details, joining from a card or from details, the drawer's match lists and the
 * notification list. Each test starts with logIn, then opens a screen by clicking a card, a button
 * or a drawer item and reads the visible views of the fragment now on screen. Where a click makes
 * a request, awaitServer is called before the next screen is checked. The join test also reads the
 * server's stored user and match afterwards, so it checks the effect on the data as well as on the
 * screen.
 */
package com.velsavo.pubgindianleagues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import com.velsavo.pubgindianleagues.activity.MainActivity;
import com.velsavo.pubgindianleagues.fragment.CheckBalanceFragment;
import com.velsavo.pubgindianleagues.fragment.MatchDetailsFragment;
import com.velsavo.pubgindianleagues.fragment.NotificationFragment;
import com.velsavo.pubgindianleagues.fragment.OngoingFragment;
import com.velsavo.pubgindianleagues.fragment.ParticipatedFragment;
import com.velsavo.pubgindianleagues.fragment.PlayFragment;
import com.velsavo.pubgindianleagues.fragment.ResultDetailsFragment;
import com.velsavo.pubgindianleagues.fragment.ResultFragment;

import org.junit.Test;

public class MatchJobsTest extends LeagueTestBase {

    static RecyclerView matchList(MainActivity main) {
        return screenView(main).findViewById(R.id.matchRecyclerView);
    }

    /** The card of the match with this title, scrolled into view as a user would. */
    static View card(MainActivity main, String title) {
        RecyclerView list = matchList(main);
        // RecyclerView only creates views for rows near the visible area, so each position is
        // scrolled to in turn before its children are searched.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            // Idling the main looper lets the scroll and the resulting layout run; without it the
            // children would still be the rows from before the scroll.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only attached children are checked, so a title that never comes into view on any
                // scroll gives the AssertionError below.
                if (text(list.getChildAt(i), R.id.card_view_title).equals(title)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** A card bound to the match at position from, then reused for the one at to, as scrolling does. */
    static View reusedCard(MainActivity main, int from, int to) {
        RecyclerView list = matchList(main);
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 is passed as is. Binding the same holder twice imitates recycling: any view
        // set while binding position from and not set again while binding to keeps the first
        // match's state.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return holder.itemView;
    }

    @Test
    public void playCardsShowSeatsJoinAndPicture() {
        MainActivity main = logIn("arjun", "arjun123");
        // The play list comes from the server's matchList, which keeps matches whose match_status
        // equals "upcoming" ignoring case.
        assertEquals(4, matchList(main).getAdapter().getItemCount());

        View joined = card(main, "Sunday Squad Cup");
        assertTrue(shown(joined, R.id.card_view_image));
        // With 100 seats and 99 left, one seat is taken, which gives "1/100" and a progress of 1.
        assertEquals("99 Spots Left. Hurry!!", text(joined, R.id.seats_remain));
        assertEquals("1/100", text(joined, R.id.seats_status));
        assertEquals(1, ((ProgressBar) joined.findViewById(R.id.progress_view)).getProgress());
        assertTrue(!shown(joined, R.id.btnJoin) && shown(joined, R.id.txtMatchFull));
        assertEquals("Joined", text(joined, R.id.txtMatchFull));

        View open = card(main, "Evening Solo Clash");
        assertTrue(!shown(open, R.id.card_view_image) && shown(open, R.id.btnJoin));
        assertEquals("Spots Available. Hurry!!", text(open, R.id.seats_remain));

        View full = card(main, "Midweek Full House");
        assertEquals("No Spots Available!", text(full, R.id.seats_remain));
        assertTrue(!shown(full, R.id.btnJoin) && shown(full, R.id.txtMatchFull));
        // the joined match's card, reused for the full one
        assertEquals("Match Full", text(reusedCard(main, 0, 3), R.id.txtMatchFull));
    }

    @Test
    public void cardOpensDetailsWithRoomAndParticipants() {
        MainActivity main = logIn("arjun", "arjun123");
        card(main, "Sunday Squad Cup").findViewById(R.id.card_match_layout).performClick();
        awaitServer();
        assertTrue(screen(main) instanceof MatchDetailsFragment);
        View details = screenView(main);
        assertTrue(shown(details, R.id.roomDetailsLayout));
        assertEquals("4471203", text(details, R.id.roomIDText));
        assertEquals("cup20", text(details, R.id.roomPasswordText));
        // each <li> of about_match is one bullet item
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.aboutMatchBulletList)).getAdapter().getItemCount());

        // Participants are loaded only on demand; after the click the list shows and the load
        // button is hidden.
        click(details, R.id.loadParticipantsBtn);
        details = screenView(main);
        RecyclerView participants = details.findViewById(R.id.matchParticipants);
        assertTrue(participants.isShown() && !shown(details, R.id.loadParticipantsBtn));
        // arjun is the only participant of this match, so the list has one row.
        assertEquals(1, participants.getAdapter().getItemCount());
        assertEquals("arjun", text(participants.getChildAt(0), R.id.participantUsername));
    }

    @Test
    public void joinFromCardTakesFeeAndSeat() throws Exception {
        MainActivity main = logIn("arjun", "arjun123");
        card(main, "Evening Solo Clash").findViewById(R.id.btnJoin).performClick();
        awaitServer();
        assertTrue(screen(main) instanceof CheckBalanceFragment);
        click(screenView(main), R.id.btnJoin);

        assertEquals("You have joined Evening Solo Clash", alertMessage());
        // Join moves through CheckBalanceFragment, and only its own join button sends the request;
        // the server's joinMatch then debits the entry fee and takes one seat.
        assertEquals(450, server.user("arjun").getInt("wallet_balance"));
        assertEquals(99, server.match(2).getInt("seats_left"));
        assertTrue(screen(main) instanceof PlayFragment);
        // Back on the play list, the card for the same match now shows Joined in place of the join
        // button.
        assertEquals("Joined", text(card(main, "Evening Solo Clash"), R.id.txtMatchFull));
    }

    @Test
    public void lowBalanceGetsNoJoinFromDetails() throws Exception {
        // The server compares status ignoring case, so this capitalised value still puts the match
        // on the play list.
        server.match(2).put("match_status", "Upcoming");
        MainActivity main = logIn("meera", "meera123");
        card(main, "Evening Solo Clash").findViewById(R.id.card_match_layout).performClick();
        awaitServer();
        assertTrue(shown(screenView(main), R.id.btnJoin));
        click(screenView(main), R.id.btnJoin);
        View check = screenView(main);
        assertTrue(screen(main) instanceof CheckBalanceFragment);
        // meera's balance does not cover the fee, so the check screen shows lowBalanceText and
        // offers no join button.
        assertTrue(!shown(check, R.id.btnJoin) && shown(check, R.id.lowBalanceText));
    }

    @Test
    public void drawerListsAndResultDetails() {
        MainActivity main = logIn("arjun", "arjun123");
        openDrawerItem(main, R.id.menu_ongoing);
        assertTrue(screen(main) instanceof OngoingFragment);
        // Ongoing lists only matches whose status is ongoing, and participated lists every match
        // arjun has joined, whatever its status.
        assertEquals(1, matchList(main).getAdapter().getItemCount());

        openDrawerItem(main, R.id.menu_participated);
        assertTrue(screen(main) instanceof ParticipatedFragment);
        assertEquals(3, matchList(main).getAdapter().getItemCount());

        openDrawerItem(main, R.id.menu_result);
        assertTrue(screen(main) instanceof ResultFragment);
        card(main, "Saturday Squad Cup").findViewById(R.id.card_match_layout).performClick();
        awaitServer();
        assertTrue(screen(main) instanceof ResultDetailsFragment);
        View result = screenView(main);
        // a header row, then the winners (arjun alone won) and every participant
        assertEquals(2, ((TableLayout) result.findViewById(R.id.tableWinner)).getChildCount());
        assertEquals(3, ((TableLayout) result.findViewById(R.id.tableFullResult)).getChildCount());

        // kabir played the first finished match only; its card, reused for the second
        main = logIn("kabir", "kabir123");
        openDrawerItem(main, R.id.menu_result);
        assertEquals("Not Joined", text(reusedCard(main, 0, 1), R.id.forResultNotJoined));
    }

    @Test
    public void notificationsListAndEmptyState() {
        MainActivity main = logIn("arjun", "arjun123");
        openDrawerItem(main, R.id.menu_notification);
        assertTrue(screen(main) instanceof NotificationFragment);
        // arjun has two stored notifications.
        assertEquals(2, ((ListView) screenView(main).findViewById(R.id.list)).getAdapter().getCount());

        main = logIn("meera", "meera123");
        openDrawerItem(main, R.id.menu_notification);
        // With no notifications, meera sees the empty-state layout with its message in place of
        // the list.
        assertTrue(shown(screenView(main), R.id.noDataLayout));
        assertEquals(context().getString(R.string.no_notification_found), text(screenView(main), R.id.messageTitle));
    }
}
