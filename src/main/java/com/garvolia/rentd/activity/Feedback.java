/*
 * Collects user feedback through a form with name, email, phone, a feedback-type spinner and free
 * text, then posts it to the server. onClick runs the checks in a fixed order and shows a toast
 * only for the first one that fails. When all checks pass, getFeedbackAPIData builds the request
 * map and callFeedbackTask sends it while a progress layout is shown. The screen closes after a
 * server error, a network failure or a success, but stays open when the body is missing or reading
 * it throws.
 */
package com.garvolia.rentd.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Feedback extends AppCompatActivity implements View.OnClickListener {

    private RetrofitAPI api;
    private Spinner spinnerFeedback;
    private EditText edtName, edtEmail, edtPhone, edtFeedback;
    /**
     * common, constants, linearProgress and commonToast start as null and are set in onCreate,
     * before any click can reach them.
     */
    private Common common=null;
    private Constants constants=null;
    private LinearLayout linearProgress = null;
    private CommonToast commonToast = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        common=new Common(this);
        commonToast = new CommonToast(this);
        api = common.initRetrofit();
        constants = new Constants();
        common.changeStatusBarColor(this);

        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        spinnerFeedback = (Spinner) findViewById(R.id.spinnerFeedback);
        edtName = (EditText) findViewById(R.id.edtName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtFeedback = (EditText) findViewById(R.id.edtFeedback);
        Button btnSubmit = (Button) findViewById(R.id.buttonSubmit);
        linearProgress = (LinearLayout) findViewById(R.id.layoutProgressBar);

        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // DrawableCompat tints the submit button's background with the primary colour, which also
        // works on older platform versions.
        DrawableCompat.setTint(btnSubmit.getBackground(), ContextCompat.getColor(this, R.color.colorPrimary));
        populateSpinner();
    }

    private void populateSpinner() {
        // Spinner entries come from an array resource; position 0 counts as no choice, as the
        // typeSpinner check in onClick shows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.feedback_array, R.layout.simple_spinner_sel_item_mobile);
        adapter.setDropDownViewResource(R.layout.custom_simple_dropdown_text);
        spinnerFeedback.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSubmit:
                String edtname, edtmail, edtmobile, desc;
                edtname=edtName.getText().toString();
                edtmail=edtEmail.getText().toString();
                edtmobile=edtPhone.getText().toString();
                int typeSpinner = spinnerFeedback.getSelectedItemPosition();
                desc=edtFeedback.getText().toString();

                // Only the first failing rule shows a toast. Example: with name and email valid, a
                // phone with fewer characters than constants.number_max_length gets the
                // valid_mobile toast and no later rule is checked; a longer phone passes this
                // check.
                if (!common.isValidString(edtname))
                    commonToast.showFailureToast(getResources().getString(R.string.empty_name));
                else if (!common.isValidString(edtmail))
                    commonToast.showFailureToast(getResources().getString(R.string.empty_email));
                else if (!Common.isValidEmail(edtmail))
                    commonToast.showFailureToast(getResources().getString(R.string.valid_email));
                else if (!common.isValidString(edtmobile))
                    commonToast.showFailureToast(getResources().getString(R.string.empty_mobile));
                else if (edtmobile.length() < constants.number_max_length)
                    commonToast.showFailureToast(getResources().getString(R.string.valid_mobile));
                else if (typeSpinner == 0)
                    commonToast.showFailureToast(getResources().getString(R.string.select_feedback));
                else if (!common.isValidString(desc))
                    commonToast.showFailureToast(getResources().getString(R.string.empty_feedback));
                else {
                    // The spinner's displayed text, not its position, is sent as the feedback
                    // type.
                    HashMap<String, String> feedbackData = getFeedbackAPIData(edtname, edtmail, edtmobile, spinnerFeedback.getSelectedItem().toString(), desc);
                    showProgressBar();
                    System.out.println("feedbackData = " + feedbackData);
                    // Progress stays visible until one of the callbacks hides it.
                    callFeedbackTask(feedbackData);
                }
                break;
            case R.id.ivBack:
                finish();
                break;
        }

    }

    private void callFeedbackTask(HashMap<String, String> feedbackData) {
        Call<ResponsePOJO> call = api.postFeedback(feedbackData);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                // For an HTTP success, a key of "true" (any case) shows the success toast and any
                // other key shows a server error, and both close the screen. A null body does
                // nothing more, so the screen stays open with progress already hidden. An
                // exception, such as a null key, is printed and the screen also stays open.
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res  = response.body();
                        if(res != null) {
                            if(res.getKey().equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.success_feedback));
                                finish();
                            } else {
                                commonToast.showServerError();
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    commonToast.showServerError();
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                hideProgressBar();
                commonToast.showServerError();
                finish();
            }
        });
    }

    /**
     * Keys come from Constants; FeedbackVia always carries constants.FeedbackViaValue. If a put
     * throws, the exception is printed and the map is returned with the entries added so far.
     */
    private HashMap<String, String> getFeedbackAPIData(String edtname, String edtmail, String edtmobile, String type, String desc) {
        HashMap<String, String> data = new HashMap<>();
        try {
            data.put(constants.username, edtname);
            data.put(constants.mail, edtmail);
            data.put(constants.mobno, edtmobile);
            data.put(constants.Type, type);
            data.put(constants.Descriptions, desc);
            data.put(constants.FeedbackVia, constants.FeedbackViaValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  data;
    }

    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // GONE removes the progress layout from the layout pass.
        linearProgress.setVisibility(View.GONE);
    }

}
