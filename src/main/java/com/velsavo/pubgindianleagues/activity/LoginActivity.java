/*
 * Decides at launch whether to skip the form, and otherwise turns the form into one POST whose
 * answer returns through afterReceivingData. Utility.isUserActive judges the stored session; when
 * it does not pass, login sends the username and the Utility.encodeMD5 form of the password
 * through ApiCallHandler. A successful answer is written to the "user_data" preferences before
 * goToMain, so the next screens find it there.
 */
package com.velsavo.pubgindianleagues.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.helper.ApiCallHandler;
import com.velsavo.pubgindianleagues.helper.OnTaskCompleted;
import com.velsavo.pubgindianleagues.helper.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. A user whose session is still active goes straight to MainActivity; anyone else
 * logs in here, with request 1.
 */
public class LoginActivity extends AppCompatActivity implements OnTaskCompleted {

    private static final String TAG = LoginActivity.class.getSimpleName();

    Context mContext;
    SharedPreferences sharedPreferences;
    EditText txtUsername, txtPassword;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Utility.setPackageName(mContext);
        // The same "user_data" file is read by ApiCallHandler for the token and by the fragments
        // for the stored "data".
        sharedPreferences = mContext.getSharedPreferences("user_data", MODE_PRIVATE);

        // Returning right after goToMain means the layout is never inflated, so the form fields
        // stay null on this path.
        if (Utility.isUserActive(mContext, sharedPreferences)) {
            goToMain();
            return;
        }

        setContentView(R.layout.activity_login);
        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        try {
            // Trimming makes a field of spaces count as empty.
            String username = txtUsername.getText().toString().trim();
            String password = txtPassword.getText().toString().trim();
            if (username.equals("") || password.equals("")) {
                Utility.showAlert(getString(R.string.empty_login_msg), LoginActivity.this);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("username", username);
                jsonObject.put("password", Utility.encodeMD5(password));
                // The call returns at once; the answer arrives later on the main thread, tagged
                // with id 1 for afterReceivingData.
                new ApiCallHandler("POST", getString(R.string.login_url), mContext, 1).execute(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success every field of the answer but the status ones is stored (token, userId,
     * subscription_end_date and the user "data"), then the main screens open.
     */
    @Override
    public void afterReceivingData(int requestId, JSONObject response) {
        Log.e(TAG, "response = " + response);
        try {
            if (requestId == 1) {
                // A missing "success" key throws and ends in the catch below, so neither the main
                // screens nor an alert appear.
                if (response.getString("success").equals("true")) {
                    Utility.setPreference(response, sharedPreferences);
                    goToMain();
                } else {
                    Utility.showAlert(response.getString("statusMsg"), LoginActivity.this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goToMain() {
        // finish follows startActivity so that Back from the main screens does not return here.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }
}
