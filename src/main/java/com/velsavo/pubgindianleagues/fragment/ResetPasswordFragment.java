/*
 * Shows a form for choosing a new password, checks the two entries on the device, and sends the
 * hashed password to the server. The submit button's listener calls submitResetPassword, which
 * reads and trims both fields, builds at most one validation message, and either shows it in an
 * alert or posts a JSON body through ApiCallHandler. The server's reply is not handled here; it is
 * left to ApiCallHandler. Any exception during submission is reported with the app's generic error
 * message.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResetPasswordFragment extends Fragment {

    public static final String TAG = "ResetPasswordFragment";

    View view;
    Context mContext;
    SharedPreferences sharedPreferences;
    TextView txtPassword, txtConfirmPassword;
    Button btnSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reset_password,container,false);

        setHasOptionsMenu(true);

        mContext = getContext();

        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        txtPassword = view.findViewById(R.id.txtPassword);
        txtConfirmPassword = view.findViewById(R.id.txtConfirmPassword);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        // Each tap runs validation again and, if it passes, starts a new request, so repeated taps
        // can send more than one request.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitResetPassword();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.menu_reset_password);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void submitResetPassword() {
        try {
            // Both values are trimmed, so "abc " and "abc" count as equal, and only the trimmed
            // text is hashed.
            String password         = txtPassword.getText().toString().trim();
            String confirmPassword  = txtConfirmPassword.getText().toString().trim();
            // The hash is computed before validation, even for empty input, but it is only sent
            // when both checks pass.
            String encodedPassword  = Utility.encodeMD5(password);

            List<String> messages   = new ArrayList<>();

            // Because of the else-if, the emptiness check wins and the list holds at most one
            // message, so joining with newlines currently yields a single line.
            if(password.equals("") || confirmPassword.equals("")) {
                messages.add("Please enter both new password and confirm password");
            }else if(! password.equals(confirmPassword)) {
                messages.add("New Password & Confirm Password should be same");
            }

            if(messages.size() > 0) {
                // The cast needs the host context to be an Activity; any other context throws
                // ClassCastException, which the catch below turns into the generic alert.
                Utility.showAlert(TextUtils.join("\n", messages), (Activity) mContext);
            } else {
                // The body is a single-key JSON object, for example {"newPassword":"<hash>"}; the
                // plain password is never put in it.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("newPassword", encodedPassword);

                new ApiCallHandler(
                        "POST",
                        getString(R.string.reset_password_url),
                        mContext,
                        19)
                        .execute(jsonObject.toString());
            }
        } catch (Exception ex) {
            // Covers JSONException from put, a failed cast, or any error from the hashing helper,
            // with one generic message for all of them.
            Utility.showAlert(getString(R.string.exception_msg), (Activity) mContext);
            ex.printStackTrace();
        }
    }
}
