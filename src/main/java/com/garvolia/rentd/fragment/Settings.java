/*
 * Settings screen that shows the installed app version and offers rows to change the password,
 * open Feedback or open the app's store page. onCreate prepares Common, the toast helper, the
 * Retrofit API and the customer id from the local database. onViewCreated binds the rows, and
 * onActivityCreated wires them to onClick, which dispatches by view id. The change-password dialog
 * checks its three fields locally, then changePasswordTask sends the current and new passwords
 * with the customer id. The returned status string decides whether the dialog closes. alertDialog
 * and the three EditText fields are shared between the dialog builder and these callbacks.
 */
package com.garvolia.rentd.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.Feedback;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.pojo.ResponsePOJO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settings extends Fragment implements View.OnClickListener {

    private Common common;
    private CommonToast commonToast;
    private RetrofitAPI api;

    /**
     * Rebuilt each time the popup opens; the cancel button and the server callback dismiss
     * whichever dialog was created last.
     */
    private AlertDialog alertDialog;
    private EditText edtCurrent, edtNew, edtConfirm;
    private TextView txtVersion;
    private RelativeLayout relChangePassword, relFeedback, relRateUs;

    private Context context;
    /**
     * Replaced in onCreate by the locally stored user id; it is the id sent with the
     * change-password call.
     */
    private Long customerId = 0L;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        common = new Common(getActivity());
        commonToast = new CommonToast(getActivity());
        // context must be set before the DatabaseHelper below and before onActivityCreated, which
        // uses it for the package lookup and the connectivity check.
        context = getActivity();
        api = common.initRetrofit();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        customerId = Long.valueOf(databaseHelper.getUserId());
        // Replaces the process-wide default handler each time this fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtVersion = (TextView) view.findViewById(R.id.txtVersion);
        relChangePassword = (RelativeLayout) view.findViewById(R.id.relChangePassword);
        relFeedback = (RelativeLayout) view.findViewById(R.id.relFeedback);
        relRateUs = (RelativeLayout) view.findViewById(R.id.relRateUs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        relChangePassword.setOnClickListener(this);
        relFeedback.setOnClickListener(this);
        relRateUs.setOnClickListener(this);

        try {
            // Looks up this app's own package. On NameNotFoundException the stack trace is printed
            // and the version text keeps its layout default.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            txtVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only shows a toast; the rows stay clickable without a connection.
        if (!common.isInternetAvailable(context))
            commonToast.showNoInternetToast();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relChangePassword:
                showChangePasswordPopup();
                break;
            case R.id.relFeedback:
                navigateFeedback();
                break;
            case R.id.relRateUs:
                navigatePlayStore();
                break;
        }
    }

    private void navigateFeedback() {
        Intent intent = new Intent(getActivity(), Feedback.class);
        startActivity(intent);
    }

    private void navigatePlayStore() {
        final String appPackageName = context.getPackageName();
        try {
            // The market scheme opens an installed store app. If no activity can handle it, the
            // catch opens the web store page for the same package id.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /* The server checks the current password and answers "Incorrect Password" when it does not match. */
    private void changePasswordTask(String currentPassword, String newPassword) {
        Call<ResponsePOJO> call = api.changePassword(customerId,currentPassword,newPassword);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // The status string decides the outcome: "true" (any case) shows success and
                // closes the dialog; "Incorrect Password" keeps it open for another try; anything
                // else shows a server error and closes it. A null status throws inside the try and
                // is only printed.
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            String status = res.getStatus();
                            if (status.equalsIgnoreCase("true")) {
                                commonToast.showSuccessToast(getResources().getString(R.string.changepasswordsuccess));
                                alertDialog.dismiss();
                            } else if (status.equalsIgnoreCase("Incorrect Password")) {
                                commonToast.showFailureToast(getResources().getString(R.string.incorrectpassword));
                            } else {
                                commonToast.showServerError();
                                alertDialog.dismiss();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-success HTTP status leaves the dialog open and shows the server-error
                    // toast.
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                // Transport failure leaves the dialog open, so the user can press OK again.
                commonToast.showServerError();
            }
        });
    }

    private void showChangePasswordPopup() {
        if (getActivity() != null) {
            // Everything in the dialog is built only while the fragment is attached to an
            // activity.
            LayoutInflater inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            if (inflater != null) {
                View layout = inflater.inflate(R.layout.changepassword, null, false);
                // Transparent background so the inflated layout's own shape shows inside the
                // AlertDialog.
                layout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setView(layout);
                final TextView tvCancel = (TextView) layout.findViewById(R.id.tvCancel);
                final TextView tvOK = (TextView) layout.findViewById(R.id.tvOK);

                Switch switchShowPassword = (Switch) layout.findViewById(R.id.switchShowPassword);
                switchShowPassword.setTypeface(common.setTypefaceMedium());
                // Registered before edtCurrent, edtNew and edtConfirm are assigned below. That is
                // fine because the listener only runs on a later toggle, when the fields already
                // point at this dialog's views.
                switchShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // isPressed limits the change to user taps, so a checked state set from
                        // code does not alter the input types.
                        if (compoundButton.isPressed()) {
                            if (compoundButton.isChecked()) {
                                // The visible-password variation shows the typed characters in all
                                // three fields at once; the branch below masks them again.
                                edtCurrent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                edtNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                edtConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            } else {
                                edtCurrent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                edtNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                edtConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            }

                        }
                    }
                });

                // Reassigned on every popup, so the shared fields always refer to the currently
                // built dialog.
                edtCurrent = (EditText) layout.findViewById(R.id.edtCurrent);
                edtNew = (EditText) layout.findViewById(R.id.edtNew);
                edtConfirm = (EditText) layout.findViewById(R.id.edtConfirm);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order and stop at the first failure. For example, a
                        // 5-character current password like "abc12" gets the passwordmin error,
                        // and the new and confirm fields are not checked.
                        if (edtCurrent.getText().toString().isEmpty()) {
                            edtCurrent.setError(getResources().getString(R.string.entercurrentpwd));
                            edtCurrent.requestFocus();
                        } else if (edtCurrent.getText().toString().length() < 6) {
                            edtCurrent.setError(getResources().getString(R.string.passwordmin));
                            edtCurrent.requestFocus();
                        } else if (edtNew.getText().toString().isEmpty()) {
                            edtNew.setError(getResources().getString(R.string.enternewpwd));
                            edtNew.requestFocus();
                        } else if (!common.checkPasswordConstraint(edtNew.getText().toString())) {
                            common.showPasswordConstraintPopup();
                            edtNew.requestFocus();
                        } else if (edtConfirm.getText().toString().isEmpty()) {
                            edtConfirm.setError(getResources().getString(R.string.enterconfirmpwd));
                            edtConfirm.requestFocus();
                        } else if (edtNew.getText().toString().equals(edtCurrent.getText().toString())) {
                            commonToast.showFailureToast(getResources().getString(R.string.currentnewpwdsame));
                        } else if (!edtNew.getText().toString().equals(edtConfirm.getText().toString())) {
                            commonToast.showFailureToast(getResources().getString(R.string.passwordmismatch));
                        } else {
                            // Reached only when every check passes; the dialog stays open until
                            // the server's status decides otherwise.
                            changePasswordTask(edtCurrent.getText().toString(), edtNew.getText().toString());
                        }
                    }
                });
                // Tints the button backgrounds: OK in the primary colour, Cancel in dark grey.
                DrawableCompat.setTint(tvOK.getBackground(), ContextCompat.getColor(context, R.color.colorPrimary));
                DrawableCompat.setTint(tvCancel.getBackground(), ContextCompat.getColor(context, R.color.colorDarkGrey));
                alertDialog = dialogBuilder.create();
            }
        }
        // Shows the dialog just built, or the previous one when no activity was available to build
        // a new one.
        alertDialog.show();
    }
}
