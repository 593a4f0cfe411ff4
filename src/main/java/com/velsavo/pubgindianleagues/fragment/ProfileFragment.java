/*
 * Shows the user's profile summary and a menu of account actions. onCreateView reads the JSON
 * string under "data" in the shared "user_data" preferences. From it, it fills the contact
 * details, wallet balance and match statistics, then shows the app's version name. It also
 * attaches a listener to each menu row that calls one private method. Those methods replace the
 * content_frame container with another fragment on the back stack, start a GET request through
 * ApiCallHandler, open the system share chooser, or confirm and perform logout.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.activity.LoginActivity;
import com.velsavo.pubgindianleagues.helper.ApiCallHandler;
import com.velsavo.pubgindianleagues.helper.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    public static final String TAG = ProfileFragment.class.getSimpleName();
    View view;
    Context mContext;
    RelativeLayout myProfileLayout, myWalletLayout, myStatisticsLayout, topPlayersLayout,
            aboutUsLayout, customerSupportLayout, shareLayout, logoutLayout,
            resetPasswordLayout;
    TextView appVersionDisplay, txtEmail, txtMobile, walletBalance, txtFullName, matchesPlayed, totalKill, amountWon;
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        setHasOptionsMenu(true);
        mContext = getContext();
        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        myProfileLayout = view.findViewById(R.id.myProfileLayout);
        myWalletLayout = view.findViewById(R.id.myWalletLayout);
        myStatisticsLayout = view.findViewById(R.id.myStatisticsLayout);
        topPlayersLayout = view.findViewById(R.id.topPlayersLayout);
        aboutUsLayout = view.findViewById(R.id.aboutUsLayout);
        customerSupportLayout = view.findViewById(R.id.customerSupportLayout);
        shareLayout = view.findViewById(R.id.shareLayout);
        logoutLayout = view.findViewById(R.id.logoutLayout);
        resetPasswordLayout = view.findViewById(R.id.resetPasswordLayout);
        appVersionDisplay = view.findViewById(R.id.appVersionDisplay);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtMobile = view.findViewById(R.id.txtMobile);
        walletBalance = view.findViewById(R.id.walletBalance);
        txtFullName = view.findViewById(R.id.txtFullName);
        matchesPlayed = view.findViewById(R.id.matchesPlayed);
        totalKill = view.findViewById(R.id.totalKill);
        amountWon = view.findViewById(R.id.amountWon);
        Log.e(TAG, "shared preference = " + sharedPreferences.getString("data", ""));
        try {
            String userData = sharedPreferences.getString("data", "");
            // With no stored data the profile fields keep the layout's text, and control goes
            // straight to the version lookup.
            if (userData != null && !userData.isEmpty()) {
                // A missing key throws JSONException, which ends the whole try block at that
                // point. The version line below is then left unset as well.
                JSONObject jsonObject = new JSONObject(userData);
                txtEmail.setText(jsonObject.getString("email"));
                txtMobile.setText(jsonObject.getString("mobile"));
                txtFullName.setText(jsonObject.getString("first_name"));
                walletBalance.setText("Balance: " + jsonObject.getString("wallet_balance"));
                // org.json returns the text "null" for a JSON null, so each statistic is written
                // only when a real value was stored. Otherwise the layout's default text stays.
                // For example, total_won_amount 250 is shown as the rupee symbol followed by "
                // 250".
                if (!jsonObject.getString("total_matches").equals("null")) {
                    matchesPlayed.setText(jsonObject.getString("total_matches"));
                }
                if (!jsonObject.getString("total_kills_count").equals("null")) {
                    totalKill.setText(jsonObject.getString("total_kills_count"));
                }
                if (!jsonObject.getString("total_won_amount").equals("null")) {
                    amountWon.setText(getString(R.string.rupee_symbol) + " " + jsonObject.getString("total_won_amount"));
                }
            }
            // Looks up this app's own package entry (flags 0) and shows its versionName after the
            // "App Version: v" prefix.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String version = pInfo.versionName;
            appVersionDisplay.setText("App Version: v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each menu row gets its own listener that calls one private method. The wallet,
        // statistics and top-players rows only start requests. The other rows swap fragments,
        // share, or log out.
        myProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myProfile();
            }
        });
        myWalletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myWallet();
            }
        });
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutUs();
            }
        });
        customerSupportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerSupport();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTextUrl();
            }
        });
        resetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPassword();
            }
        });
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        myStatisticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myStatistics();
            }
        });
        topPlayersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topPlayers();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_profile);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void myProfile() {
        // Opens the edit screen. The back-stack entry named ProfileEditFragment.TAG lets Back
        // return here, and commitAllowingStateLoss commits even if the activity has already saved
        // its state.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new ProfileEditFragment(), ProfileEditFragment.TAG).addToBackStack(ProfileEditFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void myStatistics() {
        // Starts a GET to the statistics URL with request code 17. Nothing in this fragment is
        // replaced, so any screen change depends on how the response is handled.
        new ApiCallHandler("GET", getString(R.string.user_statistics_url), mContext, 17).execute();
    }

    private void topPlayers() {
        // Same request pattern as myStatistics, using the top-players URL and code 18.
        new ApiCallHandler("GET", getString(R.string.top_players_url), mContext, 18).execute();
    }

    private void myWallet() {
        // Same request pattern, using the transaction-details URL and code 11. No wallet fragment
        // is opened from here.
        new ApiCallHandler("GET", getString(R.string.transaction_details_url), mContext, 11).execute();
    }

    private void aboutUs() {
        // Uses the same replace-and-back-stack pattern as myProfile, with AboutUsFragment.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new AboutUsFragment(), AboutUsFragment.TAG).addToBackStack(AboutUsFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void customerSupport() {
        // Uses the same replace-and-back-stack pattern, with ContactUsFragment.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new ContactUsFragment(), ContactUsFragment.TAG).addToBackStack(ContactUsFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void shareTextUrl() {
        // Shares a plain-text link made by appending Utility.PACKAGE_NAME to the play_store_url
        // string. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET lets the launched activity be cleared from
        // the task when the task is reset. The chooser makes the user pick a target app each time.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, "PUBG Indian League");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.play_store_url) + Utility.PACKAGE_NAME);
        startActivity(Intent.createChooser(share, "Share PUBG Indian League!!"));
    }

    private void resetPassword() {
        // Uses the same replace-and-back-stack pattern, with ResetPasswordFragment.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new ResetPasswordFragment(), ResetPasswordFragment.TAG).addToBackStack(ResetPasswordFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Asks for confirmation first. Only YES clears the stored preferences and leaves for the login
     * screen. NO just closes the dialog, and the stored user data stays.
     */
    private void logout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(getString(R.string.logout_msg));
        alertDialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Preferences are cleared before navigating, so the login screen starts
                        // without the stored user data.
                        Utility.clearAllPreferences(mContext);
                        goToLogin();
                    }
                });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void goToLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        // Finishing the host activity removes it from the back stack, so Back from the login
        // screen does not return to the profile.
        getActivity().finish();
    }
}
