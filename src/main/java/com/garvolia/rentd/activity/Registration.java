/*
 * Runs a two-step sign-up screen: the form is checked locally, an OTP request goes to the server,
 * and once the server accepts it the form is swapped for an OTP entry panel. onClick routes every
 * tap. callRegistrationValidations fills the rentd* fields, and callOTPTask stores the returned
 * otpId. The verify tap then sends those fields plus the typed OTP through callRegistrationTask or
 * socialMediaLoginTask, chosen by accessVia. On success insertDatabase records the customer id and
 * opens DashBoard. Each network call is preceded by disableAllViews and the progress layout, and
 * every Retrofit callback re-enables the views.
 */
package com.garvolia.rentd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.CustomSpinnerAdapter;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.object.Country;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the register, verify, resend, back and login views,
 * so onClick switches on the view id rather than each view having its own listener.
 */
public class Registration extends AppCompatActivity implements View.OnClickListener {

    private EditText edtRegName,edtRegEmail,edtOTP,edtRegPwd,edtRegNumber;
    private TextView btnReg,tvOTPEmail,tvLogin;
    private Spinner spinnerCountryCode;
    private LinearLayout signupContent,linearOTP;
    private DatabaseHelper dataBaseHelper;
    /**
     * Holds the codes shown in the spinner, in spinner order, so the selected position indexes it
     * directly. It stays empty until putCountries runs, and while it is empty validation stops
     * before any OTP request.
     */
    private final ArrayList<String> ListCountryCode =  new ArrayList<>();
    /**
     * The rentd* values are captured during validation and reused later by the verify and resend
     * taps. otpId comes from the OTP response. accessVia decides between the native and social
     * branches; in this class it is set to "Rentd" only after a full validation pass, so
     * comparisons before that take the social branch.
     */
    private String rentdUserName = "",rentdCountryCode = "",rentdMobileNumber = "",rentdPassword = "",rentdEmail = "",
            OTP = "",otpId = "",socialEmail ="",socialUserName ="",accessVia ="";
    private Common common = null;
    private Context context = null;
    private String socialPhone = "";
    private LinearLayout linearProgress = null;
    private Constants constants = null;
    private RetrofitAPI api = null;
    private CommonToast commonToast = null;
    private View viewNoInternet;
    /**
     * Loaded from Session in onCreate only when connectivity is present; it stays null when
     * offline or when Session has no list.
     */
    private List<Country> countriesList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        context = this;
        common = new Common(context);
        commonToast = new CommonToast(context);
        constants = new Constants();
        Session session = new Session(Registration.this);
        common.changeStatusBarColor(Registration.this);
        api = common.initRetrofit();
        dataBaseHelper = new DatabaseHelper(this);
        tvOTPEmail = (TextView) findViewById(R.id.tvOTPEmail);
        TextView tvResend = findViewById(R.id.tvResend);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        ImageView ivBack = findViewById(R.id.ivBack);
        linearProgress = findViewById(R.id.layoutProgressBar);
        edtRegName = (EditText) findViewById(R.id.edtRegName);
        edtRegNumber = findViewById(R.id.edtRegNumber);
        edtRegEmail = (EditText) findViewById(R.id.edtRegEmail);
        edtRegPwd = (EditText) findViewById(R.id.edtRegPwd);
        edtOTP = (EditText) findViewById(R.id.edtOTP);
        Button btnVerify = (Button) findViewById(R.id.btnVerify);
        // Common.filter runs before the length cap because InputFilters apply in array order, and
        // the cap comes from Constants.otp_max_length.
        edtOTP.setFilters(new InputFilter[]{Common.filter, new InputFilter.LengthFilter(constants.otp_max_length)});
        spinnerCountryCode = (Spinner)findViewById(R.id.spinnerCountryCode);
        btnReg = (TextView) findViewById(R.id.btnReg);
        signupContent = (LinearLayout)findViewById(R.id.signupContent);
        linearOTP = (LinearLayout)findViewById(R.id.linearOTP);
        viewNoInternet = findViewById(R.id.layout_nointernet);
        btnVerify.setOnClickListener(Registration.this);
        tvLogin.setOnClickListener(Registration.this);
        ivBack.setOnClickListener(Registration.this);
        spannableReg();
        edtRegNumber.setFilters(new InputFilter[]{Common.filter,new InputFilter.LengthFilter(constants.number_max_length)});
        edtRegEmail.setFilters(new InputFilter[]{Common.filter,new InputFilter.LengthFilter(constants.email_max_length)});
        edtRegPwd.setFilters(new InputFilter[]{Common.filter,new InputFilter.LengthFilter(constants.password_max_length)});
        // Pressing Done on the password keyboard runs the same validation path as the register
        // button.
        edtRegPwd.setOnEditorActionListener(new MyEditorRegListener());
        btnReg.setOnClickListener(this);
        tvResend.setOnClickListener(this);
        // When offline, the no-internet layout replaces both panels and the country list is never
        // loaded. ListCountryCode therefore stays empty, and a later register attempt ends at the
        // country-loading toast.
        if(!common.isInternetAvailable(context)){
            viewNoInternetVisible();
        }else{
            countriesList = session.getCountriesList();
            // If Session returns null, the spinner gets no adapter, and validation skips reading a
            // country code because the list is empty.
            if (countriesList != null) {
                putCountries();
            }
        }
        // Installs a process-wide default handler, so any thread without its own handler sends
        // uncaught exceptions to UnCaughtException built with this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
    }

    /**
     * Hides both the form and the OTP panel so only the no-internet layout shows; nothing in this
     * class makes them visible again.
     */
    private void viewNoInternetVisible() {
        viewNoInternet.setVisibility(View.VISIBLE);
        signupContent.setVisibility(View.GONE);
        linearOTP.setVisibility(View.GONE);
    }

    /**
     * The span uses fixed character offsets into the alreadymember string. Editing or translating
     * that text means moving the offsets, and a string shorter than the end offset makes setSpan
     * throw.
     */
    private void spannableReg(){
        Spannable spannable = new SpannableString(getResources().getString(R.string.alreadymember));
        // Highlight the login part of the "already a member" text
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorThemeHint)), 18, 23,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLogin.setText(spannable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnReg:
                callRegistrationValidations();
                break;
            case R.id.btnVerify:
                // Verify requires connectivity and a non-empty OTP before anything is sent. The
                // server, not the app, decides whether the code matches.
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                }else if (edtOTP.getText().toString().isEmpty()) {
                    commonToast.showFailureToast(getResources().getString(R.string.enterotp));
                }else{
                    // The server checks the typed OTP
                    OTP = edtOTP.getText().toString();
                    common.disableAllViews(Registration.this);
                    // Any accessVia other than "Rentd" (case-insensitive) is treated as a social
                    // sign-up, including the empty default.
                    if(!accessVia.equalsIgnoreCase("Rentd")){
                        // The social verify call is sent with empty strings for user id, profile
                        // image and access token.
                        String socialUserId="";
                        String socialUserImage = "";
                        String facebookAccessToken = "";
                        HashMap<String, String> data = getSocialMediaLoginData(socialUserName,socialEmail,socialPhone,OTP,socialUserId,
                                socialUserImage,facebookAccessToken,accessVia);
                        // The map helpers always return a map, never null, so this branch always
                        // runs.
                        if (data != null) {
                            showProgressBar();
                            common.disableAllViews(Registration.this);
                            socialMediaLoginTask(data);
                        }
                    }else{
                        // The server pairs otpId from the earlier OTP response with the typed OTP.
                        // A verify after a resend therefore uses the newest otpId stored by
                        // callOTPTask.
                        HashMap<String, String> data = getAPIData(accessVia,rentdUserName,rentdEmail,rentdMobileNumber,rentdPassword,otpId,OTP);
                        if (data != null) {
                            showProgressBar();
                            common.disableAllViews(Registration.this);
                            callRegistrationTask(data);
                        }
                    }
                }
                break;
            // The back arrow and the login link share one path that replaces this screen with
            // Login.
            case R.id.ivBack:
            case R.id.tvLogin:
                navigateLogin();
                break;
            // Resend reuses the details captured by the last validation pass instead of re-reading
            // the form, so edits made after the OTP panel appeared are not sent.
            case R.id.tvResend:
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                } else {
                    common.disableAllViews(Registration.this);
                    if (!accessVia.equalsIgnoreCase("Rentd")) {
                        HashMap<String, String> data = getOTPAPIData(socialUserName,socialPhone,socialEmail);
                        if (data != null) {
                            common.disableAllViews(Registration.this);
                            showProgressBar();
                            callOTPTask(data);
                        }
                    }else{
                        HashMap<String, String> data = getOTPAPIData(rentdUserName,rentdMobileNumber,rentdEmail);
                        if (data != null) {
                            common.disableAllViews(Registration.this);
                            showProgressBar();
                            callOTPTask(data);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order: connectivity, name, mobile, email, password. The first failure
     * shows its message and stops, so later fields are not read. Each field is stored into its
     * rentd* field as it passes.
     */
    private void callRegistrationValidations() {
        if (!common.isInternetAvailable(context)) {
            commonToast.showNoInternetToast();
        }else{
            // The position is read up front but only used when the list is non-empty, because get
            // on an empty list would throw.
            int pos = spinnerCountryCode.getSelectedItemPosition();
            rentdUserName = edtRegName.getText().toString();
            if (rentdUserName.isEmpty()) {
                commonToast.showFailureToast(getResources().getString(R.string.nameempty));
            }else {
                if(ListCountryCode.size() > 0)
                    rentdCountryCode = ListCountryCode.get(pos);
                rentdMobileNumber = edtRegNumber.getText().toString();
                if (rentdMobileNumber.isEmpty()){
                    commonToast.showFailureToast(getResources().getString(R.string.mobileempty));
                } else if (rentdMobileNumber.length() < constants.number_max_length) {
                    commonToast.showFailureToast(getResources().getString(R.string.mobilevalid));
                }else{
                    rentdEmail = edtRegEmail.getText().toString();
                    if (rentdEmail.isEmpty()) {
                        commonToast.showFailureToast(getResources().getString(R.string.empty_email));
                    } else if (!Common.isValidEmail(rentdEmail)) {
                        commonToast.showFailureToast(getResources().getString(R.string.entervalidaemail));
                    } else{
                        rentdPassword = edtRegPwd.getText().toString();
                        if (rentdPassword.isEmpty()) {
                            commonToast.showFailureToast(getResources().getString(R.string.empty_password));
                        }else if (!common.checkPasswordConstraint(rentdPassword)) {
                            common.showPasswordConstraintPopup();
                        }else{
                            // The stored number becomes the international form sent to both the
                            // OTP and registration calls. Country code "91" with number
                            // "9876543210" becomes "+91 9876543210".
                            rentdMobileNumber = "+" + rentdCountryCode + " " + rentdMobileNumber;
                            // Setting accessVia here is what routes the later verify and resend
                            // taps into the native branches.
                            accessVia = "Rentd";
                            // The country list is checked again here because an empty spinner
                            // leaves rentdCountryCode unset.
                            if (ListCountryCode.size() == 0) {
                                commonToast.showCommonToast(getResources().getString(R.string.countryloading));
                            }else if (!common.isInternetAvailable(context)) {
                                commonToast.showNoInternetToast();
                            }else{
                                // Views stay disabled and the progress layout stays visible until
                                // the callOTPTask callback re-enables and hides them.
                                showProgressBar();
                                common.disableAllViews(Registration.this);
                                HashMap<String, String> data = getOTPAPIData(rentdUserName,rentdMobileNumber,rentdEmail);
                                if (data != null) {
                                    callOTPTask(data);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void makeRegButtonEnable(){
        btnReg.setClickable(true);
    }

    /**
     * Builds the form map for the social verify call, using keys from Constants. Any exception
     * during the puts is printed and the map is still returned, possibly only partly filled.
     */
    private HashMap<String, String> getSocialMediaLoginData(String socialUserName,String socialEmail,String socialPhone,
                                                            String OTP,String socialUserId, String socialUserImage,String facebookAccessToken, String accessVia) {
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.socialUserName, socialUserName);
            data.put(constants.socialEmail, socialEmail);
            data.put(constants.socialPhone, socialPhone);
            data.put(constants.otp,OTP);
            data.put(constants.socialUserId, socialUserId);
            data.put(constants.socialProfileImage, socialUserImage);
            data.put(constants.facebookAccessToken, facebookAccessToken);
            data.put(constants.accessVia, accessVia);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Despite the parameter names, the native flow passes its rentd* values in too. The map holds
     * only name, phone and email, under the customer keys.
     */
    private HashMap<String, String> getOTPAPIData(String socialUserName,String socialPhone,String socialEmail) {
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.customerName, socialUserName);
            data.put(constants.customerPhone, socialPhone);
            data.put(constants.customerMail, socialEmail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds the full registration payload, including the password and both OTP fields the server
     * needs to confirm the request.
     */
    private HashMap<String, String> getAPIData(String accessVia,String rentdUserName,String rentdEmail,
                                               String rentdMobileNumber,String rentdPassword,String otpId,String otp) {
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.accessVia, accessVia);
            data.put(constants.customerName, rentdUserName);
            data.put(constants.customerMail, rentdEmail);
            data.put(constants.customerPhone, rentdMobileNumber);
            data.put(constants.customerPassword, rentdPassword);
            data.put(constants.otp_Id, otpId);
            data.put(constants.oneTimePassword, otp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public class MyEditorRegListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action triggers validation. Returning false leaves the action
            // unconsumed, so the keyboard's default handling still runs.
            if(actionId==EditorInfo.IME_ACTION_DONE){
                callRegistrationValidations();
            }
            return false;
        }
    }

    /**
     * finish removes this screen, so pressing back on Login does not return here.
     */
    private void navigateLogin(){
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        finish();
    }

    private void callOTPTask(HashMap<String, String> data) {
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
        // callbacks below touch views directly.
        Call<ResponsePOJO> call = api.verifyUser(data);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // The progress layout is hidden and views re-enabled before the body is inspected,
                // so every outcome leaves the screen usable again.
                hideProgressBar();
                common.enableAllViews(Registration.this);
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if(res != null) {
                            // A key of "true" means an OTP was issued. The otpId is kept for the
                            // verify call, the address it went to is shown, and the form is
                            // swapped for the OTP panel.
                            if(res.getKey().equalsIgnoreCase("true")) {
                                otpId = res.getOtpID();
                                if(!accessVia.equalsIgnoreCase("Rentd")) {
                                    tvOTPEmail.setText(socialEmail);
                                }else{
                                    tvOTPEmail.setText(rentdEmail);
                                }
                                linearOTP.setVisibility(View.VISIBLE);
                                signupContent.setVisibility(View.GONE);
                            }else{
                                // Any other key is explained by the value text. Only the two
                                // duplicate-account messages get their own toast; any other text,
                                // or a null value that throws, ends in the generic server error.
                                String value = res.getValue();
                                if (value.equalsIgnoreCase("Mobile Number already exist")) {
                                    commonToast.showFailureToast("Mobile Number already exist");
                                }else if (value.equalsIgnoreCase("Email Address already exist")) {
                                    commonToast.showFailureToast("Email Address already exist");
                                }else{
                                    commonToast.showServerError();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        commonToast.showServerError();
                    }
                }else{
                    commonToast.showServerError();
                    hideProgressBar();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                common.enableAllViews(Registration.this);
                commonToast.showServerError();
                hideProgressBar();
            }
        });
    }

    private void callRegistrationTask(HashMap<String, String> data) {
        // Registration results come back as a status in the key field. "true" finishes sign-up,
        // "Expired" and "Invalid" keep the OTP panel open for a retry or resend, and anything else
        // returns to the form.
        Call<ResponsePOJO> call = api.customerRegistration(data);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(Registration.this);
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if(res != null) {
                            String status = res.getKey();
                            if (status.equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast("You have successfully registered on Rentd");
                                String customerId = res.getCustomerId();
                                // The locally stored name is the one captured during validation,
                                // not one returned by the server.
                                insertDatabase(customerId, rentdUserName);
                            }else if (status.equalsIgnoreCase("Expired")) {
                                commonToast.showFailureToast(getResources().getString(R.string.otpexpired));
                            }else if (status.equalsIgnoreCase("Invalid")) {
                                commonToast.showFailureToast(getResources().getString(R.string.invalidOTP));
                            }else{
                                commonToast.showFailureToast(getResources().getString(R.string.unabletoprocess));
                                linearOTP.setVisibility(View.GONE);
                                signupContent.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions while reading the body, such as a null key, are only printed,
                        // so the user sees no message; the views were already re-enabled above.
                        e.printStackTrace();
                    }
                }else{
                    // A non-2xx response is printed to standard output and reported with the
                    // generic server error.
                    System.out.println("response error signup = "+response);
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(Registration.this);
                commonToast.showServerError();
            }
        });
    }

    private void socialMediaLoginTask(HashMap<String, String> data) {
        // Mirrors callRegistrationTask but posts to verifySocialUser, and on success stores
        // socialUserName instead of the native name.
        Call<ResponsePOJO> call = api.verifySocialUser(data);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(Registration.this);
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if(res != null) {
                            String status = res.getKey();
                            // Status handling is identical to the native path, so a change to one
                            // status branch usually needs the same change in callRegistrationTask.
                            if (status.equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast("You have successfully registered on Rentd");
                                String customerId = res.getCustomerId();
                                insertDatabase(customerId, socialUserName);
                            }else if (status.equalsIgnoreCase("Expired")) {
                                commonToast.showFailureToast(getResources().getString(R.string.otpexpired));
                            }else if (status.equalsIgnoreCase("Invalid")) {
                                commonToast.showFailureToast(getResources().getString(R.string.invalidOTP));
                            }else{
                                commonToast.showFailureToast(getResources().getString(R.string.unabletoprocess));
                                linearOTP.setVisibility(View.GONE);
                                signupContent.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                common.enableAllViews(Registration.this);
                commonToast.showServerError();
            }
        });
    }

    /**
     * The local record is written before DashBoard opens. finish then drops this screen so back
     * does not return to sign-up after registering.
     */
    private void insertDatabase(String customerId,String userName)
    {
        dataBaseHelper.insertDB(customerId,userName);
        Intent mainIntent = new Intent(this, DashBoard.class );
        startActivity(mainIntent);
        finish();
    }

    /**
     * Rebuilds the code list from countriesList. Clearing first keeps a repeated call from
     * duplicating entries, and the list must be non-null on entry. The array copy wrapped by
     * Arrays.asList gives the adapter a fixed-size list separate from ListCountryCode.
     */
    private void putCountries() {
        ListCountryCode.clear();
        for(int i=0;i<countriesList.size();i++) {
            ListCountryCode.add(countriesList.get(i).getCountryCode());
        }
        String[] countryArray = ListCountryCode.toArray(new String[0]);
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(context,
                R.layout.simple_spinner_sel_item_mobile, Arrays.asList(countryArray));
        spinnerCountryCode.setAdapter(customSpinnerAdapter);
    }

    /**
     * The progress layout overlays the screen while a call is in flight. Input is blocked
     * separately through disableAllViews.
     */
    private void showProgressBar(){
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar(){
        // INVISIBLE rather than GONE keeps the layout's space reserved, so surrounding views do
        // not shift when progress toggles.
        linearProgress.setVisibility(View.INVISIBLE);
    }

}
