/*
 * Exercises ProductDetail and the screens that follow it: the reviews sheet, the connection
 * request cycle, mutual connections and the trust factor, the wishlist box, the Rent Now popup's
 * checks, and the checkout. Server state such as requests, accepts, rejects and reviews is set
 * through TestSupport.call, and the page's state is then read from its views. The label of tvSend
 * tracks the connection: "Send Request" before any request, "Request Sent" while pending and "Rent
 * Now" once accepted. The send helper waits for one of these labels before a test acts.
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvolia.rentd.activity.Checkout;
import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.ProductDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;


@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
    /**
     * Suffix, vendor id and product id, made anew in setUp. Every vendor is named "Victor", so
     * rows are told apart by the product name with its token.
     */
    private String token;
    private String vendor;
    private String product;

    @Before
    public void setUp() {
        TestSupport.startHost();
        token = "P" + System.nanoTime();
        vendor = TestSupport.vendor("Victor");
        product = TestSupport.postProduct(vendor, "Bike " + token, "3", "7", 25, 2);
    }

    /**
     * Opens the page as from outside the product list, with intentfrom "notproduct" and the id as
     * a long extra. It returns only once layoutMain is visible, meaning the product has loaded.
     */
    private static ProductDetail open(String productId) {
        Intent intent = new Intent().putExtra("intentfrom", "notproduct").putExtra("productId", Long.parseLong(productId));
        ProductDetail detail = Robolectric.buildActivity(ProductDetail.class, intent).setup().get();
        TestSupport.waitFor(() -> detail.findViewById(R.id.layoutMain).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Returns tvSend once its label equals the expected one, so a caller can both assert a state
     * and click it.
     */
    private static TextView send(ProductDetail detail, String label) {
        TextView tvSend = detail.findViewById(R.id.tvSend);
        // the label starts as "Send Request": let the page's connection check answer first
        TestSupport.pass(300);
        TestSupport.waitFor(() -> tvSend.getText().toString().equals(label));
        return tvSend;
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so comparisons with expected
     * strings fail instead of throwing.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers with password "secret12" and logs in with the same name. The new customer's id is
     * returned.
     */
    private String renter(String name) {
        String id = TestSupport.register(name, "secret12");
        TestSupport.logIn(id, name);
        return id;
    }

    /**
     * The first connectionId in the customer's incoming requests. Each caller uses it right after
     * a single request, so that entry is the one just made. An empty list makes get(0) throw.
     */
    private static String incoming(String customerId) {
        return TestSupport.call("getIncomingRequest", "customerId", customerId).getAsJsonArray("result").get(0)
                .getAsJsonObject().get("connectionId").getAsString();
    }

    @Test
    public void readAllReviews() {
        // Eight distinct reviewers, each posting "Smooth ride 1" to "Smooth ride 8" with rating 4.
        for (int i = 1; i <= 8; i++) {
            String reviewer = TestSupport.register("Rob", "secret12");
            TestSupport.call("reviewProduct", "customerId", reviewer, "productId", product, "vendorId", vendor, "review", "Smooth ride " + i, "rating", "4");
        }
        ProductDetail detail = open(product);
        // The page's review label counts all eight before the sheet is opened.
        TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.txtReview)).getText().toString().startsWith("8 Reviews"));
        // the sheet lists the reviews the page has loaded by the time it opens
        TestSupport.waitFor(() -> {
            // The click is repeated on each check, opening a fresh sheet, until the latest
            // dialog's list has the first review's row.
            detail.findViewById(R.id.txtViewAll).performClick();
            View reviews = ShadowDialog.getLatestDialog().findViewById(R.id.rvReview);
            return TestSupport.inRow(reviews, "Smooth ride 1", R.id.ratingBar) != null;
        });
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.tvReviews);
        assertTrue(header.isShown());
        assertEquals(detail.getString(R.string.reviews), header.getText().toString());
        // scrolled down and back, each row shows its own review
        View reviews = ShadowDialog.getLatestDialog().findViewById(R.id.rvReview);
        // Position i must show review i + 1, so position 0 shows "Smooth ride 1".
        TestSupport.scrollThrough(reviews, i -> "Smooth ride " + (i + 1));
    }

    @Test
    public void connectionRequestIsSentAgainAfterARejectionAndHiddenWhenBlocked() {
        renter("Rhea");
        TextView tvSend = send(open(product), "Send Request");
        // After the click the label turns to "Request Sent", and the button no longer accepts
        // taps.
        tvSend.performClick();
        send((ProductDetail) tvSend.getContext(), "Request Sent");
        assertFalse(tvSend.isClickable());
        // The vendor rejects the pending request on the server, which answers status "true".
        assertEquals("true", TestSupport.call("rejectRequest", "connectionId", incoming(vendor)).get("status").getAsString());

        // A rejection restores "Send Request". Sending again leaves exactly one incoming request,
        // and the reopened page shows it pending.
        send(open(product), "Send Request").performClick();
        TestSupport.waitFor(() -> TestSupport.call("getIncomingRequest", "customerId", vendor).getAsJsonArray("result").size() == 1);
        send(open(product), "Request Sent");

        // Once the vendor blocks the request, tvSend is hidden with GONE.
        TestSupport.call("blockRequest", "connectionId", incoming(vendor));
        ProductDetail blocked = open(product);
        TestSupport.waitFor(() -> blocked.findViewById(R.id.tvSend).getVisibility() == View.GONE);
    }

    @Test
    public void howConnectedThroughAMutualFriendAndTheTrustFactor() {
        // Builds a chain through Mia: she requests Victor's bike and he accepts, then Ravi
        // requests her kayak and she accepts, making her a connection of both.
        String friend = TestSupport.vendor("Mia");
        String friendProduct = TestSupport.postProduct(friend, "Kayak " + token, "4", "9", 30, 1);
        TestSupport.request(friend, product);
        TestSupport.call("acceptRequest", "connectionId", incoming(vendor));
        String me = renter("Ravi");
        TestSupport.request(me, friendProduct);
        TestSupport.call("acceptRequest", "connectionId", incoming(friend));

        ProductDetail detail = open(product);
        send(detail, "Send Request");
        View mutual = detail.findViewById(R.id.rvMutualConnections);
        TestSupport.waitFor(() -> TestSupport.inRow(mutual, "Mia", R.id.ivMutual) != null);
        // Before Ravi connects, the page lists Mia as mutual and shows a trust factor of "2".
        TestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.tvTrustFactor)).getText().toString().equals("2"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvTrustFactor).getVisibility());
        detail.findViewById(R.id.tvSend).performClick();
        send(detail, "Request Sent");
        // The vendor accepts Ravi's request, so a reopened page shows "Rent Now" and the
        // how-connected panel.
        TestSupport.call("acceptRequest", "connectionId", incoming(vendor));

        ProductDetail connected = open(product);
        send(connected, "Rent Now");
        TestSupport.waitFor(() -> ((TextView) connected.findViewById(R.id.tvHowMutualName)).getText().toString().equals("Mia"));
        // The panel names the customer, the mutual friend and the vendor.
        assertEquals(View.VISIBLE, connected.findViewById(R.id.linearHowConnected).getVisibility());
        assertEquals("Ravi", ((TextView) connected.findViewById(R.id.tvHowCustomerName)).getText().toString());
        assertEquals("Victor", ((TextView) connected.findViewById(R.id.tvHowVendorName)).getText().toString());
        // Tapping the mutual avatar opens a dialog whose vendor name starts with Mia's.
        connected.findViewById(R.id.ivMutual).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvVendorName)).getText().toString().startsWith("Mia"));
        // Once connected, the server's trust factor for this customer and product is "1", the
        // value the list row must carry below.
        assertEquals("1", TestSupport.call("getTrustFactor", "customerId", me, "productId", product).get("trustfactor").getAsString());

        // opened from DashBoard's list, the page shows the trust factor of the row, not that of the last page fetched
        open(TestSupport.postProduct(TestSupport.vendor("Noel"), "Oar " + token, "4", "9", 5, 1));
        // BrowseTest.home with an empty Intent gives the dashboard list that holds the bike's row.
        DashBoard home = BrowseTest.home(new Intent());
        BrowseTest.row(home, "Bike " + token).findViewById(R.id.auto_rel).performClick();
        // next returns the activity the row's tap started, here ProductDetail.
        TextView trustFactor = TestSupport.<ProductDetail>next(home).findViewById(R.id.tvTrustFactor);
        TestSupport.waitFor(trustFactor::isShown);
        assertEquals("1", trustFactor.getText().toString());
    }

    /** A new user with a product, connected with the vendor and with the customer. */
    private void friendOfBoth(String customer, String name) {
        String friend = TestSupport.vendor(name);
        // Each call adds one vendor with a product named after them. The two accepts rely on
        // incoming reading the request just made.
        String friendProduct = TestSupport.postProduct(friend, name + " " + token, "4", "9", 30, 1);
        TestSupport.request(friend, product);
        TestSupport.call("acceptRequest", "connectionId", incoming(vendor));
        TestSupport.request(customer, friendProduct);
        TestSupport.call("acceptRequest", "connectionId", incoming(friend));
    }

    @Test
    public void manyMutualConnectionsEachShowTheirOwnName() {
        String me = renter("Mo");
        // Eight friends give lists long enough for scrollThrough to check many positions.
        for (int i = 1; i <= 8; i++) {
            friendOfBoth(me, "Friend" + i);
        }
        // before connecting: the mutual friends, scrolled through
        ProductDetail detail = open(product);
        View mutual = detail.findViewById(R.id.rvMutualConnections);
        TestSupport.waitFor(() -> TestSupport.inRow(mutual, "Friend1", R.id.ivMutual) != null);
        // Position i must show Friend(i + 1).
        TestSupport.scrollThrough(mutual, i -> "Friend" + (i + 1));

        // connected through the first friend: the others, scrolled through
        send(detail, "Send Request").performClick();
        send(detail, "Request Sent");
        TestSupport.call("acceptRequest", "connectionId", incoming(vendor));
        ProductDetail connected = open(product);
        // Once connected through Friend1, rvMutual starts at Friend2, so position i shows Friend(i
        // + 2).
        View others = connected.findViewById(R.id.rvMutual);
        TestSupport.waitFor(() -> TestSupport.inRow(others, "Friend2", R.id.ivMutual) != null);
        TestSupport.scrollThrough(others, i -> "Friend" + (i + 2));
    }

    @Test
    public void addAndRemoveTheWishlistOnTheProductPage() {
        String me = renter("Wanda");
        ProductDetail detail = open(product);
        CheckBox box = detail.findViewById(R.id.chkWishList);
        TestSupport.pass(5500);
        // The box is marked pressed, as under a finger, before the click.
        box.setPressed(true);
        box.performClick();
        // Adding shows wishlistsuccess, leaves the box ticked and makes the server report "true".
        TestSupport.waitFor(() -> detail.getString(R.string.wishlistsuccess).equals(toast()));
        assertTrue(box.isChecked());
        assertEquals("true", TestSupport.call("isProductWishList", "customerId", me, "productId", product).get("status").getAsString());

        ProductDetail again = open(product);
        CheckBox reopened = again.findViewById(R.id.chkWishList);
        // A fresh page ticks the box from the server's state. Unticking it shows wishlistdelete,
        // and the server then reports "false".
        TestSupport.waitFor(reopened::isChecked);
        reopened.setPressed(true);
        reopened.performClick();
        TestSupport.waitFor(() -> again.getString(R.string.wishlistdelete).equals(toast()));
        assertFalse(reopened.isChecked());
        assertEquals("false", TestSupport.call("isProductWishList", "customerId", me, "productId", product).get("status").getAsString());
    }

    /**
     * Types the quantity, which may be empty, into the popup and taps its Rent Now button.
     */
    private static void rentNow(Dialog popup, String quantity) {
        ((EditText) popup.findViewById(R.id.edtQuantity)).setText(quantity);
        popup.findViewById(R.id.tvRentNow).performClick();
    }

    /**
     * Needs a connected customer, since it waits for the "Rent Now" label. It returns the latest
     * dialog, the quantity popup.
     */
    private Dialog openRentNow(ProductDetail detail) {
        send(detail, "Rent Now").performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A request from the customer, accepted by setUp's vendor.
     */
    private void connect(String customerId, String productId) {
        TestSupport.request(customerId, productId);
        TestSupport.call("acceptRequest", "connectionId", incoming(vendor));
    }

    @Test
    public void rentNowRefusesWhatIsNotAvailable() {
        String me = renter("Nia");
        // One product is posted with 0 in place of setUp's last argument 2, and one with an extra
        // availability argument.
        String soldOut = TestSupport.postProduct(vendor, "Empty " + token, "3", "7", 25, 0);
        String later = TestSupport.postProduct(vendor, "Later " + token, "3", "7", 25, 2, "2030-01-01");
        connect(me, soldOut);
        ProductDetail out = open(soldOut);
        // On the first product, tapping Rent Now refuses with notavailableforrent straight away.
        send(out, "Rent Now").performClick();
        assertEquals(out.getString(R.string.notavailableforrent), toast());

        ProductDetail page = open(later);
        // On the second product, the popup opens but renting is refused with productnotavailable
        // followed by the formatted availability date, and no activity is started.
        rentNow(openRentNow(page), "1");
        assertEquals(page.getString(R.string.productnotavailable) + " Jan 1, 2030", toast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /**
     * Pulls the screen down from its top, as a user does to refresh it; the end of the spinner's
     * animation, which the device draws, then tells the screen's listener.
     */
    private static void pull(SwipeRefreshLayout screen) {
        // All events share one timestamp. The finger goes down near the top at y 10, moves down in
        // 30 pixel steps to 900 and lifts there.
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 900, 0));
        // isRefreshing proves the drag went far enough to start a refresh.
        assertTrue(screen.isRefreshing());
        try {
            // onRefresh is called through the private mListener field. If that field is ever
            // missing, the lookup surfaces as an IllegalStateException.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void checkoutPulledToRefreshOfflineThenOnline() {
        // a user whose profile has an address: the checkout opens with it
        String me = TestSupport.vendor("Omar");
        // The vendor logs in and acts as the customer.
        TestSupport.logIn(me, "Omar");
        connect(me, product);
        ProductDetail detail = open(product);
        rentNow(openRentNow(detail), "1");
        Checkout checkout = TestSupport.next(detail);
        SwipeRefreshLayout screen = checkout.findViewById(R.id.swiperefresh);
        View content = checkout.findViewById(R.id.linearCheckout);
        // The checkout is ready once its content shows and the spinner has stopped.
        TestSupport.waitFor(() -> content.isShown() && !screen.isRefreshing());

        // Offline, a pull shows layout_nointernet, and 500 ms later the spinner has stopped.
        TestSupport.online(false);
        pull(screen);
        TestSupport.waitFor(() -> checkout.findViewById(R.id.layout_nointernet).isShown());
        TestSupport.pass(500);
        assertFalse(screen.isRefreshing());
        // Back online, a pull brings the content back and the spinner stops.
        TestSupport.online(true);
        pull(screen);
        TestSupport.waitFor(() -> content.isShown() && !screen.isRefreshing());
    }

    private static void select(Dialog popup, int spinnerId, String item) {
        TestSupport.select(popup.findViewById(spinnerId), item);
    }

    @Test
    public void rentNowChecksThenPlaceTheRental() {
        String me = renter("Rani");
        // a profile kept with an empty name
        TestSupport.call("updateName", "customerId", me, "customerFirstName", "", "customerLastName", "");
        connect(me, product);
        ProductDetail detail = open(product);
        Dialog popup = openRentNow(detail);
        // An empty quantity is refused with empty_quantity and 3 with greaterquantity. Then 2, the
        // last postProduct argument in setUp, is accepted and Checkout starts.
        rentNow(popup, "");
        assertEquals(detail.getString(R.string.empty_quantity), toast());
        rentNow(popup, "3");
        assertEquals(detail.getString(R.string.greaterquantity), toast());
        rentNow(popup, "2");
        Checkout checkout = TestSupport.next(detail);

        // no address saved yet: the address popup opens, and asks for the name too
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().findViewById(R.id.edtDeliveryAddress) != null);
        Dialog address = ShadowDialog.getLatestDialog();
        // The name fields show because the profile's name is empty.
        assertEquals(View.VISIBLE, address.findViewById(R.id.linearName).getVisibility());
        ((EditText) address.findViewById(R.id.edtFirstName)).setText("Rani");
        ((EditText) address.findViewById(R.id.edtLastName)).setText("Rao");
        // saved before the state and city lists have come
        address.findViewById(R.id.tvAddressChange).performClick();
        // Saving this early is refused with enterdeliveryaddress. The test then waits for both
        // city spinners' adapters.
        assertEquals(checkout.getString(R.string.enterdeliveryaddress), toast());
        TestSupport.waitFor(() -> ((Spinner) address.findViewById(R.id.spinnerCity)).getAdapter() != null
                && ((Spinner) address.findViewById(R.id.spinnerBillingCity)).getAdapter() != null);

        ((EditText) address.findViewById(R.id.edtDeliveryAddress)).setText("4 Hill Street");
        ((EditText) address.findViewById(R.id.edtLandMark)).setText("Temple");
        select(address, R.id.spinnerCountry, "India");
        select(address, R.id.spinnerState, "Karnataka");
        select(address, R.id.spinnerCity, "Bengaluru");
        ((EditText) address.findViewById(R.id.edtPinCode)).setText("56");
        address.findViewById(R.id.tvAddressChange).performClick();
        // A two-digit pin code is refused with invalid_delivery_address.
        assertEquals(checkout.getString(R.string.invalid_delivery_address), toast());

        ((EditText) address.findViewById(R.id.edtPinCode)).setText("560001");
        ((CheckBox) address.findViewById(R.id.chkSameAddress)).setChecked(true);
        address.findViewById(R.id.tvAddressChange).performClick();
        assertFalse(address.isShowing());
        TextView total = checkout.findViewById(R.id.txtRentalAmount);
        TestSupport.waitFor(() -> total.getText().toString().contains("59"));

        checkout.findViewById(R.id.btnCheckout).performClick();
        // Placing the rental finishes Checkout and starts DashBoard with intentFrom "checkout",
        // which opens on MyRentals.
        TestSupport.waitFor(checkout::isFinishing);
        Intent home = shadowOf(checkout).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());
        assertEquals("checkout", home.getStringExtra("intentFrom"));
        DashBoard rentals = Robolectric.buildActivity(DashBoard.class, home).setup().get();
        assertTrue(ProfileTest.shown(rentals) instanceof com.garvolia.rentd.fragment.MyRentals);
        // The server holds the rental with quantity 2 and status "Pending", and the name typed in
        // the popup is saved to the profile.
        com.google.gson.JsonObject rental = TestSupport.call("getMyRentals", "customerId", me).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("2", rental.get("quantity").getAsString());
        assertEquals("Pending", rental.getAsJsonObject("orderId").get("orderStatus").getAsString());
        assertEquals("Rani", TestSupport.call("getCustomerProfileById", "customerId", me).getAsJsonObject("result").get("userfirstName").getAsString());
    }
}
