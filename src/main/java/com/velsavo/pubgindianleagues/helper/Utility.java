/*
 * Static helpers shared across screens: network and dialog helpers, date reformatting, device and
 * keyboard helpers, and read/write access to the "user_data" preferences file. The session helpers
 * work as a set. setPreference copies a login response's fields into preferences as strings, the
 * getters read them back with "" for absent keys, and isUserActive combines token, user id and
 * subscription end date into one check. loadingDialog is shared static state, so
 * showProgressDialog must come before hideProgressDialog.
 */
package com.velsavo.pubgindianleagues.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velsavo.pubgindianleagues.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    /**
     * Null until setPackageName runs; after that it holds the running app's package name for
     * static access.
     */
    public static String PACKAGE_NAME;
    /**
     * Holds only the dialog most recently created by showProgressDialog, and hideProgressDialog
     * dismisses that one.
     */
    public static ProgressDialog loadingDialog;

    public static void setPackageName(Context context) {
        PACKAGE_NAME = context.getPackageName();
    }

    /**
     * Returns true whenever ConnectivityManager reports any active network, and false when it
     * reports none.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if(activeNetworkInfo != null){
            return true;
        }
        return false;
    }

    public static void showProgressDialog(Context context){
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading...");
        // Neither the back key nor a touch outside closes it, so the caller must call
        // hideProgressDialog.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Requires an earlier showProgressDialog call, because before that loadingDialog is null and
     * this throws NullPointerException.
     */
    public static void hideProgressDialog(){
        loadingDialog.dismiss();
    }

    /**
     * Shows the message with one "Ok" button that only closes the dialog; the back key also closes
     * it.
     */
    public static void showAlert(String message, Activity activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Builds the same dialog, but the "OK" button runs the caller's listener; closing it with the
     * back key skips the listener.
     */
    public static void showAlert(String message, Activity activity, DialogInterface.OnClickListener onClickListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", onClickListener);
        alertDialog.show();
    }

    /**
     * Parses the text with existingFormat and renders the result with newFormat, both in the
     * default locale and time zone. For example, "yyyy-MM-dd" to "dd/MM/yyyy" reorders the same
     * day fields. Throws ParseException when the text does not match existingFormat.
     */
    public static String formatDate(String date, String existingFormat, String newFormat) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(existingFormat);
        Date dateObj = sdf.parse(date);
        sdf = new SimpleDateFormat(newFormat);
        return sdf.format(dateObj);
    }

    /**
     * Empties the whole "user_data" file through commit, which writes synchronously, so the file
     * is empty when this returns.
     */
    public static void clearPreferences(Context context){
        SharedPreferences preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Deletes one key from "user_data"; an absent key leaves the file unchanged.
     */
    public static void removePreference(String key, Context context){
        SharedPreferences preferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Has the same effect as clearPreferences.
     */
    public static void clearAllPreferences(Context context){
        SharedPreferences preferences = context.getSharedPreferences("user_data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Copies every field of a server response into preferences as strings, with one commit after
     * the loop so all keys are written together.
     */
    public static void setPreference(JSONObject jsonObject, SharedPreferences preferences) throws JSONException {
        SharedPreferences.Editor editor = preferences.edit();
        Iterator<String> keyIterator = jsonObject.keys();
        while(keyIterator.hasNext()){
            String key = keyIterator.next();
            // Skips the response envelope keys so only the data fields are stored.
            if("success".equals(key)||"responseCode".equals(key)||"statusMsg".equals(key)) continue;
            // getString turns numbers and booleans into their text form, so 5 is stored as "5".
            editor.putString(key, jsonObject.getString(key));
        }
        editor.commit();
    }

    /**
     * Writes one string and commits at once; the preferences object passed in decides which file
     * is written.
     */
    public static void setPreferenceValue(String key, String value, Context context, SharedPreferences preferences){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key,value);
        editor.commit();
    }

    /**
     * Returns "" both for an absent key and for one stored as "", so callers test isEmpty rather
     * than null.
     */
    public static String getPreferenceValue(String key, Context context, SharedPreferences preferences){
        if(preferences.contains(key))
            return preferences.getString(key,"");
        else
            return "";
    }

    /**
     * This getter and the three below each read one fixed key through getPreferenceValue, so an
     * unset value comes back as "".
     */
    public static String getToken(Context context, SharedPreferences preferences){
        return getPreferenceValue("token",context, preferences);
    }

    public static String getSubscriptionEndDate(Context context, SharedPreferences preferences){
        return getPreferenceValue("subscription_end_date",context, preferences);
    }

    public static String getCurrentLevel(Context context, SharedPreferences preferences) {
        return getPreferenceValue("currentLevel",context, preferences);
    }

    public static String getUserId(Context context, SharedPreferences preferences) {
        return getPreferenceValue("userId",context, preferences);
    }

    /**
     * True only when the token and user id are non-empty and the subscription end date, in
     * yyyy-MM-dd form, is today or later.
     */
    public static boolean isUserActive(Context context, SharedPreferences preferences) {
        try {
            boolean status = false;
            String subscriptionEndDate = getSubscriptionEndDate(context,preferences);
            if(!subscriptionEndDate.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting and re-parsing drops the time of day, so today becomes midnight and
                // compares evenly with a date-only end date.
                Date todayDate = sdf.parse(sdf.format(new Date()));
                Date subscriptionDate = sdf.parse(subscriptionEndDate);
                // An end date equal to today still counts as active.
                if (subscriptionDate.after(todayDate) || subscriptionDate.equals(todayDate)) {
                    status = true;
                }
            }
            // With no stored end date, status stays false and the user is inactive whatever the
            // token is.
            return !getToken(context, preferences).isEmpty() && !getUserId(context, preferences).isEmpty() && status;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the platform's per-device ANDROID_ID string.
     */
    public static String getDeviceId(Context context){
        return  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast requires an Activity context; when no view has focus there is nothing to hide.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isValidMobileNumber(String mobileNo) {
        // Accepts exactly ten digits with a non-zero first digit: "9876543210" passes, while
        // "0987654321" and "987654321" fail.
        if(mobileNo.matches("^[1-9]{1}[0-9]{9}$")) {
            return true;
        }
        return false;
    }

    /**
     * The digest of the bytes in the platform charset, as 32 lower-case hex digits.
     */
    public static String encodeMD5(String value){
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(value.getBytes());
            // BigInteger(1, ...) reads the 16 digest bytes as a positive number, and %032x
            // restores the leading zeros it would drop, so a first byte of 0x0a still prints as
            // "0a".
            return String.format("%032x", new BigInteger(1, messageDigest.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Reads from a separate "pbg_firebase" file, not "user_data", and returns "" when no client id
     * was stored.
     */
    public static String getFirebaseClientId(Context context) {
        SharedPreferences preference = context.getSharedPreferences("pbg_firebase", Context.MODE_PRIVATE);
        String clientId = "";
        if(preference.contains("clientId")){
            clientId = preference.getString("clientId","");
        }
        return clientId;
    }


    /**
     * Sets the wallet menu item's title to the rupee symbol, a space and the wallet_balance field
     * of the JSON stored under "data". A balance of 150 shows as the symbol followed by " 150".
     */
    public static void updateMenuWalletItem(Context context, String TAG, Menu menu){
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
            String userData = sharedPreferences.getString("data", "");
            // Nothing changes when no user data has been stored.
            if (userData != null && !userData.isEmpty()) {
                JSONObject userJsonObj = new JSONObject(userData);
                String walletBalance = context.getString(R.string.rupee_symbol) + " " + userJsonObj.getString("wallet_balance");
                MenuItem item = menu.findItem(R.id.menu_wallet_balance);
                item.setTitle(walletBalance);
            }
        }catch (Exception e){
            Log.e(TAG, "exception = "+e.getMessage());
            e.printStackTrace();
        }
    }
}
