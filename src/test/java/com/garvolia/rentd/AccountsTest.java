/*
 * Robolectric tests that drive the account screens end to end. Each test builds a real activity,
 * types into its fields, taps its buttons and waits for the result to show as a toast, a visible
 * panel or a finished activity. Codes the app mails are read back through Backend.outbox and
 * TestSupport.sentCode, so the OTP flows run without an inbox. A successful sign-in is judged by
 * assertLoggedInOnDashBoard.
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.ForgotPassword;
import com.garvolia.rentd.activity.Login;
import com.garvolia.rentd.activity.Registration;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Runs before every test. startHost comes first because the getAllCountries call below goes
     * through TestSupport. The result is parsed with a TypeToken because a plain List.class would
     * lose the element type and give Gson maps instead of Country objects.
     */
    @Before
    public void setUp() {
        TestSupport.startHost();
        new Session(org.robolectric.RuntimeEnvironment.getApplication()).setCountriesList(
                new com.google.gson.Gson().fromJson(TestSupport.call("getAllCountries").get("result"),
                        new com.google.gson.reflect.TypeToken<java.util.List<com.garvolia.rentd.object.Country>>() {
                        }.getType()));
    }

    /**
     * Casts the found view, so an id that names a view other than an EditText fails with
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so a comparison with an expected
     * message fails instead of throwing.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Submits the sign-up form with a fresh contact and blocks until the OTP panel shows, so
     * callers start at the verify step. In the returned array, the first entry is the mail the
     * code goes to and the second is the phone number.
     */
    private String[] fillRegistration(Registration registration) {
        String[] contact = TestSupport.newContact("Reg");
        type(registration, R.id.edtRegName, "Reg User");
        type(registration, R.id.edtRegNumber, contact[1]);
        type(registration, R.id.edtRegEmail, contact[0]);
        type(registration, R.id.edtRegPwd, "secret12");
        click(registration, R.id.btnReg);
        TestSupport.waitFor(() -> registration.findViewById(R.id.linearOTP).getVisibility() == View.VISIBLE);
        return contact;
    }

    /**
     * Takes the activity started from the given one and checks the logged-in state three ways:
     * DatabaseHelper holds a user id, the Session holds the same id, and the drawer shows logout.
     */
    private static void assertLoggedInOnDashBoard(Activity from) {
        DashBoard dashBoard = TestSupport.next(from);
        String userId = new DatabaseHelper(dashBoard).getUserId();
        assertNotNull(userId);
        assertEquals(userId, new Session(dashBoard).getCustomerId());
        NavigationView drawer = dashBoard.findViewById(R.id.navigationView);
        assertTrue(drawer.getMenu().findItem(R.id.nav_logout).isVisible());
    }

    /**
     * Full sign-up: the form hides, the mailed code is entered, and Registration finishes into
     * DashBoard. A direct customerLogin with the same password then answers key "true".
     */
    @Test
    public void registerWithTheOtpEndsLoggedIn() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        String[] contact = fillRegistration(registration);
        assertEquals(View.GONE, registration.findViewById(R.id.signupContent).getVisibility());
        type(registration, R.id.edtOTP, TestSupport.sentCode(contact[0]));
        click(registration, R.id.btnVerify);
        TestSupport.waitFor(() -> registration.isFinishing());
        assertLoggedInOnDashBoard(registration);
        assertEquals("true", TestSupport.call("customerLogin", "mail", contact[0], "password", "secret12").get("key").getAsString());
    }

    @Test
    public void resendSendsANewOtpThatRegisters() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        String[] contact = fillRegistration(registration);
        String first = Backend.outbox.get(contact[0]);
        // Removes the first code so that the wait below can end only when the resend puts a new
        // entry into the outbox.
        Backend.outbox.remove(contact[0]);
        click(registration, R.id.tvResend);
        TestSupport.waitFor(() -> Backend.outbox.containsKey(contact[0]));
        // Also waits for the progress bar to hide, so the code is typed only after the resend has
        // settled on screen.
        TestSupport.waitFor(() -> registration.findViewById(R.id.layoutProgressBar).getVisibility() != View.VISIBLE);
        type(registration, R.id.edtOTP, TestSupport.sentCode(contact[0]));
        click(registration, R.id.btnVerify);
        TestSupport.waitFor(() -> registration.isFinishing());
        assertLoggedInOnDashBoard(registration);
        assertNotNull(first);
    }

    @Test
    public void registrationRefusesAWrongOrExpiredOtpAndATakenEmail() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        String[] contact = fillRegistration(registration);
        String otp = TestSupport.sentCode(contact[0]);
        // Picks a code certain to differ from the real one: 111111 if the mailed code is 000000,
        // otherwise 000000.
        type(registration, R.id.edtOTP, otp.equals("000000") ? "111111" : "000000");
        click(registration, R.id.btnVerify);
        TestSupport.waitFor(() -> registration.getString(R.string.invalidOTP).equals(toast()));
        assertTrue(registration.findViewById(R.id.linearOTP).isShown());
        // the code goes by mail only, never back to the app
        String[] other = TestSupport.newContact("Other");
        assertFalse(TestSupport.call("verifyUser", "customerName", "Other", "customerPhone", "+91 " + other[1],
                "customerMail", other[0]).has("OTP"));

        // A validity of -1 makes the correct code already expired when checked. The finally block
        // restores the window even if the wait times out, so later tests get the normal one.
        long valid = Backend.otpValidMillis;
        Backend.otpValidMillis = -1;
        try {
            type(registration, R.id.edtOTP, otp);
            click(registration, R.id.btnVerify);
            TestSupport.waitFor(() -> registration.getString(R.string.otpexpired).equals(toast()));
        } finally {
            Backend.otpValidMillis = valid;
        }
        // Neither the wrong nor the expired code may open another screen.
        assertNull(shadowOf(registration).getNextStartedActivity());

        // Registering with an address that already has an account must stop at a toast, before any
        // OTP panel appears.
        String taken = TestSupport.register("Taken", "secret12");
        String takenMail = TestSupport.call("getCustomerById", "customerId", taken).getAsJsonObject("result")
                .get("useremailId").getAsString();
        Registration second = Robolectric.buildActivity(Registration.class).setup().get();
        type(second, R.id.edtRegName, "Other");
        type(second, R.id.edtRegNumber, TestSupport.newContact("x")[1]);
        type(second, R.id.edtRegEmail, takenMail);
        type(second, R.id.edtRegPwd, "secret12");
        click(second, R.id.btnReg);
        TestSupport.waitFor(() -> "Email Address already exist".equals(toast()));
        assertEquals(View.GONE, second.findViewById(R.id.linearOTP).getVisibility());
    }

    @Test
    public void logInWithEmailAndPassword() {
        String id = TestSupport.register("Lena", "secret12");
        String mail = TestSupport.call("getCustomerById", "customerId", id).getAsJsonObject("result").get("useremailId").getAsString();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edtEmail, mail);
        // The wrong password is tried first on the same screen, so the retry below also shows that
        // a failed attempt leaves the form usable.
        type(login, R.id.edtPwd, "wrong123");
        click(login, R.id.btnLogin);
        TestSupport.waitFor(() -> login.getString(R.string.error_invalid_credentials).equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.edtPwd, "secret12");
        click(login, R.id.btnLogin);
        TestSupport.waitFor(() -> login.isFinishing());
        assertLoggedInOnDashBoard(login);
        assertEquals(id, new DatabaseHelper(login).getUserId());
    }

    /**
     * With both fields empty, the email error comes first. Once the email is filled, the password
     * error comes next, so the checks run in that order.
     */
    @Test
    public void anEmptyFieldIsNotSent() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.empty_email), String.valueOf(((TextView) login.findViewById(R.id.edtEmail)).getError()));
        type(login, R.id.edtEmail, "someone@mail.test");
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.empty_password), String.valueOf(((TextView) login.findViewById(R.id.edtPwd)).getError()));
    }

    /** The sign-up popup of a social sign-in, then the OTP panel, then DashBoard. */
    private static void signUpThroughPopup(Login login, String mail) {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edtRegNumber)).setText(TestSupport.newContact("s")[1]);
        // A null mail keeps whatever the sign-in prefilled. sentTo reads the field back
        // afterwards, so the code lookup uses the address that was actually submitted.
        if (mail != null) {
            ((EditText) popup.findViewById(R.id.edtRegEmail)).setText(mail);
        }
        String sentTo = ((EditText) popup.findViewById(R.id.edtRegEmail)).getText().toString();
        popup.findViewById(R.id.btnSocialSignUp).performClick();
        TestSupport.waitFor(() -> login.findViewById(R.id.linearOTP).getVisibility() == View.VISIBLE);
        // The OTP field must start empty, so the user always types the mailed code.
        assertEquals("", ((EditText) login.findViewById(R.id.edtOTP)).getText().toString());
        String code = TestSupport.sentCode(sentTo);
        // A wrong code first, then the right one, so one pass covers both the rejection and the
        // success of verification.
        type(login, R.id.edtOTP, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btnVerify);
        TestSupport.waitFor(() -> login.getString(R.string.invalidOTP).equals(toast()));
        assertTrue(login.findViewById(R.id.linearOTP).isShown());
        type(login, R.id.edtOTP, code);
        click(login, R.id.btnVerify);
        TestSupport.waitFor(() -> login.isFinishing());
        assertLoggedInOnDashBoard(login);
    }

    @Test
    public void signUpThenLogInThroughTwitter() {
        // opened offline before any countries came, then back online
        Session session = new Session(org.robolectric.RuntimeEnvironment.getApplication());
        // Clearing the countries and going offline makes Login show its no-internet layout. Try
        // Again must then load the countries before the sign-in goes on.
        session.setCountriesList(null);
        TestSupport.online(false);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(login.findViewById(R.id.layout_nointernet).isShown());
        TestSupport.online(true);
        click(login, R.id.btnTryAgain);
        TestSupport.waitFor(() -> session.getCountriesList() != null);
        click(login, R.id.relTwitter);
        signUpThroughPopup(login, TestSupport.newContact("tw")[0]);
        String userId = new DatabaseHelper(login).getUserId();

        // Deleting the local database logs the device out. A second Twitter sign-in must then
        // finish with the same user id, so the earlier account is matched rather than a new one
        // made.
        new DatabaseHelper(login).deleteDB();
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        click(again, R.id.btnTwitter);
        TestSupport.waitFor(() -> again.isFinishing());
        assertEquals(userId, new DatabaseHelper(again).getUserId());
    }

    /** Taps a sign-in button that starts its sign-in for a result, as Facebook's and LinkedIn's do, and answers it. */
    private static void answerSignIn(Login login, int id, int result) {
        click(login, id);
        // Takes the intent Login started for a result and answers it with no data, as the provider
        // screen would. If nothing was started, signIn is null and the next line throws.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(signIn.intent, result, null);
    }

    @Test
    public void signUpThroughLinkedInAndFacebookThenLogInThroughFacebook() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        answerSignIn(login, R.id.relLinkedIn, Activity.RESULT_OK);
        signUpThroughPopup(login, null);

        Login facebook = Robolectric.buildActivity(Login.class).setup().get();
        answerSignIn(facebook, R.id.relFacebook, Activity.RESULT_OK);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        // The Facebook popup must arrive with the name and mail prefilled from the sign-in.
        assertEquals("Facebook Local", ((TextView) popup.findViewById(R.id.edtRegName)).getText().toString());
        assertEquals("rentd.local@facebook.local", ((TextView) popup.findViewById(R.id.edtRegEmail)).getText().toString());
        signUpThroughPopup(facebook, null);
        String userId = new DatabaseHelper(facebook).getUserId();

        new DatabaseHelper(facebook).deleteDB();
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        // After the local data is deleted, the custom Facebook button must log the same account
        // straight back in.
        answerSignIn(again, R.id.btnCustomFacebookLogin, Activity.RESULT_OK);
        TestSupport.waitFor(() -> again.isFinishing());
        assertEquals(userId, new DatabaseHelper(again).getUserId());
    }

    @Test
    public void aCancelledSignInStaysOnLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        answerSignIn(login, R.id.relFacebook, Activity.RESULT_CANCELED);
        answerSignIn(login, R.id.relLinkedIn, Activity.RESULT_CANCELED);
        // Lets time pass before the checks, so a late popup or a late finish would still be
        // caught.
        TestSupport.pass(1000);
        // Only the LinkedIn failure toast is expected, and it is the latest toast because LinkedIn
        // was answered last.
        assertEquals(login.getString(R.string.linkedinloginfailure), toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    /**
     * Skip logs nobody in: the Session's customer id is "0" and the drawer offers login.
     */
    @Test
    public void skipOpensDashBoardAsAGuest() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.tvSkip);
        DashBoard dashBoard = TestSupport.next(login);
        assertEquals("0", new Session(dashBoard).getCustomerId());
        NavigationView drawer = dashBoard.findViewById(R.id.navigationView);
        assertTrue(drawer.getMenu().findItem(R.id.nav_login).isVisible());
    }

    @Test
    public void resetAForgottenPassword() {
        String id = TestSupport.register("Fay", "secret12");
        String mail = TestSupport.call("getCustomerById", "customerId", id).getAsJsonObject("result").get("useremailId").getAsString();
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        // System.nanoTime makes the address unique, so it cannot match any account registered
        // earlier.
        type(forgot, R.id.edtEmail, "nobody." + System.nanoTime() + "@mail.test");
        click(forgot, R.id.btnResetPassword);
        TestSupport.waitFor(() -> forgot.getString(R.string.emailnotexist).equals(toast()));

        type(forgot, R.id.edtEmail, mail);
        click(forgot, R.id.btnResetPassword);
        TestSupport.waitFor(() -> forgot.isFinishing());
        assertEquals(forgot.getString(R.string.resetpwdsuccess), toast());
        assertEquals(Login.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        // The new password is the code that was mailed, and logging in with it shows that the
        // reset took effect.
        assertEquals("true", TestSupport.call("customerLogin", "mail", mail, "password", TestSupport.sentCode(mail)).get("key").getAsString());
    }

    @Test
    public void logOutFromTheDrawer() {
        // Logs in through TestSupport rather than the screens, so only the logout path is
        // exercised here.
        TestSupport.logIn(TestSupport.register("Olga", "secret12"), "Olga");
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        NavigationView drawer = dashBoard.findViewById(R.id.navigationView);
        // Fires the menu item as the drawer would. Afterwards the database holds no user id and
        // the Session falls back to "0".
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertNull(new DatabaseHelper(dashBoard).getUserId());
        assertEquals("0", new Session(dashBoard).getCustomerId());
        DashBoard home = TestSupport.next(dashBoard);
        assertTrue(((NavigationView) home.findViewById(R.id.navigationView)).getMenu().findItem(R.id.nav_login).isVisible());
    }
}
