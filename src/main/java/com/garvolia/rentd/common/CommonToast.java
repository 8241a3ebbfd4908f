/*
 * Shows long-duration toasts tied to the context passed in at construction. The first five methods
 * share one styling path: each builds a toast, swaps the toast view's background for a drawable,
 * finds the platform message TextView and makes its text white before showing it. All later
 * methods show an unstyled toast whose text is one string resource. Callers pass free text only to
 * showSuccessToast, showFailureToast and showCommonToast.
 */
package com.garvolia.rentd.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolia.rentd.R;

public class CommonToast {
    /**
     * Kept for the life of the object and used both to build every toast and to resolve its
     * string, drawable and color resources.
     */
    private Context context;

    public CommonToast(Context activity) {
        this.context = activity;
    }

    /**
     * The caller's message is shown as given over the toastr_success background, with white text.
     */
    public void showSuccessToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        // The styling works on the default view that Toast.makeText attaches, so the steps below
        // depend on that view and its layout.
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toastr_success);
        // The message TextView is found by the platform id android.R.id.message, which is the id
        // used inside the default toast layout.
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(context.getResources().getColor(R.color.colorWhite));
        toast.show();
    }

    /**
     * Same steps as showSuccessToast; only the drawable differs (toastr_failure).
     */
    public void showFailureToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toastr_failure);
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(context.getResources().getColor(R.color.colorWhite));
        toast.show();
    }

    /**
     * The text is read from the nointernet resource instead of being passed in, and the
     * toastr_no_internet drawable is used.
     */
    public void showNoInternetToast() {
        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toastr_no_internet);
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(context.getResources().getColor(R.color.colorWhite));
        toast.show();
    }

    /**
     * Shows caller text on the same toastr_no_internet background as showNoInternetToast, so the
     * two look alike.
     */
    public void showCommonToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toastr_no_internet);
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(context.getResources().getColor(R.color.colorWhite));
        toast.show();
    }

    /**
     * Uses the same toastr_failure background as showFailureToast, with the text taken from the
     * servererror resource.
     */
    public void showServerError() {
        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.servererror), Toast.LENGTH_LONG);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.toastr_failure);
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(context.getResources().getColor(R.color.colorWhite));
        toast.show();
    }

    /**
     * From here on every method shows a default-styled long toast whose text is a single string
     * resource.
     */
    public void showEmptyFirstName() {
        Toast.makeText(context, context.getResources().getString(R.string.enterfirstname), Toast.LENGTH_LONG).show();
    }

    public void showEmptyLastName() {
        Toast.makeText(context, context.getResources().getString(R.string.enterlastname), Toast.LENGTH_LONG).show();
    }

    public void showEmptyReview() {
        Toast.makeText(context, context.getResources().getString(R.string.empty_review), Toast.LENGTH_LONG).show();
    }

    public void showEmptyRemarks() {
        Toast.makeText(context, context.getResources().getString(R.string.empty_remarks), Toast.LENGTH_LONG).show();
    }

    public void showSocialMediaFailed() {
        // The text comes from the error_twitter_authentication resource.
        Toast.makeText(context, context.getResources().getString(R.string.error_twitter_authentication), Toast.LENGTH_LONG).show();
    }

    public void showInvalidCredentials() {
        Toast.makeText(context, context.getResources().getString(R.string.error_invalid_credentials), Toast.LENGTH_LONG).show();
    }

    public void showSuccessLogin() {
        Toast.makeText(context, context.getResources().getString(R.string.success_login), Toast.LENGTH_LONG).show();
    }

    public void showSuccessRegister() {
        Toast.makeText(context, context.getResources().getString(R.string.success_register), Toast.LENGTH_LONG).show();
    }

    public void showOTPExpired() {
        Toast.makeText(context, context.getResources().getString(R.string.otpexpired), Toast.LENGTH_LONG).show();
    }

    public void showIncompleteRegister() {
        Toast.makeText(context, context.getResources().getString(R.string.unabletoprocess), Toast.LENGTH_LONG).show();
    }

    public void showErrorEmailExist() {
        Toast.makeText(context, context.getResources().getString(R.string.error_exist_email), Toast.LENGTH_LONG).show();
    }

    public void showErrorMobileExist() {
        Toast.makeText(context, context.getResources().getString(R.string.error_exist_mobile), Toast.LENGTH_LONG).show();
    }

    public void showErrorLinkedIn() {
        Toast.makeText(context, context.getResources().getString(R.string.linkedinloginfailure), Toast.LENGTH_LONG).show();
    }

    public void showInvalidOTP() {
        Toast.makeText(context, context.getResources().getString(R.string.invalidOTP), Toast.LENGTH_LONG).show();
    }

    public void showCameraAccessDenied() {
        Toast.makeText(context, context.getResources().getString(R.string.access_camera), Toast.LENGTH_LONG).show();
    }

    public void showGalleryAccessDenied() {
        Toast.makeText(context, context.getResources().getString(R.string.access_gallery), Toast.LENGTH_LONG).show();
    }

    public void showUploadLimitExceeds() {
        // The text is the resource named max.
        Toast.makeText(context, context.getResources().getString(R.string.max), Toast.LENGTH_LONG).show();
    }

    public void showEmptyQuantity() {
        Toast.makeText(context, context.getResources().getString(R.string.empty_quantity), Toast.LENGTH_LONG).show();
    }

    public void showSuccessFeedback() {
        Toast.makeText(context, context.getResources().getString(R.string.success_feedback), Toast.LENGTH_LONG).show();
    }

    public void showUnAvailableProduct() {
        Toast.makeText(context, context.getResources().getString(R.string.un_available_product), Toast.LENGTH_LONG).show();
    }
}
