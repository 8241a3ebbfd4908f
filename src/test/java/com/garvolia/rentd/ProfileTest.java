/*
 * Exercises the profile, editing it, becoming a vendor, the profile photo, the password change and
 * the settings page, all reached from DashBoard's navigation drawer. dashBoardAs, drawer and shown
 * are package-visible and are also used by the notification and product page tests. Each test logs
 * in a fresh customer, opens the screen through the drawer, and checks the result both on screen
 * and through direct server calls such as getCustomerProfileById.
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvolia.rentd.activity.ActivityEditProfile;
import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.Feedback;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.fragment.MyProfile;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestSupport.startHost();
        // Countries are loaded before each test. uploadAPhotoBeforeTheProfileHasLoaded clears them
        // from Session, which keeps the profile from being requested.
        TestSupport.loadCountries();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in, builds DashBoard and returns only once DatabaseHelper holds a vendor id. Later
     * checks expect "0" for a plain customer and the customer's own id for a vendor.
     */
    static DashBoard dashBoardAs(String customerId, String name) {
        TestSupport.logIn(customerId, name);
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        TestSupport.waitFor(() -> new DatabaseHelper(dashBoard).getVendorId() != null);
        return dashBoard;
    }

    /**
     * Runs the drawer item's action with no flags, then waits until the fragment manager's back
     * stack has an entry.
     */
    static void drawer(DashBoard dashBoard, int item) {
        ((NavigationView) dashBoard.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        TestSupport.waitFor(() -> dashBoard.getSupportFragmentManager().getBackStackEntryCount() > 0);
    }

    /**
     * The fragment now in fragment_tabcontent, or null when there is none.
     */
    static Fragment shown(DashBoard dashBoard) {
        return dashBoard.getSupportFragmentManager().findFragmentById(R.id.fragment_tabcontent);
    }

    private static JsonObject profile(String customerId) {
        return TestSupport.call("getCustomerProfileById", "customerId", customerId).getAsJsonObject("result");
    }

    /**
     * Opens the profile and returns its view once tvName shows the given name.
     */
    private static View openProfile(DashBoard dashBoard, String name) {
        drawer(dashBoard, R.id.nav_profile);
        View view = shown(dashBoard).getView();
        TestSupport.waitFor(() -> ((TextView) view.findViewById(R.id.tvName)).getText().toString().equals(name));
        return view;
    }

    @Test
    public void viewMyProfileTabs() {
        String vendor = TestSupport.vendor("Pia");
        View profile = openProfile(dashBoardAs(vendor, "Pia"), "Pia");
        // The email and the city come from the server. The PAN shows only in masked form, and the
        // full value must never appear.
        String mail = profile(vendor).get("useremailId").getAsString();
        TestSupport.waitFor(() -> TestSupport.texts(profile).contains("Bengaluru") && TestSupport.texts(profile).contains(mail)
                && TestSupport.texts(profile).contains("XXXXXX234F"));
        assertFalse(TestSupport.texts(profile).contains("ABCDE1234F"));
        ((android.support.v4.view.ViewPager) profile.findViewById(R.id.viewPager)).setCurrentItem(2);
        TestSupport.waitFor(() -> TestSupport.texts(profile).contains("Active"));
    }

    private static void select(Activity activity, int id, String item) {
        TestSupport.select(activity.findViewById(id), item);
    }

    private static ActivityEditProfile openEdit(DashBoard dashBoard, String name) {
        // The floating button starts ActivityEditProfile. It is returned once its city spinner has
        // an adapter.
        openProfile(dashBoard, name).findViewById(R.id.floatingActionButton).performClick();
        ActivityEditProfile edit = TestSupport.next(dashBoard);
        TestSupport.waitFor(() -> ((Spinner) edit.findViewById(R.id.spinnerCity)).getAdapter() != null);
        return edit;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A complete contact section: name, address, landmark, pin code and a country, state and city,
     * chosen in that order.
     */
    private static void fillContact(ActivityEditProfile edit) {
        type(edit, R.id.edtFirstName, "Ola");
        type(edit, R.id.edtLastName, "Nair");
        type(edit, R.id.edtAddress, "9 Beach Road");
        type(edit, R.id.edtLandMark, "Lighthouse");
        type(edit, R.id.edtZipCode, "600001");
        select(edit, R.id.spinnerCountry, "India");
        select(edit, R.id.spinnerState, "Tamil Nadu");
        select(edit, R.id.spinnerCity, "Chennai");
    }

    @Test
    public void editMyProfileAndItsChecks() {
        String me = TestSupport.register("Ola", "secret12");
        DashBoard dashBoard = dashBoardAs(me, "Ola");
        ActivityEditProfile edit = openEdit(dashBoard, "Ola");
        // Checks run in order: an empty form is refused for the first name, and after the names
        // are filled it is refused for the address.
        edit.findViewById(R.id.tvSubmit).performClick();
        assertEquals(edit.getString(R.string.enterfirstname), toast());
        type(edit, R.id.edtFirstName, "Ola");
        type(edit, R.id.edtLastName, "Nair");
        edit.findViewById(R.id.tvSubmit).performClick();
        assertEquals(edit.getString(R.string.enteraddress), toast());

        fillContact(edit);
        edit.findViewById(R.id.tvSubmit).performClick();
        // A valid save finishes the editor and starts an activity with intentFrom "MyProfile".
        // With no PAN, the stored vendor id stays "0".
        TestSupport.waitFor(edit::isFinishing);
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals("MyProfile", back.getStringExtra("intentFrom"));
        JsonObject saved = profile(me);
        assertEquals("Ola", saved.get("userfirstName").getAsString());
        assertEquals("9 Beach Road", saved.get("address").getAsString());
        assertEquals("Chennai", saved.get("cityName").getAsString());
        assertEquals("0", new DatabaseHelper(edit).getVendorId());
    }

    @Test
    public void becomeAVendorWithAValidPan() {
        String me = TestSupport.register("Ved", "secret12");
        DashBoard dashBoard = dashBoardAs(me, "Ved");
        ActivityEditProfile edit = openEdit(dashBoard, "Ved");
        fillContact(edit);
        // A six-character PAN is refused with invalidpan. With a valid PAN, a short GST is refused
        // with invalidgst.
        type(edit, R.id.edtPAN, "ABC123");
        edit.findViewById(R.id.tvSubmit).performClick();
        assertEquals(edit.getString(R.string.invalidpan), toast());
        type(edit, R.id.edtPAN, "ABCDE1234F");
        type(edit, R.id.edtGST, "29ABCDE");
        edit.findViewById(R.id.tvSubmit).performClick();
        assertEquals(edit.getString(R.string.invalidgst), toast());
        type(edit, R.id.edtGST, "29ABCDE1234F1Z5");
        edit.findViewById(R.id.tvSubmit).performClick();
        // The full GST is accepted, and the customer becomes a vendor both locally and on the
        // server.
        TestSupport.waitFor(edit::isFinishing);
        assertEquals(me, new DatabaseHelper(edit).getVendorId());
        assertEquals("true", TestSupport.call("getVendorByCustomer", "customerId", me).get("isVendor").getAsString());

        // The dashboard the editor starts opens on MyProfile, which shows the GST masked.
        DashBoard again = Robolectric.buildActivity(DashBoard.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> shown(again) instanceof MyProfile && shown(again).getView() != null
                && TestSupport.texts(shown(again).getView()).contains("XXXXXXXXXXXF1Z5"));
    }

    /** Picks a gallery picture in the profile's photo sheet and uploads it. */
    private static void uploadPhoto(DashBoard dashBoard, View profile) {
        // Permissions are granted first, so the gallery option goes straight to the picker. The
        // picker's result is then answered with a Gallery Uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        profile.findViewById(R.id.ivUploadImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dashBoard).getNextStartedActivityForResult();
        shadowOf(dashBoard).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Gallery.picture("me")));
        // The confirmation dialog with tvOK appears once the picture is read. Confirming it
        // uploads the picture and shows profileupdatesuccess.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvOK) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        TestSupport.waitFor(() -> dashBoard.getString(R.string.profileupdatesuccess).equals(toast()));
    }

    @Test
    public void changeAndRemoveTheProfilePhoto() {
        String me = TestSupport.register("Pho", "secret12");
        DashBoard dashBoard = dashBoardAs(me, "Pho");
        View profile = openProfile(dashBoard, "Pho");
        uploadPhoto(dashBoard, profile);
        // The server records a path, and fetching PROFILE_URL plus that path returns at least one
        // byte.
        TestSupport.waitFor(() -> !profile(me).get("userprofileimagePath").getAsString().isEmpty());
        String path = profile(me).get("userprofileimagePath").getAsString();
        assertTrue(TestSupport.get(dashBoard.getString(R.string.PROFILE_URL) + path).length > 0);
        // the reloaded profile shows the photo from the server
        ImageView photo = profile.findViewById(R.id.ivProf);
        // A drawable whose resource id reads -1 was not made from a resource, so the picture came
        // from the server.
        TestSupport.waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() == -1);

        profile.findViewById(R.id.ivUploadImage).performClick();
        // Deleting clears the server path. The photo falls back to ic_emptyprofile, and the sheet
        // then hides tvDelete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        TestSupport.waitFor(() -> dashBoard.getString(R.string.profileimagedeletesuccess).equals(toast()));
        assertTrue(profile(me).get("userprofileimagePath").getAsString().isEmpty());
        // the profile reloads: the empty photo, and no delete option
        TestSupport.waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.ic_emptyprofile);
        profile.findViewById(R.id.ivUploadImage).performClick();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).isShown());
    }

    @Test
    public void uploadAPhotoBeforeTheProfileHasLoaded() {
        String me = TestSupport.register("Pre", "secret12");
        DashBoard dashBoard = dashBoardAs(me, "Pre");
        // with no countries in the session the profile is not requested
        new Session(dashBoard).setCountriesList(null);
        drawer(dashBoard, R.id.nav_profile);
        // The upload must still reach the server, even though the profile page has not loaded its
        // data.
        uploadPhoto(dashBoard, shown(dashBoard).getView());
        TestSupport.waitFor(() -> !profile(me).get("userprofileimagePath").getAsString().isEmpty());
    }

    /**
     * Opens Settings through the drawer, taps relChangePassword and returns the dialog it shows.
     */
    private static Dialog changePasswordPopup(DashBoard dashBoard) {
        drawer(dashBoard, R.id.nav_settings);
        shown(dashBoard).getView().findViewById(R.id.relChangePassword).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void changePassword(Dialog popup, String current, String newPassword, String confirm) {
        ((EditText) popup.findViewById(R.id.edtCurrent)).setText(current);
        ((EditText) popup.findViewById(R.id.edtNew)).setText(newPassword);
        ((EditText) popup.findViewById(R.id.edtConfirm)).setText(confirm);
        popup.findViewById(R.id.tvOK).performClick();
    }

    @Test
    public void changeThePasswordAndItsChecks() {
        String me = TestSupport.register("Cal", "secret12");
        DashBoard dashBoard = dashBoardAs(me, "Cal");
        Dialog popup = changePasswordPopup(dashBoard);
        // An identical new password and a mismatched confirmation are both refused as soon as OK
        // is tapped, with no wait for the server.
        changePassword(popup, "secret12", "secret12", "secret12");
        assertEquals(dashBoard.getString(R.string.currentnewpwdsame), toast());
        changePassword(popup, "secret12", "better34", "better35");
        assertEquals(dashBoard.getString(R.string.passwordmismatch), toast());
        // the server checks the current password
        changePassword(popup, "wrong123", "better34", "better34");
        // A wrong current password is refused with incorrectpassword once the server answers, and
        // the popup stays open.
        TestSupport.waitFor(() -> dashBoard.getString(R.string.incorrectpassword).equals(toast()));
        assertTrue(popup.isShowing());
        // A direct server call with better34 is answered "Incorrect Password", so the refused
        // attempt changed nothing.
        assertEquals("Incorrect Password", TestSupport.call("changePassword", "customerId", me, "password", "better34").get("status").getAsString());
        changePassword(popup, "secret12", "better34", "better34");
        TestSupport.waitFor(() -> dashBoard.getString(R.string.changepasswordsuccess).equals(toast()));
        String mail = profile(me).get("useremailId").getAsString();
        // After the real change, logging in with the email and better34 returns key "true".
        assertEquals("true", TestSupport.call("customerLogin", "mail", mail, "password", "better34").get("key").getAsString());
    }

    @Test
    public void sendFeedbackSeeTheVersionAndRateTheApp() {
        String me = TestSupport.register("Fen", "secret12");
        DashBoard dashBoard = dashBoardAs(me, "Fen");
        drawer(dashBoard, R.id.nav_settings);
        View settings = shown(dashBoard).getView();
        // Some text on the settings page contains "1.0". The failure message lists all of the
        // page's texts.
        assertTrue(TestSupport.texts(settings).toString(), TestSupport.texts(settings).stream().anyMatch(t -> t.contains("1.0")));
        // Rate Us starts an ACTION_VIEW Intent whose data ends with the app's package id.
        settings.findViewById(R.id.relRateUs).performClick();
        Intent store = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=com.garvolia.rentd"));

        settings.findViewById(R.id.relFeedback).performClick();
        Feedback feedback = TestSupport.next(dashBoard);
        ((Spinner) feedback.findViewById(R.id.spinnerFeedback)).setSelection(1);
        type(feedback, R.id.edtName, "Fen");
        type(feedback, R.id.edtEmail, "fen@mail.test");
        type(feedback, R.id.edtPhone, "9876543210");
        // Without feedback text, submitting is refused with empty_feedback. With text, the screen
        // finishes and shows success_feedback.
        feedback.findViewById(R.id.buttonSubmit).performClick();
        assertEquals(feedback.getString(R.string.empty_feedback), toast());
        type(feedback, R.id.edtFeedback, "Great app");
        feedback.findViewById(R.id.buttonSubmit).performClick();
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.success_feedback), toast());
    }
}
