/*
 * Shows the full result of one finished match: its header details plus two tables, one for the
 * winners and one for every participant. The caller must pass the match and both JSON arrays
 * through the three setters before the view is created, because onCreateView calls initialize,
 * which reads them at once. Each table gets a header row from setTableHeaders followed by one row
 * per array element from setTableData. All rows share the four column layout objects, so the
 * columns line up across the header and data rows and across both tables.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.Match;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultDetailsFragment extends Fragment {

    public static final String TAG = "ResultDetailsFragment";

    View view;
    Context mContext;
    SharedPreferences sharedPreferences;

    TextView matchTitle, matchDate, matchTime, winPrize, perKillPrice, entryFee;
    TableLayout tableWinner, tableFullResult;

    /**
     * Set only through the setters and read only in initialize; nothing here loads them itself.
     */
    Match match;
    JSONArray matchParticipants, winners;

    /**
     * Width 0 with weights 0.1, 0.6, 0.15 and 0.15 (total 1.0) splits each row's width by ratio,
     * so on a 1000 px row the name column gets about 600 px; one instance per column is reused by
     * every row in both tables.
     */
    TableRow.LayoutParams rankParams        = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
    TableRow.LayoutParams nameParams        = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.6f);
    TableRow.LayoutParams killsParams       = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.15f);
    TableRow.LayoutParams winningParams     = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.15f);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_result_details,container,false);

        setHasOptionsMenu(true);

        mContext = getContext();

        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        initialize();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.menu_result);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Must be called before the fragment's view is created, or initialize will dereference a null
     * match.
     */
    public void setMatchDetails(Match matchDetails) {
        this.match = matchDetails;
    }

    public void setMatchParticipants(JSONArray matchParticipants) {
        this.matchParticipants = matchParticipants;
    }

    public void setWinners(JSONArray winners) {
        this.winners = winners;
    }

    /**
     * Looks up the views, fills the match summary, then builds both tables; it runs inside
     * onCreateView, so the view must already be inflated.
     */
    private void initialize() {
        matchTitle   = view.findViewById(R.id.matchTitle);
        matchDate   = view.findViewById(R.id.matchDate);
        matchTime   = view.findViewById(R.id.matchTime);
        winPrize   = view.findViewById(R.id.winPrize);
        perKillPrice   = view.findViewById(R.id.perKillPrice);
        entryFee   = view.findViewById(R.id.entryFee);

        tableWinner   = view.findViewById(R.id.tableWinner);
        tableFullResult   = view.findViewById(R.id.tableFullResult);

        // There is no try here, so a null match throws NullPointerException out of onCreateView.
        matchTitle.setText(match.getMatchTitle());
        matchDate.setText(match.getMatchDate());
        matchTime.setText(match.getMatchTime());
        // Each amount is shown as the rupee symbol string, a space, then the value, for example
        // "<symbol> 500" for a winning price of 500.
        winPrize.setText(getString(R.string.rupee_symbol) + " " + match.getWinningPrice());
        perKillPrice.setText(getString(R.string.rupee_symbol) + " " + match.getPerKillPrice());
        entryFee.setText(getString(R.string.rupee_symbol) + " " + match.getEntryFee());

        // The header has to be added before the data, since rows appear in the order they are
        // added.
        setTableHeaders(tableWinner);
        setTableData(tableWinner, winners);

        setTableHeaders(tableFullResult);
        setTableData(tableFullResult, matchParticipants);
    }

    /**
     * Appends one header row with the columns "#", "Player Name", "Kills" and "Winning" in white
     * on the dark blue colour resource; it only adds, so calling it twice gives two header rows.
     */
    private void setTableHeaders(TableLayout table) {
        TableRow tablerow = new TableRow(mContext);

        TextView textViewRank = new TextView(mContext);
        textViewRank.setText("#");
        textViewRank.setTextColor(Color.WHITE);
        textViewRank.setLayoutParams(rankParams);
        textViewRank.setGravity(Gravity.CENTER_HORIZONTAL);
        tablerow.addView(textViewRank);

        TextView textViewPlayerName = new TextView(mContext);
        textViewPlayerName.setText("Player Name");
        textViewPlayerName.setTextColor(Color.WHITE);
        textViewPlayerName.setLayoutParams(nameParams);
        tablerow.addView(textViewPlayerName);

        TextView textViewPlayerKills = new TextView(mContext);
        textViewPlayerKills.setText("Kills");
        textViewPlayerKills.setTextColor(Color.WHITE);
        textViewPlayerKills.setLayoutParams(killsParams);
        textViewPlayerKills.setGravity(Gravity.CENTER_HORIZONTAL);
        tablerow.addView(textViewPlayerKills);

        TextView textViewWinningPrice = new TextView(mContext);
        textViewWinningPrice.setText("Winning");
        textViewWinningPrice.setTextColor(Color.WHITE);
        textViewWinningPrice.setLayoutParams(winningParams);
        textViewWinningPrice.setGravity(Gravity.CENTER_HORIZONTAL);
        tablerow.addView(textViewWinningPrice);

        tablerow.setBackgroundColor(getResources().getColor(R.color.colorBlueDark));
        tablerow.setPadding(10, 5, 5, 10);
        table.addView(tablerow);
    }

    /**
     * Appends one row per JSON object, in array order; the rank column is the position in the
     * array, not a value read from the data.
     */
    private void setTableData(TableLayout table, JSONArray jsonArray) {
        try {
            // A null array throws NullPointerException inside the try, so the table keeps only its
            // header and the error is logged.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                TableRow tablerow = new TableRow(mContext);

                TextView textViewRank = new TextView(mContext);
                // Rank is the 1-based index: the third object in the array shows "3".
                textViewRank.setText((i+1) + "");
                textViewRank.setTextColor(Color.DKGRAY);
                textViewRank.setGravity(Gravity.START);
                textViewRank.setPadding(2, 2, 2, 2);
                textViewRank.setLayoutParams(rankParams);
                textViewRank.setGravity(Gravity.CENTER_HORIZONTAL);
                tablerow.addView(textViewRank);

                TextView textViewPlayerName = new TextView(mContext);
                // getString throws JSONException if "username" is missing; the loop stops there,
                // but rows already added stay in the table.
                textViewPlayerName.setText(jsonObject.getString("username"));
                textViewPlayerName.setTextColor(Color.DKGRAY);
                textViewPlayerName.setGravity(Gravity.START);
                textViewPlayerName.setPadding(2, 2, 2, 2);
                textViewPlayerName.setLayoutParams(nameParams);
                tablerow.addView(textViewPlayerName);

                TextView textViewPlayerKills = new TextView(mContext);
                // total_kills is shown as text, so a numeric value such as 4 appears as "4".
                textViewPlayerKills.setText(jsonObject.getString("total_kills"));
                textViewPlayerKills.setTextColor(Color.DKGRAY);
                textViewPlayerKills.setGravity(Gravity.START);
                textViewPlayerKills.setPadding(2, 2, 2, 2);
                textViewPlayerKills.setLayoutParams(killsParams);
                textViewPlayerKills.setGravity(Gravity.CENTER_HORIZONTAL);
                tablerow.addView(textViewPlayerKills);

                TextView textViewWinningPrice = new TextView(mContext);
                // Missing "won_amount" also ends the loop through the catch below.
                textViewWinningPrice.setText(getString(R.string.rupee_symbol) + " " + jsonObject.getString("won_amount"));
                textViewWinningPrice.setTextColor(Color.DKGRAY);
                textViewWinningPrice.setGravity(Gravity.START);
                textViewWinningPrice.setPadding(2, 2, 2, 2);
                textViewWinningPrice.setLayoutParams(winningParams);
                textViewWinningPrice.setGravity(Gravity.CENTER_HORIZONTAL);
                tablerow.addView(textViewWinningPrice);

                tablerow.setPadding(10, 5, 5, 10);
                table.addView(tablerow);
            }
        }catch (Exception ex){
            // Errors are only logged, so the user sees a partly filled or header-only table with
            // no alert.
            Log.e(TAG, "setTableData exception = " + ex.getMessage());
            ex.printStackTrace();
        }
    }

}
