/*
 * Hosts the app's navigation drawer and a single content frame whose fragment is swapped after
 * server replies arrive. A drawer choice clears the back stack and then either opens a screen
 * directly or sends an ApiCallHandler request tagged with a numeric request id. Replies come back
 * through afterReceivingData, which switches on that id, turns the JSON into model lists and
 * replaces the fragment in R.id.content_frame, adding it to the back stack. Several replies
 * overwrite the "data" entry of the "user_data" preferences. The activity also loads a banner ad,
 * which follows the lifecycle callbacks, and an interstitial ad that is shown as soon as it
 * finishes loading.
 */
package com.velsavo.pubgindianleagues.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.fragment.ContactUsFragment;
import com.velsavo.pubgindianleagues.fragment.MatchDetailsFragment;
import com.velsavo.pubgindianleagues.fragment.NotificationFragment;
import com.velsavo.pubgindianleagues.fragment.OngoingFragment;
import com.velsavo.pubgindianleagues.fragment.ParticipatedFragment;
import com.velsavo.pubgindianleagues.fragment.PlayFragment;
import com.velsavo.pubgindianleagues.fragment.ProfileFragment;
import com.velsavo.pubgindianleagues.fragment.ResultDetailsFragment;
import com.velsavo.pubgindianleagues.fragment.ResultFragment;
import com.velsavo.pubgindianleagues.fragment.StatisticsFragment;
import com.velsavo.pubgindianleagues.fragment.TopPlayersFragment;
import com.velsavo.pubgindianleagues.fragment.TransactionFragment;
import com.velsavo.pubgindianleagues.fragment.WalletFragment;
import com.velsavo.pubgindianleagues.helper.ApiCallHandler;
import com.velsavo.pubgindianleagues.helper.OnTaskCompleted;
import com.velsavo.pubgindianleagues.helper.Utility;
import com.velsavo.pubgindianleagues.other.Match;
import com.velsavo.pubgindianleagues.other.NotificationListItem;
import com.velsavo.pubgindianleagues.other.Participant;
import com.velsavo.pubgindianleagues.other.TransactionListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the drawer's item listener and implements OnTaskCompleted; its
 * afterReceivingData method receives network replies keyed by request id, so all screen changes
 * that depend on server data pass through this one class.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnTaskCompleted {

    private static final String TAG = MainActivity.class.getSimpleName();

    Toolbar toolbar;

    /**
     * Set to this activity in onCreate; the response handlers later cast it back to Activity when
     * showing alerts.
     */
    Context mContext;
    NavigationView navigationView;
    DrawerLayout homePageDrawerLayout;
    View navHeader;

    /**
     * Opened on the private "user_data" file; the key "data" is overwritten by the replies to
     * request ids 10, 15 and 16, and logout or a successful password reset clears it.
     */
    SharedPreferences sharedPreferences;

    /**
     * Holds the launch intent's extras; it stays null when the activity is started with no extras.
     */
    Bundle bundle;
    /**
     * Read from the "fragment" extra; only ProfileFragment.TAG changes the first screen, and any
     * other value falls back to Play.
     */
    String returningFragment;

    /**
     * The banner is paused, resumed and destroyed together with the activity in the lifecycle
     * methods below.
     */
    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_main);
        mContext = this;
        sharedPreferences = mContext.getSharedPreferences("user_data", MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        homePageDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, homePageDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        homePageDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navHeader = navigationView.getHeaderView(0);

        //set listener
        navigationView.setNavigationItemSelectedListener(this);
        checkPermissions();

        bundle = getIntent().getExtras();

        if(bundle!=null){
            // An absent "fragment" key leaves returningFragment null, which the check below treats
            // the same as an empty string.
            returningFragment = bundle.getString("fragment");
        }
        // Worked example: extras {"fragment": ProfileFragment.TAG} select menu_profile; no extras,
        // or any other value, keep menu_play.
        int menuId = R.id.menu_play;

        if(returningFragment!=null && !returningFragment.isEmpty()){
            if(returningFragment.equals(ProfileFragment.TAG)){
                menuId = R.id.menu_profile;
            }
        }

        // The item is marked checked and the handler is then called directly, so the first
        // screen's request goes out at startup without waiting for the user to tap the drawer.
        navigationView.setCheckedItem(menuId);
        MenuItem item = navigationView.getMenu().findItem(menuId );
        onNavigationItemSelected(item);

        // Request id 10 fetches the user details; afterReceivingData stores the reply's "data"
        // string in preferences without changing the screen.
        new ApiCallHandler("GET", getString(R.string.user_details_url), mContext,
                10).execute();

        // Initialises the ads SDK with the app id from resources before either ad is loaded.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Get the ad view from the Activity layout
        this.mAdView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Every banner callback is empty apart from onAdOpened, which only calls the base class,
        // so banner events have no effect on the activity.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
            }
        });

        this.mAdView.loadAd(adRequest);


        // The interstitial reuses the banner's AdRequest and loads with the fullscreen ad unit id
        // from resources.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_add_id));
        mInterstitialAd.loadAd(adRequest);

        // Because onAdLoaded calls showInterstitial, the fullscreen ad appears as soon as loading
        // completes, which may be on top of whatever screen is open at that moment.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // The banner is paused before the base class pauses and resumed after it resumes, so it
        // only runs while the activity is in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Destroying the banner before super.onDestroy releases its resources while the activity
        // still exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        // All drawer items go through displaySelectedScreen, including the call made by hand in
        // onCreate.
        displaySelectedScreen(id);

        homePageDrawerLayout.closeDrawer(GravityCompat.START);
        // Returning true tells the NavigationView to show the item as selected.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bar, menu);
        return true;
    }

    @Override
    public void afterReceivingData(int requestId, JSONObject response) {
        // Every reply is logged at error level, whatever its request id.
        Log.e(TAG, "response = "+response);
        // Any exception raised in a handler, including a missing JSON key, is caught here, so a
        // bad reply leaves the current screen unchanged.
        try{
            // The request id chooses the handler; requests started in this class use ids 2, 3, 4,
            // 5, 10, 14 and 16, and each of those ids has a matching case.
            switch(requestId){
                case 12:
                    actUserSaveResponse(response);
                    break;
                case 10:
                    Utility.setPreferenceValue("data", response.getString("data"),mContext,sharedPreferences);
                    break;
                case 6:
                    goToMatchDetailsFragment(response);
                    break;
                case 19:
                    afterResetPassword(response);
                    break;
                case 15:
                    afterJoiningMatch(response);
                    break;
                case 13:
                    actWithdrawRequest(response);
                    break;
                case 16:
                    // The refreshed user data is stored before the profile screen is created, so
                    // it is saved first.
                    Utility.setPreferenceValue("data", response.getString("data"), mContext, sharedPreferences);
                    goToProfileFragment();
                    break;
                case 18:
                    goToTopPlayers(response);
                    break;
                case 17:
                    goToMyStatistics(response);
                    break;
                case 11:
                    goToWalletFragment(response);
                    break;
                // Ids 2 to 5 share extractMatchList, and a reply that fails still yields an empty
                // list, so the screen opens with no matches instead of staying on the previous
                // one.
                case 2:
                    List<Match> playList = extractMatchList(response);
                    goToPlayFragment(playList);
                    break;
                case 4:
                    List<Match> myJoinedList = extractMatchList(response);
                    goToParticipatedFragment(myJoinedList);
                    break;
                case 3:
                    List<Match> ongoingMatchList = extractMatchList(response);
                    goToOngoingFragment(ongoingMatchList);
                    break;
                case 5:
                    List<Match> resultList = extractMatchList(response);
                    goToResultFragment(resultList);
                    break;
                case 14:
                    goToNotificationFragment(response);
                    break;
                case 20:
                    goToResultDetailsFragment(response);
                    break;
            }
        }catch (Exception e){
            Log.e(TAG, "exception = "+e.getMessage());
            e.printStackTrace();
        }

    }


