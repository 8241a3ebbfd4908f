/*
 * Sends a password-reset request for an entered email address. Both the reset button and the
 * keyboard's Done action call callUIValidation, which checks connectivity and the email format and
 * then disables every view while resetPasswordTask runs. The server's status string picks the
 * toast; only "true" sends the user to the login screen via Common.intentLogin and closes this
 * one. onCreate also warns when offline and installs UnCaughtException as the default
 * uncaught-exception handler.
 */
package com.garvolia.rentd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.pojo.ResponsePOJO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassword extends AppCompatActivity implements View.OnClickListener {

    private Context context = null;
    private CommonToast commonToast = null;
    private RetrofitAPI api = null;
    private Common common = null;
    private LinearLayout linearProgress = null;

    private EditText edtEmail;

    /**
     * Set by callUIValidation just before resetPasswordTask reads it, so the request always uses
     * the text present at submit time.
     */
    private String resetEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        context = this;
        common = new Common(context);
        commonToast = new CommonToast(context);
        api = common.initRetrofit();
        common.changeStatusBarColor(this);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        Button btnResetPassword = (Button) findViewById(R.id.btnResetPassword);
        linearProgress = (LinearLayout) findViewById(R.id.linearProgress);
        // Lets the keyboard's Done action submit the form like the button does.
        edtEmail.setOnEditorActionListener(new MyEditorOTPListener());
        btnResetPassword.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Only a warning on opening; callUIValidation checks again on every submit.
        if (!common.isInternetAvailable(context)) {
            commonToast.showNoInternetToast();
        }
        // To handle the Un caught Exception.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // Back opens Login and then finishes this screen.
                Intent intent = new Intent(this, Login.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btnResetPassword:
                callUIValidation();
                break;

        }
    }

    private void callUIValidation() {
        if (!common.isInternetAvailable(context)) {
            commonToast.showNoInternetToast();
            return;
        }
        resetEmail = edtEmail.getText().toString();
        // The empty check comes first so that a blank field gets the empty-email message instead
        // of the invalid-email one.
        if (resetEmail.isEmpty()) {
            commonToast.showFailureToast(getResources().getString(R.string.empty_email));
        } else if (!Common.isValidEmail(resetEmail)) {
            commonToast.showFailureToast(getResources().getString(R.string.entervalidaemail));
        } else {
            showProgressBar();
            // Views are re-enabled in both callbacks, which blocks a second submit while a request
            // is pending.
            common.disableAllViews(this);
            resetPasswordTask();
        }
    }

    private void resetPasswordTask() {
        Call<ResponsePOJO> call = api.resetPassword(resetEmail);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(ForgotPassword.this);
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res  = response.body();
                        if(res!=null) {
                            // Status strings are compared ignoring case. "Customer is Inactive"
                            // and "Email Address does not exist" get their own toasts, any other
                            // text shows a server error, and only "true" leaves the screen.
                            if(res.getStatus().equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.resetpwdsuccess));
                                Common.intentLogin();
                                finish();
                            } else if (res.getStatus().equalsIgnoreCase("Customer is Inactive")) {
                                commonToast.showFailureToast(getResources().getString(R.string.inactivecustomer));
                            } else if (res.getStatus().equalsIgnoreCase("Email Address does not exist")) {
                                commonToast.showFailureToast(getResources().getString(R.string.emailnotexist));
                            } else {
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e) {
                        // A parsing error such as a null status is only printed; the views were
                        // already re-enabled above.
                        e.printStackTrace();
                    }
                } else {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                System.out.println("msg " + t.getMessage());
                common.enableAllViews(ForgotPassword.this);
                commonToast.showServerError();
                hideProgressBar();
            }
        });
    }

    private void showProgressBar() {

        linearProgress.setVisibility(View.VISIBLE);

    }

    private void hideProgressBar() {
        // INVISIBLE hides the progress layout but keeps its space in the layout.
        linearProgress.setVisibility(View.INVISIBLE);

    }

    public class MyEditorOTPListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callUIValidation();
            }
            // Returning false leaves the event unconsumed, so the system's default handling of the
            // action still runs.
            return false;
        }
    }
}
