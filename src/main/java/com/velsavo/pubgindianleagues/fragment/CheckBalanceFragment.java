/*
 * Builds the pre-join check from two sources: the fragment arguments give the match title and fee,
 * and the stored "data" JSON in "user_data" gives the wallet balance. The two are compared as
 * numbers to choose between the Join button and the low-balance text. Join posts the id of the
 * Match handed in through setMatchDetails, so that call must come before the button is tapped.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.helper.ApiCallHandler;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.Match;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the stored wallet balance with the match's entry fee (from the "matchTitle" and
 * "matchEntryFee" arguments) before joining. Join sends request 15, which MainActivity answers.
 */
public class CheckBalanceFragment extends Fragment {

    public static final String TAG = CheckBalanceFragment.class.getSimpleName();
    View view;
    Context mContext;
    SharedPreferences sharedPreferences;
    Match match;
    TextView matchTitle, matchEntryFee, walletBalance, lowBalanceText;
    Button btnJoin;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_check_balance, container, false);
        setHasOptionsMenu(true);
        mContext = getContext();
        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        matchTitle = view.findViewById(R.id.matchTitle);
        matchEntryFee = view.findViewById(R.id.matchEntryFee);
        walletBalance = view.findViewById(R.id.walletBalance);
        lowBalanceText = view.findViewById(R.id.lowBalanceText);
        btnJoin = view.findViewById(R.id.btnJoin);

        // getArguments() must be non-null: the fragment has to be created with a Bundle holding
        // both keys.
        String entryFee = getArguments().getString("matchEntryFee");
        matchTitle.setText(getArguments().getString("matchTitle"));
        matchEntryFee.setText("Entry Fee: " + getString(R.string.rupee_symbol) + " " + entryFee);
        try {
            // With nothing stored the parse throws JSONException, and the balance line and both
            // visibilities keep their layout state.
            JSONObject userData = new JSONObject(sharedPreferences.getString("data", ""));
            String balance = userData.getString("wallet_balance");
            walletBalance.setText("Balance: " + getString(R.string.rupee_symbol) + " " + balance);
            // Join is offered only when the balance covers the fee.
            if (Double.parseDouble(balance) >= Double.parseDouble(entryFee)) {
                // Example: balance "50.00" and fee "50" give 50.0 >= 50.0, so an exact match is
                // enough to join; a balance of "49.50" would take the else branch.
                btnJoin.setVisibility(View.VISIBLE);
                lowBalanceText.setVisibility(View.GONE);
            } else {
                btnJoin.setVisibility(View.GONE);
                lowBalanceText.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinMatch();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.title_check_balance);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setMatchDetails(Match match) {
        // Kept only for joinMatch; nothing on screen is drawn from it.
        this.match = match;
    }

    private void joinMatch() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the match id goes in the body; ApiCallHandler adds the stored token as a
            // header.
            jsonObject.put("matchId", match.getMatchId());
            // mContext is the host activity, so the answer reaches its afterReceivingData, not
            // this fragment.
            new ApiCallHandler("POST", getString(R.string.join_match_url), mContext, 15).execute(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