//    DRAWER SCREENS FUNCTIONS

    private void displaySelectedScreen(int id) {
        // Logout and exit only open a confirmation dialog, so the current stack is kept in case
        // the user answers NO; every other item empties the stack so that the new screen becomes
        // the only entry.
        if(id != R.id.menu_logout && id != R.id.menu_exit){
            clearBackStack();
        }
        switch (id){
            case R.id.menu_play:
                displayPlayFragment();
                break;
            case R.id.menu_ongoing:
                displayOngoingFragment();
                break;
            case R.id.menu_participated:
                displayParticipatedFragment();
                break;
            case R.id.menu_result:
                displayResultFragment();
                break;
            case R.id.menu_notification:
                // Notifications are requested with a POST that carries the user id, unlike the
                // other drawer screens, which use plain GETs.
                getNotifications();
                break;
            case R.id.menu_profile:
                displayProfileFragment();
                break;
            case R.id.menu_contact_us:
                displayContactUsFragment();
                break;
            case R.id.menu_logout:
                logout();
                break;
            case R.id.menu_exit:
                exitApp();
                break;
        }
    }

    private void displayPlayFragment(){
        // Each display method here only sends its request; the fragment is created later in
        // afterReceivingData when the reply with the same id arrives.
        new ApiCallHandler("GET", getString(R.string.play_url), mContext, 2).execute();
    }

    private void displayOngoingFragment(){
        new ApiCallHandler("GET", getString(R.string.ongoing_url),mContext, 3).execute();
    }

    private void displayParticipatedFragment(){
        new ApiCallHandler("GET", getString(R.string.participated_url),mContext, 4).execute();
    }

    private void displayResultFragment(){
        new ApiCallHandler("GET", getString(R.string.result_url),mContext, 5).execute();
    }

    private void getNotifications(){
        try{
            JSONObject jsonObject = new JSONObject();
            // The user id is read from the same preferences object that the replies update.
            jsonObject.put("userId", Utility.getUserId(mContext, sharedPreferences));
            new ApiCallHandler("POST", getString(R.string.notification_url), mContext, 14).execute(jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void goToProfileFragment(){
        // commitAllowingStateLoss lets a commit that comes from an asynchronous reply after the
        // activity saved its state go through without throwing; the cost is that such a change can
        // be lost if the activity is later restored.
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.content_frame, new ProfileFragment(), ProfileFragment.TAG)
                .addToBackStack(ProfileFragment.TAG);
        manager.commitAllowingStateLoss();
    }

    private void displayProfileFragment(){
        // Profile is not shown directly; it first fetches user details with id 16, and the reply
        // handler stores them and then opens the fragment.
        new ApiCallHandler("GET", getString(R.string.user_details_url),mContext, 16).execute();
    }

    private void displayContactUsFragment(){
        // Contact Us needs no server data, so its fragment replaces the frame at once.
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.content_frame, new ContactUsFragment(), ContactUsFragment.TAG)
                .addToBackStack(ContactUsFragment.TAG);
        manager.commitAllowingStateLoss();
    }



//    MAIN

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it pops only when more than one screen is
        // stacked.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {

                drawer.closeDrawer(GravityCompat.START);

        } else {
            // Worked example: a drawer choice leaves one entry, because the stack is cleared and
            // then one fragment is added, so back opens the drawer instead of leaving an empty
            // frame. Opening match details from Play (id 6) makes two entries, and back then pops
            // to Play.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
                // The fragment currently sitting in content_frame is also removed in a separate
                // transaction after the pop request.
                removeCurrentFragment();
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        }

    }

    private void exitApp(){
        // The dialog cannot be cancelled, so the user has to choose YES or NO.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setMessage(mContext.getResources().getString(R.string.exit_app_msg));
        alertDialog.setCancelable(false);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, and finish closes this one as well.
                finishAffinity();
                finish();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    // Show fullscreen ad

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void afterResetPassword(JSONObject response){
        try {
            // The server sends success as a string, so it is compared with "true" rather than
            // parsed as a boolean.
            String status = response.getString("success");
            if(status.equals("true")){
                Utility.showAlert(response.getString("statusMsg"),(Activity) mContext,
                        new DialogInterface.OnClickListener()  {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On success, preferences are cleared and the user is sent to
                                // login only after the alert is confirmed.
                                Utility.clearAllPreferences(mContext);
                                goToLogin();
                            }
                        });

            }else{
                Utility.showAlert(response.getString("statusMsg"), (Activity) mContext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void removeCurrentFragment() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // With an empty frame the transaction commits with nothing to remove.
        if (frag != null) {
            trans.remove(frag);
        }
        trans.commitAllowingStateLoss();
    }

    private void clearBackStack(){
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // A null name together with POP_BACK_STACK_INCLUSIVE pops every entry, and the
            // Immediate variant does so before returning, so the next replace starts from an empty
            // stack.
            fm.popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void goToLogin(){
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        // Finishing here keeps back from returning to this activity once the user is at login.
        finish();
    }

    private void logout(){
        // This dialog uses the framework AlertDialog builder, while exitApp uses the
        // support-library AlertDialog.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(MainActivity.this);
        alertDialog.setMessage(getString(R.string.logout_msg));


        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing all preferences removes the stored user data before login opens.
                Utility.clearAllPreferences(mContext);
                goToLogin();
            }

        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        alertDialog.create().show();
    }

    private void checkPermissions(){
    }


    private void afterJoiningMatch(JSONObject object){
        try {
            // The status message is shown whether or not joining succeeded.
            Utility.showAlert(object.getString("statusMsg"), (Activity) mContext);
            if(object.getString("success").equals("true")){
                // On success the refreshed user data is stored and the Play list is requested
                // again (id 2); no clearing happens first, so the new Play screen is stacked above
                // the current one.
                Utility.setPreferenceValue("data", object.getString("data"),mContext,sharedPreferences);
                displayPlayFragment();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void actWithdrawRequest(JSONObject object){
        try{
            // A withdraw reply only shows its message and does not change the screen or the stored
            // data.
            Utility.showAlert(object.getString("statusMsg"), (Activity) mContext);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void actUserSaveResponse(JSONObject object){
        try{
            Utility.showAlert(object.getString("statusMsg"), (Activity) mContext,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the alert is confirmed the stack is emptied and the profile is fetched
                    // again with id 16, so the saved values appear on a fresh Profile screen.
                    clearBackStack();
                    displayProfileFragment();
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


//    FRAGMENT GETTER FUNCTIONS

    private List<Match> extractMatchList(JSONObject object){
        // The list is returned empty when success is not "true". Matches parsed before a
        // JSONException stay in it: for a three-item array whose third item is malformed, two
        // matches come back.
        List<Match> matchList = new ArrayList<>();
        try{
            String success = object.getString("success");
            if(success.equals("true")){
                JSONArray jsonArray = object.getJSONArray("data");
                Match match;
                for(int i = 0; i < jsonArray.length();i++){
                    match = new Match();
                    match.jsonToMatchObject(jsonArray.getJSONObject(i));
                    matchList.add(match);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return matchList;
    }


//    FRAGMENTS FUNCTIONS


    private void goToMatchDetailsFragment(JSONObject jsonObject) {
        try {
            List<Participant> participantList = new ArrayList<>();
            Match match = new Match();
            // Both keys are optional: without "matchDetails" a default Match is passed on, and
            // without "participants" the list is empty. A present matchDetails that lacks
            // has_joined or about_match throws, and then no screen is shown.
            if(jsonObject.has("matchDetails")) {
                JSONObject matchDetails = jsonObject.getJSONObject("matchDetails");
                match.jsonToMatchObject(matchDetails);
                match.setHasJoined(matchDetails.getString("has_joined"));
                match.setAboutMatch(matchDetails.getString("about_match"));
            }
            if(jsonObject.has("participants")) {
                JSONArray participantArr = jsonObject.getJSONArray("participants");
                for(int i=0;i<participantArr.length();i++){
                    Participant participant = new Participant();
                    participant.jsonToMatchObject(participantArr.getJSONObject(i));
                    participantList.add(participant);
                }
            }

            MatchDetailsFragment matchDetailsFragment = new MatchDetailsFragment();
            matchDetailsFragment.setMatchDetails(match);
            matchDetailsFragment.setParticipantList(participantList);
            // Details opened from this reply are told to scroll to the participant list.
            matchDetailsFragment.setScrollToParticipants(true);

            FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
            manager.replace(R.id.content_frame, matchDetailsFragment,
                    MatchDetailsFragment.TAG).addToBackStack(MatchDetailsFragment.TAG);
            manager.commitAllowingStateLoss();
        } catch (JSONException e) {
            Log.e(TAG, "matchParticipant exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

    private void goToNotificationFragment(JSONObject jsonObject){
        try {
            List<NotificationListItem> notificationDetails = new ArrayList<>();
            // The "notifications" array and each item's title, message and notification_date are
            // required, and one missing field stops the whole screen from opening.
            JSONArray dataArr = jsonObject.getJSONArray("notifications");
            for(int i=0;i<dataArr.length();i++){
                JSONObject obj = dataArr.getJSONObject(i);
                NotificationListItem notificationListItem = new NotificationListItem(
                        obj.getString("title"),
                        obj.getString("message"),
                        obj.getString("notification_date")
                );
                notificationDetails.add(notificationListItem);
            }

            NotificationFragment notificationFragment = new NotificationFragment();
            notificationFragment.setNotificationDetails(notificationDetails);

            FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
            // The notification fragment is added and stacked under TransactionFragment.TAG, so any
            // lookup by tag has to use that name.
            manager.replace(R.id.content_frame, notificationFragment,TransactionFragment.TAG)
                    .addToBackStack(TransactionFragment.TAG);
            manager.commitAllowingStateLoss();
        } catch (JSONException e) {
            Log.e(TAG, "goToNotificationFragment exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

    private void goToWalletFragment(JSONObject jsonObject){
        try {
            List<TransactionListItem> transactionArr = new ArrayList<>();
            // Each wallet row needs its description, amount, datetime and transaction_type; the
            // type is set after construction.
            JSONArray dataArr = jsonObject.getJSONArray("data");
            for(int i=0;i<dataArr.length();i++){
                JSONObject obj = dataArr.getJSONObject(i);
                TransactionListItem transactionItem = new TransactionListItem(
                        obj.getString("transaction_desc"),
                        obj.getString("transaction_amount"),
                        obj.getString("transaction_datetime")
                );
                transactionItem.setType(obj.getString("transaction_type"));
                transactionArr.add(transactionItem);
            }

            WalletFragment walletFragment = new WalletFragment();
            walletFragment.setTransactionDetails(transactionArr);
            FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
            manager.replace(R.id.content_frame, walletFragment,WalletFragment.TAG)
                    .addToBackStack(WalletFragment.TAG);
            manager.commitAllowingStateLoss();
        } catch (JSONException e) {
            Log.e(TAG, "goToWalletFragment exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

    private void goToMyStatistics(JSONObject object){
        try{
            StatisticsFragment statisticsFragment = new StatisticsFragment();
            List<JSONObject> jsonObjectList = new ArrayList<>();
            // Statistics rows are handed to the fragment as raw JSON objects, one for each element
            // of the "data" array.
            JSONArray jsonArray = object.getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                jsonObjectList.add(jsonArray.getJSONObject(i));
            }
            statisticsFragment.setTableData(jsonObjectList);
            FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
            manager.replace(R.id.content_frame, statisticsFragment,
                    StatisticsFragment.TAG).addToBackStack(StatisticsFragment.TAG);
            manager.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void goToResultDetailsFragment(JSONObject object){
        try{
            String success = object.getString("success");
            // A reply whose success is not "true" leaves the current screen as it is and shows
            // nothing.
            if(success.equals("true")){
                JSONObject matchDetailsJson = object.getJSONObject("matchDetails");
                JSONArray participantList = object.getJSONArray("participants");
                JSONArray winnerList = object.getJSONArray("winners");

                Match matchDetails = new Match();
                matchDetails.jsonToMatchObject(matchDetailsJson);

                ResultDetailsFragment resultDetailsFragment = new ResultDetailsFragment();
                resultDetailsFragment.setMatchDetails(matchDetails);
                // Participants and winners are passed as raw JSON arrays, while the match details
                // are parsed into a Match.
                resultDetailsFragment.setMatchParticipants(participantList);
                resultDetailsFragment.setWinners(winnerList);

                FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
                manager.replace(R.id.content_frame, resultDetailsFragment,
                        ResultDetailsFragment.TAG).addToBackStack(ResultDetailsFragment.TAG);
                manager.commitAllowingStateLoss();
            }
        }catch (Exception e){
            Log.e(TAG, "goToResultDetailsFragment exception = "+e.getMessage());
            e.printStackTrace();
        }
    }

    private void goToTopPlayers(JSONObject object){
        try{
            TopPlayersFragment topPlayersFragment = new TopPlayersFragment();
            List<JSONObject> jsonObjectList = new ArrayList<>();
            // Top-player rows are passed raw in the same way as statistics; the whole "data" array
            // must hold JSON objects or nothing is shown.
            JSONArray jsonArray = object.getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                jsonObjectList.add(jsonArray.getJSONObject(i));
            }
            topPlayersFragment.setTableData(jsonObjectList);
            FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
            manager.replace(R.id.content_frame, topPlayersFragment,
                    TopPlayersFragment.TAG).addToBackStack(TopPlayersFragment.TAG);
            manager.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The four list screens are built the same way: a new fragment gets the parsed list, replaces
     * the frame and goes onto the back stack under its own tag.
     */
    private void goToPlayFragment(List<Match> matchList){
        PlayFragment playFragment = new PlayFragment();
        playFragment.setMatchList(matchList);
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.content_frame, playFragment,
                PlayFragment.TAG).addToBackStack(PlayFragment.TAG);
        manager.commitAllowingStateLoss();
    }

    private void goToResultFragment(List<Match> matchList){
        ResultFragment resultFragment = new ResultFragment();
        resultFragment.setMatchList(matchList);
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.content_frame, resultFragment,
                ResultFragment.TAG).addToBackStack(ResultFragment.TAG);
        manager.commitAllowingStateLoss();
    }

    private void goToOngoingFragment(List<Match> matchList){
        OngoingFragment ongoingFragment = new OngoingFragment();
        ongoingFragment.setMatchList(matchList);
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.content_frame, ongoingFragment,
                OngoingFragment.TAG).addToBackStack(OngoingFragment.TAG);
        manager.commitAllowingStateLoss();
    }

    private void goToParticipatedFragment(List<Match> matchList){
        ParticipatedFragment participatedFragment = new ParticipatedFragment();
        participatedFragment.setMatchList(matchList);
        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        manager.replace(R.id.content_frame, participatedFragment,
                ParticipatedFragment.TAG).addToBackStack(ParticipatedFragment.TAG);
        manager.commitAllowingStateLoss();
    }
}
