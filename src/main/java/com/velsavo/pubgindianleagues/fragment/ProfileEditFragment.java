/*
 * Lets the user edit email, mobile, name, username, date of birth and gender, prefilled from the
 * JSON string stored under "data" in the "user_data" preferences. onCreateView finds the views,
 * wires the date field to a date picker and the save button to submitDetails, then calls
 * initialize to hide the password fields and fill the form. The picker and initialize share mYear,
 * mMonth and mDay, so once initialize has parsed a stored birth date the picker opens on it.
 * submitDetails checks for empty fields and posts the edited values as JSON through
 * ApiCallHandler.
 */
package com.velsavo.pubgindianleagues.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;

import com.velsavo.pubgindianleagues.R;
import com.velsavo.pubgindianleagues.helper.ApiCallHandler;
import com.velsavo.pubgindianleagues.helper.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditFragment extends Fragment {
    public static final String TAG = ProfileEditFragment.class.getSimpleName();
    View view;
    Context mContext;
    TextInputEditText txtEmail, txtPassword, txtConfirmPassword, txtMobile, txtFullName, dateOfBirth, txtUsername;
    TextInputLayout txtPasswordLayout, txtConfirmPasswordLayout;
    SharedPreferences sharedPreferences;
    RadioButton radioMale, radioFemale;
    Button btnSave;
    /**
     * The date picker opens on these three values: today, or the stored date of birth once it has
     * been read.
     */
    Calendar mCurrentDate = Calendar.getInstance();
    /**
     * mMonth is zero-based like Calendar.MONTH, which is the form DatePickerDialog takes.
     */
    int mYear = mCurrentDate.get(Calendar.YEAR);
    int mMonth = mCurrentDate.get(Calendar.MONTH);
    int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        setHasOptionsMenu(true);
        mContext = getContext();
        sharedPreferences = mContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtPasswordLayout = view.findViewById(R.id.txtPasswordLayout);
        txtConfirmPasswordLayout = view.findViewById(R.id.txtConfirmPasswordLayout);
        txtPassword = view.findViewById(R.id.txtPassword);
        txtConfirmPassword = view.findViewById(R.id.txtConfirmPassword);
        txtMobile = view.findViewById(R.id.txtMobile);
        txtFullName = view.findViewById(R.id.txtFullName);
        txtUsername = view.findViewById(R.id.txtUsername);
        radioMale = view.findViewById(R.id.radioMale);
        radioFemale = view.findViewById(R.id.radioFemale);
        dateOfBirth = view.findViewById(R.id.txtDOB);
        dateOfBirth.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                // mYear, mMonth and mDay are read when the field is tapped, not when the listener
                // is set, so values written later by initialize are the ones used.
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // the picker's month is zero-based
                        int monthNumber = monthOfYear + 1;
                        String month;
                        if (monthNumber < 10) {
                            // The month is padded to two digits but the day is not. Picking 4 July
                            // 1995 gives monthOfYear 6, month "07" and the text "4/07/1995".
                            month = "0" + monthNumber;
                        } else {
                            month = monthNumber + "";
                        }
                        String birthDate = dayOfMonth + "/" + month + "/" + year;
                        dateOfBirth.setText(birthDate);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        btnSave = view.findViewById(R.id.btnRegister);
        // The layout's button carries the btnRegister id; here it is relabelled with the submit
        // text.
        btnSave.setText(R.string.btn_submit);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDetails();
            }
        });
        initialize();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.title_profile_edit);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Utility.updateMenuWalletItem(mContext, TAG, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * A missing key makes getString throw JSONException, which stops filling at that key. Fields
     * set before it keep their values and later ones stay blank. An empty stored string fails at
     * the JSONObject constructor and leaves the whole form empty.
     */
    private void initialize() {
        Log.e(TAG, "shared preference = " + sharedPreferences.getString("data", ""));
        // The layout contains password fields. Both the inputs and their wrapping layouts are
        // hidden, because this screen does not send a password.
        txtPasswordLayout.setVisibility(View.GONE);
        txtPassword.setVisibility(View.GONE);
        txtConfirmPasswordLayout.setVisibility(View.GONE);
        txtConfirmPassword.setVisibility(View.GONE);
        //----set data
        String userData = sharedPreferences.getString("data", "");
        try {
            JSONObject jsonObject = new JSONObject(userData);
            txtEmail.setText(jsonObject.getString("email"));
            txtMobile.setText(jsonObject.getString("mobile"));
            txtFullName.setText(jsonObject.getString("first_name"));
            txtUsername.setText(jsonObject.getString("username"));
            if (!jsonObject.getString("dob").isEmpty()) {
                // The stored date is expected as year-month-day. For example, "1995-07-04" splits
                // into ["1995","07","04"] and is shown as "04/07/1995". It also sets the calendar
                // to year 1995, month 6 (zero-based) and day 4, so the picker opens on that date.
                // Any other number of parts leaves the field empty and the picker on today.
                String[] dobArray = jsonObject.getString("dob").split("-");
                if (dobArray.length == 3) {
                    String dob = dobArray[2] + "/" + dobArray[1] + "/" + dobArray[0];
                    mCurrentDate.set(Integer.parseInt(dobArray[0]), Integer.parseInt(dobArray[1]) - 1, Integer.parseInt(dobArray[2]));
                    mYear = mCurrentDate.get(Calendar.YEAR);
                    mMonth = mCurrentDate.get(Calendar.MONTH);
                    mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
                    dateOfBirth.setText(dob);
                }
            }
            // Only "male", in any letter case, checks the male button. Every other value,
            // including an empty one, checks female.
            if (jsonObject.getString("gender").toLowerCase().equals("male")) {
                radioMale.setChecked(true);
                radioFemale.setChecked(false);
            } else {
                radioMale.setChecked(false);
                radioFemale.setChecked(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field is checked before anything is reported, so the user sees all missing items in
     * one alert, one message per line. Only when nothing is missing is the date converted and the
     * request sent.
     */
    private void submitDetails() {
        try {
            List<String> errorList = new ArrayList<>();
            String fEmail = txtEmail.getText().toString().trim();
            String fMobile = txtMobile.getText().toString().trim();
            String fFullName = txtFullName.getText().toString().trim();
            String fUsername = txtUsername.getText().toString().trim();
            String fDateOfBirth = dateOfBirth.getText().toString().trim();
            // "female" is sent only when the female button is checked and the male one is not.
            // With neither checked, the value is "male".
            String fGender = (!radioMale.isChecked() && radioFemale.isChecked()) ? "female" : "male";
            if (fEmail.equals("")) {
                errorList.add("Please enter Email address");
            }
            if (fMobile.equals("")) {
                errorList.add("Please enter Mobile Number");
            }
            if (fFullName.equals("")) {
                errorList.add("Please enter your full name");
            }
            if (fUsername.equals("")) {
                errorList.add("Please enter Username");
            }
            if (fDateOfBirth.equals("")) {
                errorList.add("Please enter your Date of Birth");
            }
            if (errorList.size() > 0) {
                // The cast requires the fragment to be hosted by an Activity.
                Utility.showAlert(TextUtils.join("\n", errorList), (Activity) mContext);
            } else {
                // Converts the displayed day/month/year text back to the year-month-day form that
                // initialize splits on "-".
                String fDob = Utility.formatDate(fDateOfBirth, "dd/MM/yyyy", "yyyy-MM-dd");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("email", fEmail);
                jsonObject.put("username", fUsername);
                jsonObject.put("mobile", fMobile);
                jsonObject.put("fullName", fFullName);
                jsonObject.put("dob", fDob);
                jsonObject.put("gender", fGender);
                // The request body is the JSON object as a string. The final constructor argument
                // is a request code passed along with the context.
                new ApiCallHandler("POST", getString(R.string.user_details_save_url), mContext, 12).execute(jsonObject.toString());
            }
        } catch (Exception e) {
            Utility.showAlert(getString(R.string.exception_msg), (Activity) mContext);
            e.printStackTrace();
        }
    }
}
