/*
 * Signs a user in with an email and password or through Facebook, Twitter or LinkedIn, and on
 * success stores the customer locally and opens the dashboard. Every provider path fills the
 * social* fields and then asks the server whether that social id is already known. A known user
 * goes straight in; an unknown one gets a sign-up dialog that requests an OTP, and the OTP panel
 * then finishes registration through verifySocialUser. The accessVia field records which path is
 * active, decides where onActivityResult forwards provider results, and selects which fields the
 * OTP calls send. Each server call shows the progress bar and disables the views first, and its
 * callback restores them before reading the response.
 */
package com.garvolia.rentd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the one click listener for most widgets in the layout, with onClick dispatching on the
 * view id; the LinkedIn text button and the hidden Facebook SDK button keep their own listeners,
 * set in the integration methods.
 */
public class Login extends AppCompatActivity implements View.OnClickListener
{

    /*Integrating Social Media Such as Facebook, LinkedIn, and Twitter*/
    private CallbackManager callbackManager;//facebook
    /**
     * The SDK login button; the visible Facebook views call performClick on it, so its own click
     * listener runs and sets accessVia before the login starts.
     */
    private LoginButton btnFacebookLogin;//facebook

    /**
     * Created in twitterIntegration, which onCreate runs before any click can reach
     * defaultLoginTwitter or onActivityResult.
     */
    private TwitterAuthClient client;//twitter
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them; it
     * is overwritten on each successful Twitter authorization.
     */
    public static TwitterSession twitterSession = null;//twitter

    /**
     * Host part of the LinkedIn profile URL built below. That URL's field selector lists email
     * address, id, formatted name, phone numbers and original-size picture URLs, and
     * linkededinApiHelper reads the answer back by key.
     */
    private static final String host = "api.linkedin.com";//linkedIn
    //Referring some user basic and following permissions from our app like
    // id,name,email address,phone number and photos
    private static final String url = "https://"
            + host
            + "/v1/people/~"
            + ":(email-address,id,formatted-name,phone-numbers,picture-urls::(original))";

    //Link widgets and another variables used in activity
    private TextView txtReg, tvOTPEmail;
    /**
     * Progress overlay toggled by showProgressBar and hideProgressBar around every server call in
     * this class.
     */
    private LinearLayout linearProgress = null;
    /**
     * edtEmail and edtPwd feed callUIValidation, while edtOTP is read only when btnVerify is
     * clicked.
     */
    private EditText edtEmail, edtPwd, edtOTP;
    /**
     * Swapped as a group: login content and social buttons are shown together, and the OTP panel
     * replaces both after a successful OTP request.
     */
    private LinearLayout loginContent, linearOTP, linearSocialMedia;
    private Common common;
    /**
     * Lives inside the sign-up dialog, so it is reassigned each time showSocialMediaLoginPopup
     * inflates a new layout, and putSocialCountries then fills it.
     */
    private Spinner spinnerSocialCountry;
    /**
     * Loaded from Session in onCreate only when online, and loaded again each time the sign-up
     * dialog opens; when it is null the spinner gets no adapter.
     */
    private List<Country> countriesList;
    /**
     * Kept parallel to countriesList by putSocialCountries, so index i in both lists describes the
     * same country; both lists are cleared and refilled, never appended to, each time the dialog
     * opens.
     */
    private final ArrayList<String> ListCountryName = new ArrayList<>();
    /**
     * The spinner adapter is built from these codes in the same order, so a spinner position
     * indexes this list directly when the phone number is prefixed.
     */
    private final ArrayList<String> ListCountryCode = new ArrayList<>();
    /**
     * Holds the latest sign-up dialog so the OTP callback can dismiss it; null until the first
     * dialog is shown.
     */
    private AlertDialog alertDialog;
    /**
     * rentdEmail is the last email typed for password login, shown on the OTP panel and sent by
     * Resend on that path; OTP holds the code last read from edtOTP.
     */
    private String rentdEmail = "", OTP = "";
    /**
     * Shown in place of every other panel when onCreate or Try Again finds no connection.
     */
    private View viewNoInternet;
    /**
     * Profile data from whichever provider signed in, later edited in the sign-up dialog. All
     * start as empty strings, so isEmpty checks and map puts work before any provider has filled
     * them.
     */
    private String socialUserId = "", socialEmail = "", socialPhone = "",
            socialUserName = "", socialUserImage = "",
            facebookAccessToken = "", accessVia = "";
    /**
     * Set only by the LoginManager Facebook callback, which also copies facebookAccessToken and
     * socialUserId out of it.
     */
    private AccessToken accessToken = null;
    /**
     * Both alias this activity and are assigned first in onCreate, before any helper or callback
     * that needs them.
     */
    private Context context = null;//context
    private Activity activity = null;//activity
    private CommonToast commonToast = null;
    /**
     * Retrofit service built once in onCreate by Common; every server call in this class goes
     * through it.
     */
    private RetrofitAPI api;
    /**
     * Supplies the request map keys and the input length limits used by the filters and by the
     * phone length check.
     */
    private Constants constants = null;
    /**
     * Used only by insertDatabase, which stores the customer id and name after any successful
     * login.
     */
    private DatabaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        activity = this;
        // Common, CommonToast and the Retrofit api are built before any listener is attached,
        // because every click path relies on them.
        common = new Common(context);
        constants = new Constants();
        Session session = new Session(context);
        commonToast = new CommonToast(context);
        api = common.initRetrofit();
        dataBaseHelper = new DatabaseHelper(context);
        //FireBase Integration Starts
        common.changeStatusBarColorLogin(activity);
        // The FCM token and the key hash below are only printed; nothing in this class sends them
        // anywhere.
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("fcmToken = " + fcmToken);
        //FireBase Integration Ends
        String keyHash = Common.getKeyHash();//generating KeyHash
        System.out.println("keyHash " + keyHash);
        // Each integration method looks up its own buttons and attaches their listeners, so these
        // calls must follow setContentView.
        facebookIntegration();
        linkedInIntegration();
        twitterIntegration();

