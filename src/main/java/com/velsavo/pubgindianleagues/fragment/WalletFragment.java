/*
 * Builds the wallet screen from what is already on the device, with no request of its own: the
 * balance comes from the stored "data" JSON in "user_data", and the transactions from the list
 * given before the view was created. Whether that list is empty chooses between the list and the
 * no-data text. The withdraw button posts the typed amount, and the host activity receives the
 * answer.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.adapter.TransactionListAdapter;
import com.velsavo.pubgindianleagues.helper.ApiCallHandler;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.TransactionListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the stored wallet balance and the transactions passed in through setTransactionDetails,
 * and sends a withdraw request (13), whose answer MainActivity shows.
 */
public class WalletFragment extends Fragment {

    public static final String TAG = WalletFragment.class.getSimpleName();
    View view;
    Context mContext;
    SharedPreferences sharedPreferences;
    TextView walletBalance, noDataText;
    ListView listView;
    EditText txtAmount;
    Button btnWithdraw;
    /**
     * Starts empty, so a screen built without setTransactionDetails shows the no-data text rather
     * than failing on a null list.
     */
    List<TransactionListItem> transactionList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wallet, container, false);
        setHasOptionsMenu(true);
        mContext = getContext();
        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        walletBalance = view.findViewById(R.id.walletBalance);
        noDataText = view.findViewById(R.id.noDataText);
        listView = view.findViewById(R.id.list);
        txtAmount = view.findViewById(R.id.txtAmount);
        btnWithdraw = view.findViewById(R.id.btnWithdraw);

        try {
            String userData = sharedPreferences.getString("data", "");
            // An empty preference skips parsing, leaving the balance text as the layout sets it.
            if (!userData.isEmpty()) {
                JSONObject jsonObject = new JSONObject(userData);
                walletBalance.setText("Balance: " + getString(R.string.rupee_symbol) + " " + jsonObject.getString("wallet_balance"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: three items set the adapter and hide noDataText; zero items show noDataText and
        // hide the list. The first branch leaves the list's visibility as the layout has it.
        if (transactionList.size() > 0) {
            noDataText.setVisibility(View.GONE);
            listView.setAdapter(new TransactionListAdapter(transactionList, mContext));
        } else {
            noDataText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdraw();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_my_wallet);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Must be called before the view is created.
     */
    public void setTransactionDetails(List<TransactionListItem> transactionList) {
        // Keeps the caller's list object; since only onCreateView reads it, a call after the view
        // exists changes nothing on screen.
        this.transactionList = transactionList;
    }

    private void withdraw() {
        try {
            String amount = txtAmount.getText().toString().trim();
            // Only emptiness is checked here; the amount goes to the server as the typed string,
            // not parsed as a number.
            if (amount.equals("")) {
                // The cast holds because mContext is the host activity from getContext.
                Utility.showAlert(getString(R.string.empty_amount_msg), (Activity) mContext);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("amount", amount);
                // Id 13 is matched in the host activity's afterReceivingData, because
                // ApiCallHandler hands the answer to its context.
                new ApiCallHandler("POST", getString(R.string.withdraw_url), mContext, 13).execute(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
