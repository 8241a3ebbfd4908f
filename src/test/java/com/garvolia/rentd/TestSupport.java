/*
 * Helpers shared by the tests fall into three groups. One starts the in-process backend and calls
 * it over HTTP the way the app's requests do. Another sets device state such as the network and
 * the stored login, and the last drives the main looper and the view tree. Replies come back on
 * network threads and post to the main looper, so tests step the looper through waitFor until what
 * they expect appears. Backend calls build on each other: register needs the code that verifyUser
 * sends, vendor needs register, and a product needs a vendor id.
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.Session;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The host's part of the tests: the device's start-up, the backend stand-in in this JVM, and waiting for callbacks. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend unless something already answers on base_url's port. */
    public static void startHost() {
        // The port comes from base_url, so the backend listens where the app's requests go.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        try {
            // A BindException means the port is taken, which is treated as a backend already
            // running and reused. Any other I/O failure ends the test.
            Backend.start(port);
        } catch (BindException running) {
            // one is running already: use it
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Counts contacts made in this JVM; together with nanoTime it keeps each address different.
     */
    private static final AtomicInteger users = new AtomicInteger();

    /** Calls the backend as the app does: a form POST to the method's name. */
    public static JsonObject call(String method, String... keysAndValues) {
        // Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException
        // when the last key has no value.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        return post(method, form.build());
    }

    private static JsonObject post(String method, RequestBody body) {
        // The method name is appended to base_url as it stands, so getMyRentals is posted to
        // base_url followed directly by getMyRentals.
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url) + method;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            // The body must be one JSON object, or getAsJsonObject throws IllegalStateException.
            // Closing the response in the try releases the connection.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the backend serves at the URL, as an image load fetches it. */
    public static byte[] get(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Returns the raw body bytes without looking at the status.
            return response.body().bytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A unique e-mail address and mobile number for a new user. */
    public static String[] newContact(String name) {
        int n = users.incrementAndGet();
        // The address joins the lower-cased name, the counter and nanoTime, such as
        // x3.<nanos>@mail.test for name X as the third contact. The number is 9000000000 plus
        // nanoTime modulo 999999999, so it has ten digits and starts with 9.
        return new String[]{name.toLowerCase() + n + "." + System.nanoTime() + "@mail.test",
                String.valueOf(9000000000L + System.nanoTime() % 999999999L)};
    }

    /** The code in the last message the gateway stand-in delivered to this address. */
    public static String sentCode(String mail) {
        // The code is the last run of non-space characters ending the message, so a message ending
        // in "is 4821" gives 4821. A message ending in whitespace fails the assertion.
        Matcher matcher = Pattern.compile("(\\S+)$").matcher(Backend.outbox.get(mail.toLowerCase()));
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    /** Registers a user through the backend, as Registration does, and returns the customer id. */
    public static String register(String name, String password) {
        String[] contact = newContact(name);
        // verifyUser must come first: it delivers the code to the address and returns the otpID
        // that registration pairs with it. The phone goes out with the same +91 prefix both times.
        String otpId = call("verifyUser", "customerName", name, "customerPhone", "+91 " + contact[1],
                "customerMail", contact[0]).get("otpID").getAsString();
        return call("customerRegistration", "accessVia", "Rentd", "customerName", name, "customerMail", contact[0],
                "customerPhone", "+91 " + contact[1], "customerPassword", password, "otp_Id", otpId,
                "oneTimePassword", sentCode(contact[0])).get("customerId").getAsString();
    }

    /** Registers a user and makes them a vendor with a PAN and an address, as the profile screen does. */
    public static String vendor(String name) {
        String id = register(name, "secret12");
        // Sets the vendor flag, the PAN and the address on the new account; the id returned is the
        // one register gave.
        call("updateProfile", "customerIdd", id, "customerFirstName", name, "customerMiddleName", "null",
                "customerLastName", "Vendor", "userName", name, "password", "secret12", "address", "1 Main Road",
                "landmark", "Park", "countryId", "1", "stateId", "1", "cityId", "1", "zipcode", "560001",
                "enableEmail", "true", "enableSms", "true", "PAN_number", "ABCDE1234F", "isVendor", "true");
        return id;
    }

    /** Fetches the countries into the session, as the splash screen does. */
    public static void loadCountries() {
        Session session = new Session(RuntimeEnvironment.getApplication());
        // Clearing the list first makes the wait below pass only on the fresh fetch, not on
        // countries left from before.
        session.setCountriesList(null);
        new Common(RuntimeEnvironment.getApplication()).getAllCountries();
        // The fetch completes asynchronously, hence the wait.
        waitFor(() -> session.getCountriesList() != null);
    }

    /** Sends a connection request for the product as its page does, and returns the connection id. */
    public static String request(String customerId, String productId) {
        // The connection id and the counts start at 0 for a new request; the reply carries the new
        // connection id.
        return call("createConnection", "customerId", customerId, "productId", productId, "connectionId", "0",
                "mutualConnections", "0", "primaryConnections", "0", "action", "createConnection").get("connectionId").getAsString();
    }

    /** Posts a product as the post form does, with one image; returns its id. */
    public static String postProduct(String vendorId, String name, String categoryId, String subCategoryId, int rent, int quantity) {
        // Defaults the next-available date to one fixed day.
        return postProduct(vendorId, name, categoryId, subCategoryId, rent, quantity, "2026-01-01");
    }

    public static String postProduct(String vendorId, String name, String categoryId, String subCategoryId, int rent, int quantity,
                                     String nextAvailable) {
        // Multipart, because the product carries an image file beside its text fields; the fields
        // alternate name and value as in call.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String[] values = {"productName", name, "categoryId", categoryId, "subCategoryId", subCategoryId, "brandId", "1",
                "productDescription", "A good " + name, "productQuantity", String.valueOf(quantity), "rentPerDay", String.valueOf(rent),
                "productColor", "black", "productSize", "0", "productModel", "M1", "productHeight", "0", "productWeight", "0",
                "productNextAvailDate", nextAvailable, "productIsAvailable", "true", "productSpecification", "Spec",
                "productTerms", "Terms", "vendorId", vendorId};
        for (int i = 0; i < values.length; i += 2) {
            form.addFormDataPart(values[i], values[i + 1]);
        }
        form.addFormDataPart("productImagePath1", "p.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        return post("postProduct", form.build()).get("productId").getAsString();
    }

    /** Uploads a profile photo for the user, as the profile screen does. */
    public static void photo(String customerId) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 by 40 PNG made with Android's Bitmap, so the upload carries a decodable image.
        // The status flag in the reply must be true.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertTrue(post("updateProfilePic", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("customerId", customerId)
                .addFormDataPart("profileImagefile1", "me.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))
                .build()).get("status").getAsBoolean());
    }

    /** Takes the device's network away, or gives it back. */
    public static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi info for online, and no active network at all for offline, which is what
        // the app's connectivity checks then see.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Stores the login as the app does after a log-in. */
    public static void logIn(String customerId, String name) {
        // Writes the local login record only. The backend is not called, so the customer must
        // already exist there.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertDB(customerId, name);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds; the app's clock
     * moves on with the real one, so its frames and delays come as on the device.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in real time, and the condition is checked at least once before it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs the main looper's due tasks and moves its clock 20 ms, then checks.
            // The real 20 ms sleep lets replies on network threads arrive and keeps the app's
            // clock from running ahead of the real one. A timeout fails with the message timed
            // out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the given time pass on the app's clock and the real one alike. */
    public static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition ignores the app, so waitFor serves only for its looper stepping: pass(500)
        // runs rounds until half a second of real time is over.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Picks the item in a spinner once the screen has loaded it, after the screen's own selections
     * of its placeholders have settled, and lets the selection take effect.
     */
    public static void select(Spinner spinner, String item) {
        // Half a second first, so the screen's own placeholder selections are done and cannot
        // overwrite the pick.
        pass(500);
        waitFor(() -> {
            // Each round looks through whatever the adapter holds; a null adapter or a missing
            // item waits for the next round. Items are compared by String.valueOf, so their
            // toString must equal the text asked for.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    spinner.setSelection(i);
                    // Laying out makes the spinner act on the new selection.
                    layout(spinner);
                    return true;
                }
            }
            return false;
        });
    }

    /** Lays a view out at a phone's size, as the device would before drawing it. */
    public static void layout(View view) {
        // Exactly 1080 pixels wide and up to 20000 tall, so a list creates rows for nearly all its
        // items instead of just a screenful.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * Scrolls a list shown in a small window to its end and back, as a user does, so that its rows
     * are recycled and bound again, and checks at each step that each row shows its own item's text.
     */
    public static void scrollThrough(View view, IntFunction<String> textOf) {
        // The cast is unchecked, so the view must be a RecyclerView.
        RecyclerView list = (RecyclerView) view;
        // A 150 by 150 window holds few rows, so scrolling pushes rows off screen to be recycled
        // and bound again.
        list.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 150, 150);
        // Forward (1) to the end, then back (-1) to the start. Each step moves 50 pixels on both
        // axes, so vertical and horizontal lists both work, and a direction ends when neither axis
        // can scroll further.
        for (int direction : new int[]{1, -1}) {
            while (list.canScrollVertically(direction) || list.canScrollHorizontally(direction)) {
                list.scrollBy(direction * 50, direction * 50);
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Each child is checked against the item at its own adapter position, so a row
                    // still showing a recycled item's text fails.
                    String text = textOf.apply(list.getChildAdapterPosition(list.getChildAt(i)));
                    assertTrue(text + " in " + texts(list.getChildAt(i)), texts(list.getChildAt(i)).contains(text));
                }
            }
        }
    }

    /** The texts shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Gone and invisible views are skipped with their whole subtree, and the order is
        // depth-first, parent before children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The first view under root of the given id whose row shows the text, laid out first. */
    public static <T extends View> T inRow(View root, String text, int id) {
        // Laying out first makes a list create its rows, which find then searches.
        layout(root);
        return find(root, text, id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, String text, int id) {
        // Children are searched before the group itself, so the innermost group that both shows
        // the text and holds a view with the id wins, which is the row rather than the whole list.
        // The text must equal one TextView's full text, and a view that is not a group never
        // matches.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
            if (texts(view).contains(text) && view.findViewById(id) != null) {
                return (T) view.findViewById(id);
            }
        }
        return null;
    }

    /** Starts the activity that the given one asked for, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Robolectric's getNextStartedActivity takes the intent off the queue of started
        // activities, so each one is built only once. The intent must name its class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume, as a launch does.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