        // These rows and buttons are routed to onClick below through setOnClickListener(this).
        RelativeLayout relFacebook = (RelativeLayout) findViewById(R.id.relFacebook);
        RelativeLayout relTwitter = (RelativeLayout) findViewById(R.id.relTwitter);
        RelativeLayout relLinkedIn = (RelativeLayout) findViewById(R.id.relLinkedIn);
        linearProgress = (LinearLayout) findViewById(R.id.layoutProgressBar);
        TextView tvSkip = (TextView) findViewById(R.id.tvSkip);
        txtReg = (TextView) findViewById(R.id.txtReg);
        TextView tvForgot = (TextView) findViewById(R.id.tvForgot);
        tvOTPEmail = (TextView) findViewById(R.id.tvOTPEmail);
        TextView tvResend = (TextView) findViewById(R.id.tvResend);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPwd = (EditText) findViewById(R.id.edtPwd);
        edtOTP = (EditText) findViewById(R.id.edtOTP);
        Button btnVerify = (Button) findViewById(R.id.btnVerify);
        TextView btnLogin = (TextView) findViewById(R.id.btnLogin);
        Button btnTryAgain = (Button) findViewById(R.id.btnTryAgain);
        loginContent = (LinearLayout) findViewById(R.id.loginContent);
        linearOTP = (LinearLayout) findViewById(R.id.linearOTP);
        linearSocialMedia = (LinearLayout) findViewById(R.id.linearSocialMedia);
        viewNoInternet = findViewById(R.id.layout_nointernet);

        btnTryAgain.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        relFacebook.setOnClickListener(this);
        relTwitter.setOnClickListener(this);
        relLinkedIn.setOnClickListener(this);

        //KeyboardEvent ENTER key
        edtPwd.setOnEditorActionListener(new MyEditorOTPListener());
        // Colors part of the registration link text.
        spannableReg();//spannable for registration text
        txtReg.setOnClickListener(this);
        tvForgot.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        //Limiting the email and password length
        edtEmail.setFilters(new InputFilter[]{Common.filter, new InputFilter.LengthFilter(constants.email_max_length)});
        edtPwd.setFilters(new InputFilter[]{Common.filter, new InputFilter.LengthFilter(constants.password_max_length)});
        tvSkip.setOnClickListener(this);
        tvResend.setOnClickListener(this);

        //Network Connectivity Check and changing Views Accordingly
        if (!common.isInternetAvailable(context))
        {
            viewNoInternetVisible();
        } else
        {
            viewAllViews();
            countriesList = session.getCountriesList();
        }

