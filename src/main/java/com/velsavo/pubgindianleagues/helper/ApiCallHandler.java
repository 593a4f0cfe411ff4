package com.velsavo.pubgindianleagues.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.velsavo.pubgindianleagues.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends one request to the league's server and hands the JSON answer to the context, which must
 * be an Activity implementing OnTaskCompleted, together with the request id it was given.
 * execute() sends the request without a body; execute(json) sends the JSON string as the body.
 * The stored token goes with every request.
 */
public class ApiCallHandler extends AsyncTask<String, Void, JSONObject> {

    private static final String TAG = ApiCallHandler.class.getSimpleName();

    String method;
    String url;
    Context mContext;
    int requestId;
    SharedPreferences sharedPreferences;
    ProgressDialog loadingDialog;

    public ApiCallHandler(String method, String url, Context context, int requestId) {
        this.method = method;
        this.url = url;
        this.mContext = context;
        this.requestId = requestId;
        // Read at construction, on the caller's thread, so doInBackground can hand it to
        // Utility.getToken.
        sharedPreferences = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    /**
     * Without a network the request is cancelled before it is sent. Otherwise the loading dialog
     * is shown; this task keeps its own reference, because another request may replace the one
     * that Utility tracks.
     */
    @Override
    protected void onPreExecute() {
        if (!Utility.isNetworkAvailable(mContext)) {
            Utility.showAlert("Please check your internet connection", (Activity) mContext);
            // A task cancelled here never runs doInBackground, and onCancelled replaces
            // onPostExecute, so the unset loadingDialog is never dismissed.
            cancel(true);
            return;
        }
        Utility.showProgressDialog(mContext);
        loadingDialog = Utility.loadingDialog;
    }

    /**
     * Returns null when the server cannot be reached or its answer is not a JSON object.
     */
    @Override
    protected JSONObject doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json");
            // The stored token is sent on every request, the login included.
            connection.setRequestProperty("token", Utility.getToken(mContext, sharedPreferences));
            if (params.length > 0) {
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(params[0].getBytes("UTF-8"));
                outputStream.close();
            }
            // For an HTTP status of 400 or more, getInputStream throws. Any error status therefore
            // ends as a null result, whatever body came with it.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their line breaks, which JSON parsing does not need.
                response.append(line);
            }
            reader.close();
            return new JSONObject(response.toString());
        } catch (Exception e) {
            Log.e(TAG, "request " + requestId + " exception = " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the return from the catch.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A request without an answer shows the general error and hands nothing on.
     */
    @Override
    protected void onPostExecute(JSONObject response) {
        // Runs on the main thread. The dialog goes before any alert or callback, so the callback
        // can show its own.
        loadingDialog.dismiss();
        if (response == null) {
            Utility.showAlert(mContext.getString(R.string.exception_msg), (Activity) mContext);
            return;
        }
        ((OnTaskCompleted) mContext).afterReceivingData(requestId, response);
    }
}
