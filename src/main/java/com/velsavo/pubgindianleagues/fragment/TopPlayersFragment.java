/*
 * Shows a ranking table of players and their total winnings. The caller supplies the rows through
 * setTableData before the view is created, and onCreateView calls initialize, which adds a header
 * row and then one row per entry to the table_main table. Positions are taken from list order, so
 * the caller decides the ranking; nothing here sorts. All row building is inside one try block, so
 * a null list or a missing key leaves the rows built so far and only prints the stack trace.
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

import java.util.List;

import org.json.JSONObject;

public class TopPlayersFragment extends Fragment {

    public static final String TAG = "TopPlayersFragment";

    View view;
    Context mContext;
    SharedPreferences sharedPreferences;

    /**
     * Each element must hold "username" and "total_won_amount"; set only through setTableData.
     */
    List<JSONObject> listTopPlayers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This uses the statistics layout and relies only on its table_main view.
        view = inflater.inflate(R.layout.fragment_statistics,container,false);

        setHasOptionsMenu(true);

        mContext = getContext();

        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        initialize();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.menu_top_players);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Stores the list for initialize; it must be called before onCreateView, and calling it later
     * does not redraw the table.
     */
    public void setTableData(List<JSONObject> listTopPlayers) {
        this.listTopPlayers = listTopPlayers;
    }

    /**
     * Builds the header and then the data rows in one pass; it runs once per view creation.
     */
    private void initialize() {
        try {
            TableLayout table = view.findViewById(R.id.table_main);
            TableRow tablerow = new TableRow(mContext);

            // Three columns weighted 0.2, 0.6 and 0.2 (total 1.0), so on a 1000 px row the name
            // column takes about 600 px.
            TableRow.LayoutParams positionParams    = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
            TableRow.LayoutParams nameParams        = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.6f);
            TableRow.LayoutParams winningParams     = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);

            TextView textViewRank = new TextView(mContext);
            textViewRank.setText("Position");
            textViewRank.setTextColor(Color.WHITE);
            textViewRank.setLayoutParams(positionParams);
            textViewRank.setGravity(Gravity.CENTER_HORIZONTAL);
            tablerow.addView(textViewRank);

            TextView textViewPlayerName = new TextView(mContext);
            textViewPlayerName.setText("Player Name");
            textViewPlayerName.setTextColor(Color.WHITE);
            textViewPlayerName.setLayoutParams(nameParams);
            tablerow.addView(textViewPlayerName);

            TextView textViewWinningPrice = new TextView(mContext);
            textViewWinningPrice.setText("Winning");
            textViewWinningPrice.setTextColor(Color.WHITE);
            textViewWinningPrice.setLayoutParams(winningParams);
            textViewWinningPrice.setGravity(Gravity.CENTER_HORIZONTAL);
            tablerow.addView(textViewWinningPrice);

            // The header row uses the red colour resource to set it apart from the data rows.
            tablerow.setBackgroundColor(getResources().getColor(R.color.colorRedPrimary));
            tablerow.setPadding(10, 5, 5, 10);

            table.addView(tablerow);

            // A null list throws NullPointerException here, caught below, so only the header row
            // is shown.
            for(int i = 0; i < listTopPlayers.size(); i++) {
                JSONObject object = listTopPlayers.get(i);
                // Every entry is written to the error log as JSON before its row is built.
                Log.e(TAG, "object = "+object.toString());
                tablerow = new TableRow(mContext);

                textViewRank = new TextView(mContext);
                // The position is the 1-based index in the list: the first entry shows "1".
                textViewRank.setText((i+1) + "");
                textViewRank.setTextColor(Color.WHITE);
                textViewRank.setGravity(Gravity.START);
                textViewRank.setPadding(2, 2, 2, 2);
                textViewRank.setLayoutParams(positionParams);
                textViewRank.setGravity(Gravity.CENTER_HORIZONTAL);
                tablerow.addView(textViewRank);

                textViewPlayerName = new TextView(mContext);
                // getString throws JSONException if "username" is missing, which ends the loop.
                textViewPlayerName.setText(object.getString("username"));
                textViewPlayerName.setTextColor(Color.WHITE);
                textViewPlayerName.setGravity(Gravity.START);
                textViewPlayerName.setPadding(2, 2, 2, 2);
                textViewPlayerName.setLayoutParams(nameParams);
                tablerow.addView(textViewPlayerName);

                textViewWinningPrice = new TextView(mContext);
                // Shown as the rupee symbol string, a space, then total_won_amount, for example
                // "<symbol> 1200".
                textViewWinningPrice.setText(getString(R.string.rupee_symbol)+" "+
                        object.getString("total_won_amount"));
                textViewWinningPrice.setTextColor(Color.WHITE);
                textViewWinningPrice.setGravity(Gravity.START);
                textViewWinningPrice.setPadding(2, 2, 2, 2);
                textViewWinningPrice.setLayoutParams(winningParams);
                textViewWinningPrice.setGravity(Gravity.CENTER_HORIZONTAL);
                tablerow.addView(textViewWinningPrice);

                tablerow.setPadding(10, 5, 5, 10);
                // Each row is appended right away, so rows before a failing entry stay visible.
                table.addView(tablerow);
            }
        } catch (Exception ex) {
            // The user gets no message; the table just ends early.
            ex.printStackTrace();
        }
    }

}