        //Application Crash Handled
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
    }

    /**
     * Colors characters 14 to 20 of the registration string with the theme hint color; the span
     * end is exclusive, so index 21 stays uncolored. The string must be at least 21 characters
     * long, otherwise setSpan throws IndexOutOfBoundsException.
     */
    private void spannableReg()
    {
        Spannable spannable = new SpannableString(
                getResources().getString(R.string.registration));
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.colorThemeHint)), 14, 21,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtReg.setText(spannable);
    }

    //Integrating Twitter SDK
    private void twitterIntegration()
    {
        client = new TwitterAuthClient();
        // The text button and the relTwitter row both start the same Twitter login from onClick.
        TextView btnTwitter = (TextView) findViewById(R.id.btnTwitter);
        btnTwitter.setOnClickListener(this);
    }

    /**
     * Opens Twitter authorization. The result comes back through onActivityResult, which passes it
     * to client only because relTwitter and btnTwitter set accessVia to the Twitter value before
     * calling this.
     */
    private void defaultLoginTwitter()
    {
        client.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>()
        {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult)
            {
                // Kept in the static field and passed on, so the email request uses the same
                // authorized session.
                twitterSession = twitterSessionResult.data;
                fetchTwitterEmail(twitterSession);
            }

            @Override
            public void failure(TwitterException e)
            {
                e.printStackTrace();
                commonToast.showFailureToast(
                        getResources().getString(R.string.error_twitter_authentication));
            }
        });
    }

    /**
     * Second Twitter step: requests the account email with the authorized session. On success only
     * the user id and screen name are stored in fields, and the flow joins the shared existence
     * check with the Twitter accessVia; on failure it stops with a toast.
     */
    private void fetchTwitterEmail(final TwitterSession twitterSession)
    {
        client.requestEmail(twitterSession, new com.twitter.sdk.android.core.Callback<String>()
        {
            @Override
            public void success(Result<String> result)
            {
                System.out.println("twitter User Id : " + twitterSession.getUserId()
                        + "\ntwitter Screen Name : " + twitterSession.getUserName()
                        + "\ntwitter Email Id : " + result.data);
                // String.valueOf turns the numeric user id into text, for example 12345 becomes
                // "12345", which is the form socialUserId holds for every provider.
                socialUserId=String.valueOf(twitterSession.getUserId());
                socialUserName=String.valueOf(twitterSession.getUserName());
                checkUserExists(socialUserId,accessVia);
            }

            @Override
            public void failure(TwitterException exception)
            {
                commonToast.showFailureToast(
                        getResources().getString(R.string.error_twitter_authentication));
            }
        });
    }

    //Integrating LinkedIn SDK
    private void linkedInIntegration()
    {


        // Same LinkedIn start as the relLinkedIn case in onClick: accessVia is set first, then
        // LISessionManager is initialised with the requested scope.
        TextView btnLinkedIn = (TextView) findViewById(R.id.btnLinkedIn);
        btnLinkedIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Set before init so that onActivityResult sends the returned result to
                // LISessionManager and then starts the profile fetch.
                accessVia = getResources().getString(R.string.linkedin_accessvia);
                LISessionManager.getInstance(getApplicationContext())
                        .init(Login.this, buildScope(), new AuthListener()
                        {
                            @Override
                            public void onAuthSuccess()
                            {
                                System.out.println("linkedin success");
                            }

                            @Override
                            public void onAuthError(LIAuthError error)
                            {
                                commonToast.showFailureToast(
                                        getResources().getString(R.string.linkedinloginfailure));
                                System.out.println("linkedin failure " + error.toString());
                            }
                        }, true);
            }
        });
    }

    /**
     * Requests the basic profile and email address permissions.
     */
    private static Scope buildScope()
    {
        return Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS);
    }

    //Integrating Facebook Graph Api
    private void facebookIntegration()
    {
        // Replaced by a second manager later in this method.
        callbackManager = CallbackManager.Factory.create();
        btnFacebookLogin = (LoginButton) findViewById(R.id.btnFacebookLogin);

        TextView btnCustomFacebookLogin = (TextView) findViewById(R.id.btnCustomFacebookLogin);
        btnCustomFacebookLogin.setOnClickListener(this);

        // The SDK button asks only for email read permission.
        btnFacebookLogin.setReadPermissions(Arrays.asList("email"));
        btnFacebookLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                accessVia = getResources().getString(R.string.facebook_accessvia);
            }
        });//facebook

        btnFacebookLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                accessVia = getResources().getString(R.string.facebook_accessvia);
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback()
                        {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response)
                            {
                                Log.v("LoginActivity", response.toString());

                                try
                                {
                                    String email = object.getString("email");
                                    String name = object.getString("name");
                                    String mobile = object.getString("user_mobile_phone");

                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel()
            {

            }

            @Override
            public void onError(FacebookException exception)
            {

            }
        });


        // This second manager replaces the first in the field. It is the one onActivityResult
        // forwards to, and the LoginManager callback below is registered with it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(
                callbackManager,
                new FacebookCallback<LoginResult>()
                {
                    @Override
                    public void onSuccess(LoginResult loginResult)
                    {
                        accessVia = getResources().getString(R.string.facebook_accessvia);
                        // The token and user id come from the access token itself, so socialUserId
                        // is set even before the Graph request returns.
                        accessToken = loginResult.getAccessToken();
                        facebookAccessToken = accessToken.getToken();
                        socialUserId = accessToken.getUserId();

                        // Fetches the profile for that token asynchronously; only a successful
                        // parse in the callback leads on to checkUserExists.
                        GraphRequest request = GraphRequest.newMeRequest(
                                accessToken,
                                new GraphRequest.GraphJSONObjectCallback()
                                {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response)
                                    {
                                        // A failed request hands in no object
                                        if (object == null)
                                        {
                                            // The progress bar has not been shown yet on this
                                            // path, so ending with a toast leaves no views to
                                            // re-enable.
                                            commonToast.showFailureToast(getResources().getString(
                                                    R.string.error_twitter_authentication));
                                            return;
                                        }
                                        try
                                        {
                                            // optString returns an empty string when email is
                                            // absent, so the sign-up dialog then lets the user
                                            // type one. getString on name throws if it is absent,
                                            // which ends the flow in the catch below before the
                                            // existence check.
                                            socialEmail = object.optString("email");
                                            socialUserName = object.getString("name");
                                            // The FACEBOOK_IMAGE_URL resource is formatted with
                                            // the Facebook user id as its argument.
                                            socialUserImage = getResources().getString(
                                                    R.string.FACEBOOK_IMAGE_URL, socialUserId);
                                            checkUserExists(socialUserId, accessVia);
                                        } catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                        Bundle parameters = new Bundle();
                        // The requested fields are id, name, email and picture; the image URL is
                        // built from the id instead of from the picture field.
                        parameters.putString("fields", "id,name,email,picture");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel()
                    {
                    }

                    @Override
                    public void onError(FacebookException e)
                    {
                        commonToast.showFailureToast(
                                getResources().getString(R.string.error_twitter_authentication));
                    }
                }
        );

    }

    /**
     * Shared entry point for all three providers once profile data is gathered: it blocks the UI
     * and then asks the server whether the social id is already registered. Twitter and LinkedIn
     * call it too, despite the Facebook parameter name.
     */
    private void checkUserExists(String facebookUserId, String accessVia)
    {
        showProgressBar();
        common.disableAllViews(this);
        facebookUserExistenceTask(facebookUserId,accessVia);
    }

    /**
     * Each provider returns its sign-in result here, and accessVia picks which SDK receives it, so
     * accessVia must be set before a provider flow starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (accessVia.equalsIgnoreCase(getResources().getString(R.string.facebook_accessvia)))
        {
            // callbackManager at this point is the second manager created in facebookIntegration.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (accessVia.equalsIgnoreCase(getResources().getString(R.string.linkedin_accessvia)))
        {
            // After the session manager has processed the result, the profile request is started
            // on every LinkedIn return.
            LISessionManager.getInstance(getApplicationContext()).onActivityResult(this,
                    requestCode, resultCode, data);
            linkededinApiHelper();
        }

        if (accessVia.equalsIgnoreCase(getResources().getString(R.string.twitter_accessvia)))
        {
            if (client != null)
            {
                client.onActivityResult(requestCode, resultCode, data);
            }

            if (client != null)
            {
                client.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Fetches the LinkedIn profile from url and copies only the keys that are present into the
     * social* fields, so an absent key keeps whatever the field held before. Any exception while
     * reading, including a null JSON body, is printed and stops the flow before the existence
     * check.
     */
    private void linkededinApiHelper()
    {
        APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
        apiHelper.getRequest(context, url, new ApiListener()
        {
            @Override
            public void onApiSuccess(ApiResponse result)
            {
                try
                {
                    JSONObject jsonObject = result.getResponseDataAsJson();
                    if (jsonObject.has("id"))
                    {
                        socialUserId = jsonObject.optString("id");
                    }
                    if (jsonObject.has("emailAddress"))
                    {
                        socialEmail = jsonObject.optString("emailAddress");
                    }
                    if (jsonObject.has("formattedName"))
                    {
                        socialUserName = jsonObject.optString("formattedName");
                    }
                    if (jsonObject.has("pictureUrls"))
                    {
                        // Takes the first entry of pictureUrls.values; for example
                        // {"pictureUrls":{"values":["a","b"]}} sets socialUserImage to "a", while
                        // an empty array or a missing object leaves it unchanged.
                        JSONObject jsonObject1 = jsonObject.optJSONObject("pictureUrls");
                        if (jsonObject1 != null && jsonObject1.optJSONArray("values") != null
                                && jsonObject1.optJSONArray("values").length() > 0)
                        {
                            socialUserImage = jsonObject1.getJSONArray(
                                    "values").get(0).toString();
                            System.out.println("linkedin socialUserImage "+socialUserImage);
                        }
                    }

                    // Starts the shared existence check with the LinkedIn accessVia set when the
                    // login began.
                    checkUserExists(socialUserId,accessVia);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void onApiError(LIApiError error)
            {

            }
        });
    }

    /**
     * Online layout: hides the no-internet and OTP views and shows the login content, the social
     * buttons and the registration link.
     */
    private void viewAllViews()
    {
        viewNoInternet.setVisibility(View.GONE);
        linearOTP.setVisibility(View.GONE);
        loginContent.setVisibility(View.VISIBLE);
        linearSocialMedia.setVisibility(View.VISIBLE);
        txtReg.setVisibility(View.VISIBLE);
    }

    /**
     * Offline layout: only the no-internet view stays visible, and txtReg is left as it was.
     */
    private void viewNoInternetVisible()
    {
        viewNoInternet.setVisibility(View.VISIBLE);
        loginContent.setVisibility(View.GONE);
        linearSocialMedia.setVisibility(View.GONE);
        linearOTP.setVisibility(View.GONE);
        linearSocialMedia.setVisibility(View.GONE);
    }

    /*Onclick event handlers such as facebook login,twitter,linkedin,login button click
     event handled by this class using common available method for interface*/
    @Override
    public void onClick(View view)
    {
        // Every id handled here was registered with setOnClickListener(this) in onCreate or an
        // integration method; any other id does nothing.
        switch (view.getId())
        {
            // Try Again restores the layouts and asks Common to fetch countries; countriesList
            // itself is reloaded from Session only when the sign-up dialog opens.
            case R.id.btnTryAgain:
                if (!common.isInternetAvailable(context))
                {
                    commonToast.showNoInternetToast();
                }
                else
                {
                    viewAllViews();
                    common.getAllCountries();
                }
                break;

            // The visible Facebook views forward to the hidden SDK button, whose own listener sets
            // accessVia.
            case R.id.btnCustomFacebookLogin:
                btnFacebookLogin.performClick();
                break;

            // OTP submission: an empty code shows an error. Otherwise, on a social path, every
            // profile field and the code go to verifySocialUser. When accessVia equals the
            // rentd_accessvia value, this case sends nothing.
            case R.id.btnVerify:
                if (!common.isInternetAvailable(context))
                {
                    commonToast.showNoInternetToast();
                } else
                {
                    // The server checks the typed OTP
                    OTP = edtOTP.getText().toString();
                    if (OTP.isEmpty())
                    {
                        commonToast.showFailureToast(getResources().getString(R.string.invalidOTP));
                    } else
                    {
                        if (!accessVia.equalsIgnoreCase(getResources().getString(
                                R.string.rentd_accessvia)))
                        {
                            HashMap<String, String> getLoginData =getSocialMediaLoginData();
                            showProgressBar();
                            common.disableAllViews(this);
                            socialMediaLoginTask(getLoginData);
                        }
                    }
                }
                break;

            case R.id.tvForgot:
                if (!common.isInternetAvailable(context))
                {
                    commonToast.showNoInternetToast();
                } else
                {
                    navigateForgotPassword();
                }

                break;

            case R.id.btnLogin:
                callUIValidation();
                break;

            // accessVia is set before init so the returned result is routed to LISessionManager in
            // onActivityResult.
            case R.id.relLinkedIn:
                accessVia = getResources().getString(R.string.linkedin_accessvia);
                LISessionManager.getInstance(getApplicationContext())
                        .init(Login.this, buildScope(), new AuthListener()
                        {
                            @Override
                            public void onAuthSuccess()
                            {
                                System.out.println("linkedin success");
                            }

                            @Override
                            public void onAuthError(LIAuthError error)
                            {
                                commonToast.showFailureToast(
                                        getResources().getString(R.string.linkedinloginfailure));
                                System.out.println("linkedin failure " + error.toString());
                            }
                        }, true);
                break;

            case R.id.relFacebook:
                btnFacebookLogin.performClick();
                break;

            case R.id.txtReg:
                if (!common.isInternetAvailable(context))
                {
                    commonToast.showNoInternetToast();
                } else
                {
                    navigateRegistration();
                }

                break;

            // Resend asks for a new OTP with the same map shape as the first request. The social
            // path resends the stored profile, including the prefixed phone; the rentd_accessvia
            // path sends an empty name and phone with the email from the last password login
            // attempt.
            case R.id.tvResend:
                if (!common.isInternetAvailable(context))
                {
                    commonToast.showNoInternetToast();
                } else
                {
                    if (!accessVia.
                            equalsIgnoreCase(getResources().getString(R.string.rentd_accessvia)))
                    {
                        HashMap<String, String> data = getOTPAPIData(socialUserName, socialPhone, socialEmail) ;
                        if (data != null)
                        {
                            showProgressBar();
                            common.disableAllViews(this);
                            callOTPTask(data);
                        }
                    } else
                    {
                        String rentdUserName = "", rentdMobileNumber = "";
                        HashMap<String, String> data = getOTPAPIData(rentdUserName, rentdMobileNumber, rentdEmail);
                        if (data != null)
                        {
                            showProgressBar();
                            common.disableAllViews(this);
                            callOTPTask(data);
                        }
                    }
                }
                break;

            // Opens the dashboard through Common without any sign-in.
            case R.id.tvSkip:
                common.intentDashBoard(activity);
                break;

            // Both Twitter views set accessVia before authorizing, so onActivityResult can route
            // the result to client.
            case R.id.relTwitter:
                accessVia = getResources().getString(R.string.twitter_accessvia);
                defaultLoginTwitter();
                break;

            case R.id.btnTwitter:
                accessVia = getResources().getString(R.string.twitter_accessvia);
                defaultLoginTwitter();
                break;
        }
    }

    /**
     * Checks in order: connection, non-empty email, email format through Common.isValidEmail, then
     * non-empty password. The first failure sets an error on its field and stops. rentdEmail is
     * stored before the format check, so it holds the typed text even when that text is invalid.
     * Only when every check passes are the views locked and loginTask started.
     */
    private void callUIValidation()
    {
        if (!common.isInternetAvailable(context))
        {
            commonToast.showNoInternetToast();
        } else
        {
            rentdEmail = edtEmail.getText().toString();
            if (rentdEmail.isEmpty())
            {
                edtEmail.setError(getResources().getString(R.string.empty_email));
            } else if (!Common.isValidEmail(rentdEmail))
            {
                edtEmail.setError(getResources().getString(R.string.entervalidaemail));
            } else
            {
                String rentdPassword = edtPwd.getText().toString();
                if (rentdPassword.isEmpty())
                {
                    edtPwd.setError(getResources().getString(R.string.empty_password));
                } else
                {
                    showProgressBar();
                    common.disableAllViews(this);
                    loginTask(rentdEmail,rentdPassword);
                }
            }
        }
    }

    /*Getting the data for calling api*/
    private HashMap<String, String> getOTPAPIData(String socialUserName,
            String socialPhone, String socialEmail)
    {
        // Keys come from Constants and values are put as given, so an empty name or phone is sent
        // as an empty string, not left out.
        HashMap<String, String> data = new HashMap<>();
        try
        {
            data.put(constants.customerName, socialUserName);
            data.put(constants.customerPhone, socialPhone);
            data.put(constants.customerMail, socialEmail);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return data;
    }

    /*Intent to registration page*/
    private void navigateRegistration()
    {
        Intent intent = new Intent(this, Registration.class);
        startActivity(intent);
    }

    /*Intent to forgot password page*/
    private void navigateForgotPassword()
    {
        Intent intent = new Intent(this, ForgotPassword.class);
        startActivity(intent);
    }


    /**
     * Attached to the password field in onCreate. The keyboard's Done action submits the login
     * form, and returning false leaves the event unconsumed so the default editor handling still
     * runs.
     */
    public class MyEditorOTPListener implements TextView.OnEditorActionListener
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                callUIValidation();
            }
            return false;
        }
    }

    /**
     * Email and password login through customerLogin. The callback first hides the progress bar
     * and re-enables the views, whatever the outcome. Only an HTTP success whose key equals
     * "true", ignoring case, counts as signed in, and any other key shows the invalid-credentials
     * toast. A null body does nothing more, and an exception while reading the body is only
     * printed.
     */
    private void loginTask(String email, String password)
    {
        Call<ResponsePOJO> call = api.customerLogin(email,password);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call,
                    @NonNull Response<ResponsePOJO> response)
            {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(Login.this);
                if (response.isSuccessful())
                {
                    try
                    {
                        ResponsePOJO res = response.body();
                        if (res != null)
                        {
                            String status = res.getKey();
                            String customerId = res.getCustomerId();
                            String customerName = res.getCustomerName();
                            if (status.equalsIgnoreCase("true"))
                            {
                                commonToast.showSuccessToast(getResources().getString(R.string.success_login));
                                // Stores the customer with the server's id and name and moves on
                                // to the dashboard.
                                insertDatabase(customerId,customerName);
                            } else
                            {
                                commonToast.showFailureToast(getResources().getString(R.string.error_invalid_credentials));
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t)
            {
                hideProgressBar();
                common.enableAllViews(Login.this);
                commonToast.showServerError();
            }
        });
    }

    /**
     * Calls checkFacebookUserExists with the socialUserId field, which every caller also passes
     * in, and the provider's accessVia value. On a "true" key, an isUserExists of "yes" signs the
     * user straight in with the server's id and name, and any other value opens the sign-up
     * dialog. A key other than "true" shows the invalid-credentials toast.
     */
    private void facebookUserExistenceTask(String facebookUserId, String accessVia)
    {
        Call<ResponsePOJO> call = api.checkFacebookUserExists(socialUserId,accessVia);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call,
                    @NonNull Response<ResponsePOJO> response)
            {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(Login.this);
                if (response.isSuccessful())
                {
                    try
                    {
                        ResponsePOJO res = response.body();
                        if (res != null)
                        {
                            String status = res.getKey();
                            if (status.equalsIgnoreCase("true"))
                            {
                                // A null isUserExists throws here and is caught below, so neither
                                // the sign-in nor the dialog runs.
                                if(res.getIsUserExists().equalsIgnoreCase("yes"))
                                {
                                    String customerName = res.getCustomerName();
                                    String customerId = res.getCustomerId();
                                    insertDatabase(customerId,customerName);
                                }
                                else
                                {
                                    showSocialMediaLoginPopup();
                                }
                            }
                            else
                            {
                                commonToast.showFailureToast(getResources().getString(R.string.error_invalid_credentials));
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t)
            {
                hideProgressBar();
                common.enableAllViews(Login.this);
                commonToast.showServerError();
            }
        });
    }

    /**
     * Builds the sign-up dialog for a social user the server does not know. Fields already filled
     * by the provider are locked and tinted, while empty ones stay editable: after a Facebook
     * login that returned a name but no email, the name is locked and email and phone are
     * editable. Sign Up checks the phone, then the email, before requesting an OTP. Any exception
     * while building the dialog is printed, and no dialog appears.
     */
    private void showSocialMediaLoginPopup()
    {
        try
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = null;
            if (inflater != null)
            {
                layout = inflater.inflate(R.layout.socialmediasignup, null);
            }
            Button btnSocialCancel, btnSocialSignUp;
            final EditText edtRegName, edtRegNumber, edtRegEmail;
            TextView tvLoginVia;
            btnSocialCancel = (Button) layout.findViewById(R.id.btnSocialCancel);
            btnSocialSignUp = (Button) layout.findViewById(R.id.btnSocialSignUp);
            edtRegName = (EditText) layout.findViewById(R.id.edtRegName);
            edtRegNumber = (EditText) layout.findViewById(R.id.edtRegNumber);
            edtRegEmail = (EditText) layout.findViewById(R.id.edtRegEmail);
            tvLoginVia = (TextView) layout.findViewById(R.id.tvLoginVia);
            spinnerSocialCountry = (Spinner) layout.findViewById(R.id.spinnerSocialCountry);

            edtRegName.setFilters(new InputFilter[]
                    {Common.filter, new InputFilter.LengthFilter(constants.name_max_length)});
            edtRegEmail.setFilters(new InputFilter[]
                    {Common.filter, new InputFilter.LengthFilter(constants.email_max_length)});
            edtRegNumber.setFilters(new InputFilter[]
                    {Common.filter, new InputFilter.LengthFilter(constants.number_max_length)});
            // Name, email and phone are each decided separately, locked when non-empty and
            // editable when empty.
            if (!socialUserName.isEmpty())
            {
                DrawableCompat.setTint(edtRegName.getBackground(),
                        ContextCompat.getColor(context, R.color.colorLightWhite));
                edtRegName.setEnabled(false);
            }
            else
            {
                DrawableCompat.setTint(edtRegName.getBackground(),
                        ContextCompat.getColor(context, R.color.colorLightWhite1));
                edtRegName.setEnabled(true);
            }
            if (!socialEmail.isEmpty())
            {
                DrawableCompat.setTint(edtRegEmail.getBackground(),
                        ContextCompat.getColor(context, R.color.colorLightWhite));
                edtRegEmail.setEnabled(false);
            }
            else
            {
                DrawableCompat.setTint(edtRegEmail.getBackground(),
                        ContextCompat.getColor(context, R.color.colorLightWhite1));
                edtRegEmail.setEnabled(true);
            }
            if (!socialPhone.isEmpty())
            {
                DrawableCompat.setTint(edtRegNumber.getBackground(),
                        ContextCompat.getColor(context, R.color.colorLightWhite));
                edtRegNumber.setEnabled(false);
            }
            else
            {
                DrawableCompat.setTint(edtRegNumber.getBackground(),
                        ContextCompat.getColor(context, R.color.colorLightWhite1));
                edtRegNumber.setEnabled(true);
            }
            DrawableCompat.setTint(spinnerSocialCountry.getBackground(),
                    ContextCompat.getColor(context, R.color.colorLightWhite1));
            DrawableCompat.setTint(btnSocialCancel.getBackground(),
                    ContextCompat.getColor(context, R.color.colorDarkGrey));
            DrawableCompat.setTint(btnSocialSignUp.getBackground(),
                    ContextCompat.getColor(context, R.color.colorPrimary));
            // The provider shown in the dialog comes from the loginvia format string with
            // accessVia as its argument.
            tvLoginVia.setText(getResources().getString(R.string.loginvia, accessVia));
            // Reloaded on every opening so the spinner reflects the current Session list; when the
            // list is null, no adapter is set.
            countriesList = new Session(context).getCountriesList();
            if (countriesList != null)
            {
                putSocialCountries();
            }


            edtRegName.setText(socialUserName);
            edtRegEmail.setText(socialEmail);
            edtRegNumber.setText(socialPhone);


            layout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(layout);
            alertDialog = dialogBuilder.create();
            // Touching outside does not close the dialog; Cancel, or the outcome of the OTP
            // request, dismisses it.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            btnSocialCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    alertDialog.dismiss();
                }
            });
            btnSocialSignUp.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (common.isInternetAvailable(context))
                    {
                        // The fields are read again on each click, so the plus-and-code prefix
                        // added below always goes onto fresh text and never stacks over repeated
                        // attempts.
                        socialUserName = edtRegName.getText().toString();
                        socialEmail = edtRegEmail.getText().toString();
                        socialPhone = edtRegNumber.getText().toString();
                        if (socialPhone.isEmpty())
                        {
                            edtRegNumber.setError(getResources().getString(R.string.mobileempty));
                        }
                        else if (socialPhone.length() < constants.number_max_length)
                        {
                            edtRegNumber.setError(getResources().getString(R.string.mobilevalid));
                        }
                        else
                        {
                            // The spinner adapter was built from ListCountryCode in the same
                            // order, so the selected position indexes it directly.
                            int pos = spinnerSocialCountry.getSelectedItemPosition();
                            String countryCode = ListCountryCode.get(pos);
                            // For example code "44" and number "7123456789" give "+44 7123456789",
                            // the form sent to the OTP request and later to verifySocialUser.
                            socialPhone = "+" + countryCode + " " + socialPhone;
                            System.out.println("socialEmail " + socialEmail);
                            // The email is checked after the phone was prefixed, so a failed email
                            // check leaves the prefixed value in socialPhone until the next click
                            // reads the text box again.
                            if (socialEmail.isEmpty())
                            {
                                edtRegEmail.setError(
                                        getResources().getString(R.string.empty_email));
                            }
                            else if (!Common.isValidEmail(socialEmail))
                            {
                                edtRegEmail.setError(
                                        getResources().getString(R.string.entervalidaemail));
                            }
                            else
                            {
                                // The same request shape as the Resend button on the social path,
                                // so a resent OTP carries this prefixed phone.
                                HashMap<String, String> data = getOTPAPIData(socialUserName,socialPhone,socialEmail);
                                if (data != null)
                                {
                                    showProgressBar();
                                    common.disableAllViews(Login.this);
                                    callOTPTask(data);
                                }
                            }
                        }
                    }
                    else
                    {
                        commonToast.showNoInternetToast();
                    }
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Collects what the final social registration needs: the profile, the typed OTP, the provider
     * user id, the image URL, the Facebook token and accessVia. Values are taken as they stand at
     * verify time, so the phone carries the prefix added in the dialog. A field no provider has
     * set goes as an empty string; facebookAccessToken, for example, stays empty unless a Facebook
     * login ran earlier in this activity.
     */
    private HashMap<String, String> getSocialMediaLoginData()
    {
        HashMap<String, String> data = new HashMap<>();
        try
        {
            data.put(constants.socialUserName, socialUserName);
            data.put(constants.socialEmail, socialEmail);
            data.put(constants.socialPhone, socialPhone);
            data.put(constants.otp, OTP);
            data.put(constants.socialUserId, socialUserId);
            data.put(constants.socialProfileImage, socialUserImage);
            data.put(constants.facebookAccessToken, facebookAccessToken);
            data.put(constants.accessVia, accessVia);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Sends the OTP and profile to verifySocialUser. A "true" key signs the user in with the
     * returned customer id and the locally held name. "Expired" and "Invalid" only show a toast
     * and keep the OTP panel open for another try. Any other key returns to the login and social
     * panels.
     */
    private void socialMediaLoginTask(HashMap<String, String> data)
    {
        Call<ResponsePOJO> call = api.verifySocialUser(data);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call,
                    @NonNull Response<ResponsePOJO> response)
            {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(Login.this);
                if (response.isSuccessful())
                {
                    try
                    {
                        ResponsePOJO res = response.body();
                        if (res != null)
                        {
                            String status = res.getKey();
                            if (status.equalsIgnoreCase("true"))
                            {
                                commonToast.showSuccessToast(
                                        getResources().getString(R.string.success_register));
                                String customerId = res.getCustomerId();
                                // The server's customer id is stored with socialUserName as edited
                                // in the dialog.
                                insertDatabase(customerId,socialUserName);

                            } else if (status.equalsIgnoreCase("Expired"))
                            {
                                commonToast.showFailureToast(
                                        getResources().getString(R.string.otpexpired));
                            } else if (status.equalsIgnoreCase("Invalid"))
                            {
                                commonToast.showFailureToast(
                                        getResources().getString(R.string.invalidOTP));
                            } else
                            {
                                commonToast.showFailureToast(
                                        getResources().getString(R.string.unabletoprocess));
                                linearOTP.setVisibility(View.GONE);
                                loginContent.setVisibility(View.VISIBLE);
                                linearSocialMedia.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t)
            {
                System.out.println("error msg = " + t.getMessage());
                hideProgressBar();
                common.enableAllViews(Login.this);
                commonToast.showServerError();
            }
        });
    }

    /**
     * Last step of every successful login. On the Facebook path the SDK session is logged out
     * first, so the next login starts a new Facebook sign-in. Then the id and name are written
     * through DatabaseHelper, the dashboard opens, and finish removes this activity so Back does
     * not return here.
     */
    private void insertDatabase(String customerId,String customerName)
    {
        /*fb logout for next login*/
        if (accessVia.equalsIgnoreCase(getResources().getString(R.string.facebook_accessvia)))
        {
            if (callbackManager != null)
            {
                LoginManager.getInstance().logOut();
            }
        }
        dataBaseHelper.insertDB(customerId,customerName);
        Intent mainIntent = new Intent(context, DashBoard.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Rebuilds the parallel code and name lists from countriesList, then gives the spinner an
     * adapter over the codes only, so the spinner shows codes while the names stay in
     * ListCountryName. It must run after spinnerSocialCountry is assigned from the dialog layout.
     */
    private void putSocialCountries()
    {
        ListCountryCode.clear();
        ListCountryName.clear();
        for (int i = 0; i < countriesList.size(); i++)
        {
            ListCountryCode.add(countriesList.get(i).getCountryCode());
            ListCountryName.add(countriesList.get(i).getCountryName());
        }
        String[] countryArray = ListCountryCode.toArray(
                new String[ListCountryCode.size()]);
        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(
                context, R.layout.simple_spinner_sel_item_mobile,
                Arrays.asList(countryArray));
        spinnerSocialCountry.setAdapter(customSpinnerAdapter);
    }

    /**
     * Requests an OTP through verifyUser on either path. On a "true" key the OTP panel replaces
     * the login panels and shows the email the code was requested for, socialEmail or rentdEmail
     * depending on accessVia, and the social dialog is closed. On another key, the server's value
     * text is matched against resource strings to pick the toast. An HTTP error or a network
     * failure also closes the dialog on the social path.
     */
    private void callOTPTask(HashMap<String, String> data)
    {
        Call<ResponsePOJO> call = api.verifyUser(data);
        call.enqueue(new retrofit2.Callback<ResponsePOJO>()
        {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call,
                    @NonNull Response<ResponsePOJO> response)
            {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(Login.this);
                if (response.isSuccessful())
                {
                    try
                    {
                        ResponsePOJO res = response.body();
                        if (res != null)
                        {
                            String status = res.getKey();
                            System.out.println("status " + status);
                            if (status.equalsIgnoreCase("true"))
                            {
                                if (!accessVia.equalsIgnoreCase(
                                        getResources().getString(R.string.rentd_accessvia)))
                                {
                                    tvOTPEmail.setText(socialEmail);
                                } else
                                {
                                    tvOTPEmail.setText(rentdEmail);
                                }

                                linearOTP.setVisibility(View.VISIBLE);
                                loginContent.setVisibility(View.GONE);
                                linearSocialMedia.setVisibility(View.GONE);
                                if (!accessVia.equalsIgnoreCase(getResources().getString(
                                        R.string.rentd_accessvia)))
                                {
                                    if (alertDialog != null)
                                    {
                                        alertDialog.dismiss();
                                    }
                                }
                            } else
                            {
                                String value = res.getValue();
                                // Matching ignores case, so the server's message must equal the
                                // resource text apart from case to get the specific toast; any
                                // other text shows the generic server error.
                                if (value.equalsIgnoreCase(
                                        getResources().getString(R.string.error_exist_mobile)))
                                {
                                    commonToast.showFailureToast(getResources()
                                            .getString(R.string.error_exist_mobile));
                                } else if (value.equalsIgnoreCase(
                                        getResources().getString(R.string.error_exist_email)))
                                {
                                    commonToast.showFailureToast(getResources()
                                            .getString(R.string.error_exist_email));
                                } else
                                {
                                    commonToast.showServerError();
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        // Here a parsing exception also shows the server-error toast, after
                        // printing it.
                        commonToast.showServerError();
                    }
                } else
                {
                    if (!accessVia.equalsIgnoreCase(
                            getResources().getString(R.string.rentd_accessvia)))
                    {
                        if (alertDialog != null)
                        {
                            alertDialog.dismiss();
                        }
                    }
                    commonToast.showServerError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t)
            {
                hideProgressBar();
                common.enableAllViews(Login.this);
                if (!accessVia.equalsIgnoreCase(
                        getResources().getString(R.string.rentd_accessvia)))
                {
                    if (alertDialog != null)
                    {
                        alertDialog.dismiss();
                    }
                }
                commonToast.showServerError();
            }
        });
    }

    private void showProgressBar()
    {
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar()
    {
        // INVISIBLE keeps the overlay's layout space, unlike GONE, so the surrounding views do not
        // shift when it hides.
        linearProgress.setVisibility(View.INVISIBLE);
    }
}
