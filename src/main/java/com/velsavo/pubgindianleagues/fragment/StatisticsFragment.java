/*
 * Shows the user's own match history as a table: a header row, then one row per match with its
 * info, the fee paid and the amount won. The caller must pass the list through setTableData before
 * the view is created, because onCreateView calls initialize, which reads it straight away.
 * initialize builds every row in code inside one try block, so any missing key or a null list
 * stops the table where it was and only prints the stack trace.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class StatisticsFragment extends Fragment {

    public static final String TAG = "StatisticsFragment";

    View view;
    Context mContext;
    SharedPreferences sharedPreferences;

    /**
     * Set only through setTableData; each element must hold match_title, match_date, match_time,
     * entry_fee and won_amount.
     */
    List<JSONObject> listStatistics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

        getActivity().setTitle(R.string.menu_my_statistics);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only stores the list; the table is drawn from it when the view is created, so calling this
     * later does not refresh an existing view.
     */
    public void setTableData(List<JSONObject> listStatistics) {
        this.listStatistics = listStatistics;
    }

    /**
     * Adds the header first, then the data rows, to the table_main TableLayout of the inflated
     * layout.
     */
    private void initialize() {
        try {
            TableLayout table = view.findViewById(R.id.table_main);
            TableRow tablerow = new TableRow(mContext);

            // Weights 0.1, 0.6, 0.15 and 0.15 sum to 1.0, so with width 0 the columns split the
            // row by these ratios; the same four objects are reused for every row so the columns
            // align.
            TableRow.LayoutParams rankParams        = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
            TableRow.LayoutParams infoParams        = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.6f);
            TableRow.LayoutParams paidParams        = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.15f);
            TableRow.LayoutParams wonParams         = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.15f);

            TextView textViewRank = new TextView(mContext);
            textViewRank.setText("#");
            textViewRank.setTextColor(Color.WHITE);
            textViewRank.setLayoutParams(rankParams);
            textViewRank.setGravity(Gravity.CENTER_HORIZONTAL);
            tablerow.addView(textViewRank);

            TextView textViewMatchInfo = new TextView(mContext);
            textViewMatchInfo.setText("Match Info");
            textViewMatchInfo.setTextColor(Color.WHITE);
            textViewMatchInfo.setLayoutParams(infoParams);
            tablerow.addView(textViewMatchInfo);

            TextView textViewPaid = new TextView(mContext);
            textViewPaid.setText("Paid");
            textViewPaid.setTextColor(Color.WHITE);
            textViewPaid.setLayoutParams(paidParams);
            textViewPaid.setGravity(Gravity.CENTER_HORIZONTAL);
            tablerow.addView(textViewPaid);

            TextView textViewWon = new TextView(mContext);
            textViewWon.setText("Won");
            textViewWon.setTextColor(Color.WHITE);
            textViewWon.setLayoutParams(wonParams);
            textViewWon.setGravity(Gravity.CENTER_HORIZONTAL);
            tablerow.addView(textViewWon);

            // The header uses the green colour resource, with white text like the data rows.
            tablerow.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            tablerow.setPadding(10, 5, 5, 10);

            // The header is added before the loop, so it is the first row.
            table.addView(tablerow);

            // A null list throws NullPointerException, which the catch handles, so only the header
            // is shown.
            for(int i = 0; i < listStatistics.size(); i++) {
                JSONObject object = listStatistics.get(i);

                // Builds a two-line cell, for example title "Finals", date "12-05", time "18:00"
                // gives "Finals" then "Played on: 12-05 18:00"; getString throws JSONException if
                // any of the three keys is missing.
                String matchInfo = object.getString("match_title")+"\nPlayed on: "+object.getString("match_date") + " " +object.getString("match_time");

                // The header's variables are reused for each row's new views; each iteration makes
                // fresh TableRow and TextView objects.
                tablerow = new TableRow(mContext);

                textViewRank = new TextView(mContext);
                // The serial number is the 1-based list position, so the list's order decides the
                // numbering.
                textViewRank.setText((i+1) + "");
                textViewRank.setTextColor(Color.WHITE);
                textViewRank.setGravity(Gravity.START);
                textViewRank.setPadding(2, 2, 2, 2);
                textViewRank.setLayoutParams(rankParams);
                textViewRank.setGravity(Gravity.CENTER_HORIZONTAL);
                tablerow.addView(textViewRank);

                textViewMatchInfo = new TextView(mContext);
                textViewMatchInfo.setText(matchInfo);
                textViewMatchInfo.setTextColor(Color.WHITE);
                textViewMatchInfo.setGravity(Gravity.START);
                textViewMatchInfo.setPadding(2, 2, 2, 2);
                textViewMatchInfo.setLayoutParams(infoParams);
                tablerow.addView(textViewMatchInfo);

                textViewPaid = new TextView(mContext);
                // Paid shows the rupee symbol string, a space, then entry_fee, for example
                // "<symbol> 50".
                textViewPaid.setText(getString(R.string.rupee_symbol)+" "+
                        object.getString("entry_fee"));
                textViewPaid.setTextColor(Color.WHITE);
                textViewPaid.setGravity(Gravity.START);
                textViewPaid.setPadding(2, 2, 2, 2);
                textViewPaid.setLayoutParams(paidParams);
                textViewPaid.setGravity(Gravity.CENTER_HORIZONTAL);
                tablerow.addView(textViewPaid);

                textViewWon = new TextView(mContext);
                // Won has the same format, built from won_amount.
                textViewWon.setText(getString(R.string.rupee_symbol)+" "+
                        object.getString("won_amount"));
                textViewWon.setTextColor(Color.WHITE);
                textViewWon.setGravity(Gravity.START);
                textViewWon.setPadding(2, 2, 2, 2);
                textViewWon.setLayoutParams(wonParams);
                textViewWon.setGravity(Gravity.CENTER_HORIZONTAL);
                tablerow.addView(textViewWon);

                tablerow.setPadding(10, 5, 5, 10);
                // Rows added before a failing entry remain, so a bad element cuts the table short
                // rather than emptying it.
                table.addView(tablerow);
            }
        } catch (Exception ex) {
            // No alert or log tag is shown; the user just sees a shorter table.
            ex.printStackTrace();
        }
    }
}
