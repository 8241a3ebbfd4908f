/*
 * Robolectric tests of the Connections screen that DashBoard opens from its drawer. Each test
 * builds connection requests and acceptances through backend calls in TestSupport, then opens the
 * screen as one user through ProfileTest helpers. It then checks the tab lists, the
 * mutual-connection and product sheets, the drawer's pending count and the request states that the
 * backend reports. Names carry a per-test token so rows from other tests cannot match.
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;

import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.ProductDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {
    private String token;

    @Before
    public void setUp() {
        TestSupport.startHost();
        // A nanoTime suffix keeps the user and product names of each test distinct.
        token = "C" + System.nanoTime();
    }

    /** The tab's list once loaded. */
    private static View tab(DashBoard dashBoard, int tabId) {
        View connections = ProfileTest.shown(dashBoard).getView();
        connections.findViewById(tabId).performClick();
        TestSupport.waitFor(() -> connections.findViewById(R.id.layoutMain) != null
                && connections.findViewById(R.id.linearProgress).getVisibility() != View.VISIBLE);
        TestSupport.pass(300);
        return connections.findViewById(R.id.recyclerView);
    }

    /** Whether the row shows the photo loaded from the backend, circle-cropped to 35 px, not the 48 px no-profile icon. */
    private static boolean showsPhoto(View list, String name) {
        // A row that has no such ImageView would make inRow return null, so this helper is only
        // called after the row has been seen.
        Drawable photo = TestSupport.<ImageView>inRow(list, name, R.id.ivCustomer).getDrawable();
        return photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap().getWidth() == 35;
    }

    /**
     * Opens DashBoard as the given customer and picks Connections in the drawer, leaving the
     * connections fragment shown.
     */
    private static DashBoard connections(String customerId, String name) {
        DashBoard dashBoard = ProfileTest.dashBoardAs(customerId, name);
        ProfileTest.drawer(dashBoard, R.id.nav_connections);
        return dashBoard;
    }

    /**
     * Sends a request and accepts it as the vendor, taking the first id from the vendor's incoming
     * list. It depends on that request being first in the list, so callers accept each request
     * before the next one reaches the same vendor.
     */
    private static String accepted(String from, String product, String vendor) {
        TestSupport.request(from, product);
        String id = incomingIds(vendor)[0];
        TestSupport.call("acceptRequest", "connectionId", id);
        return id;
    }

    private static String[] incomingIds(String customerId) {
        // Reads connectionId from each entry of the result array in order; an empty result gives
        // an empty array.
        com.google.gson.JsonArray list = TestSupport.call("getIncomingRequest", "customerId", customerId).getAsJsonArray("result");
        String[] ids = new String[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getAsJsonObject().get("connectionId").getAsString();
        }
        return ids;
    }

    @Test
    public void myConnectionsAndAFriendsMutualConnections() {
        String vendor = TestSupport.vendor("Van" + token);
        String friend = TestSupport.vendor("Moe" + token);
        String me = TestSupport.register("Ian" + token, "secret12");
        String stranger = TestSupport.register("Sam" + token, "secret12");
        String vendorProduct = TestSupport.postProduct(vendor, "Saw " + token, "1", "1", 5, 1);
        String friendProduct = TestSupport.postProduct(friend, "Oar " + token, "4", "9", 5, 1);
        // The links end up as me–vendor, friend–vendor and me–friend. On the vendor's row in my
        // list, the mutual connection is therefore friend Moe, a count of 1.
        accepted(me, vendorProduct, vendor);
        accepted(friend, vendorProduct, vendor);
        accepted(me, friendProduct, friend);
        // The stranger's requests stay pending and are sent only after the accepts, so they
        // neither become mutual nor change the first incoming id that accepted reads.
        TestSupport.request(stranger, vendorProduct);
        TestSupport.request(stranger, friendProduct);

        DashBoard dashBoard = connections(me, "Ian" + token);
        View list = ProfileTest.shown(dashBoard).getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> TestSupport.inRow(list, "Van" + token, R.id.tvMutualConnections) != null);
        View mutual = TestSupport.inRow(list, "Van" + token, R.id.tvMutualConnections);
        // The count is passed to mutual_connection_count as the string "1".
        assertEquals(dashBoard.getString(R.string.mutual_connection_count, "1"), ((android.widget.TextView) mutual).getText().toString());
        mutual.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View friends = sheet.findViewById(R.id.rvMutualConnections);
        TestSupport.layout(friends);
        assertTrue(TestSupport.texts(friends).contains("Moe" + token));
        assertTrue(!TestSupport.texts(friends).contains("Sam" + token));

        // with many mutual connections, the sheet scrolled through shows each one in its own cell
        for (int i = 2; i <= 10; i++) {
            String more = TestSupport.vendor("Moe" + i + token);
            accepted(more, vendorProduct, vendor);
            accepted(me, TestSupport.postProduct(more, "Oar " + i + token, "4", "9", 5, 1), more);
        }
        // A new DashBoard is opened so the list is loaded again with the ten mutual connections.
        DashBoard again = connections(me, "Ian" + token);
        View rows = ProfileTest.shown(again).getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> TestSupport.inRow(rows, "Van" + token, R.id.tvMutualConnections) != null);
        TestSupport.inRow(rows, "Van" + token, R.id.tvMutualConnections).performClick();
        View many = ShadowDialog.getLatestDialog().findViewById(R.id.rvMutualConnections);
        TestSupport.layout(many);
        // The name for index i is "Moe" plus the token when i is 0, and "Moe" followed by i + 1
        // otherwise. Indexes 0 to 9 therefore give Moe, then Moe2 through Moe10, which is the
        // order in which they were added.
        TestSupport.scrollThrough(many, i -> "Moe" + (i == 0 ? "" : String.valueOf(i + 1)) + token);
    }

    @Test
    public void acceptRejectAndBlockIncomingRequests() {
        String vendor = TestSupport.vendor("Vera" + token);
        String product = TestSupport.postProduct(vendor, "Ladder " + token, "1", "1", 5, 1);
        String[] names = {"Ann" + token, "Bob" + token, "Cid" + token};
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = TestSupport.register(names[i], "secret12");
            TestSupport.request(ids[i], product);
        }
        DashBoard dashBoard = connections(vendor, "Vera" + token);
        NavigationView drawer = dashBoard.findViewById(R.id.navigationView);
        // The drawer item's title ends with the pending count, which starts at "(3)", one for each
        // request.
        TestSupport.waitFor(() -> drawer.getMenu().findItem(R.id.nav_connections).getTitle().toString().endsWith("(3)"));
        View list = tab(dashBoard, R.id.tabIncomingRequest);
        TestSupport.waitFor(() -> TestSupport.inRow(list, names[2], R.id.tvBlock) != null);
        // After Accept the count drops to "(2)" and that row leaves the list before the next
        // action is taken.
        TestSupport.inRow(list, names[0], R.id.tvAccept).performClick();
        TestSupport.waitFor(() -> drawer.getMenu().findItem(R.id.nav_connections).getTitle().toString().endsWith("(2)"));
        TestSupport.waitFor(() -> TestSupport.inRow(list, names[0], R.id.tvAccept) == null && TestSupport.inRow(list, names[1], R.id.tvReject) != null);
        TestSupport.inRow(list, names[1], R.id.tvReject).performClick();
        TestSupport.waitFor(() -> TestSupport.inRow(list, names[1], R.id.tvReject) == null && TestSupport.inRow(list, names[2], R.id.tvBlock) != null);
        // Reject does not lower the count that is checked here; after Block the count is "(0)",
        // and the no-data layout shows once the list is empty.
        TestSupport.inRow(list, names[2], R.id.tvBlock).performClick();
        TestSupport.waitFor(() -> drawer.getMenu().findItem(R.id.nav_connections).getTitle().toString().endsWith("(0)"));
        TestSupport.waitFor(ProfileTest.shown(dashBoard).getView().findViewById(R.id.layout_nodata)::isShown);

        assertEquals("Accepted", state(ids[0], product));
        assertEquals("Rejected", state(ids[1], product));
        assertEquals("Blocked", state(ids[2], product));
        // a rejected request can be sent again, a blocked one cannot
        assertEquals("true", resend(ids[1], product, "Rejected"));
        assertEquals("Pending", state(ids[1], product));
        assertEquals("false", resend(ids[2], product, "Blocked"));
        // A fresh createConnection with connectionId "0" is also refused for the blocked user, and
        // the state stays Blocked.
        assertEquals("false", TestSupport.call("createConnection", "customerId", ids[2], "productId", product, "connectionId", "0",
                "mutualConnections", "0", "primaryConnections", "0", "action", "createConnection").get("status").getAsString());
        assertEquals("Blocked", state(ids[2], product));
    }

    /**
     * Returns the status field of checkConnectionTask for the pair, such as Pending, Accepted,
     * Rejected or Blocked.
     */
    private static String state(String customerId, String product) {
        return TestSupport.call("checkConnectionTask", "customerId", customerId, "productId", product).get("status").getAsString();
    }

    /**
     * Asserts the current status before resending under the same connectionId. It returns the
     * status string of the update, "true" or "false".
     */
    private static String resend(String customerId, String product, String expected) {
        com.google.gson.JsonObject connection = TestSupport.call("checkConnectionTask", "customerId", customerId, "productId", product);
        assertEquals(expected, connection.get("status").getAsString());
        String id = connection.get("connectionId").getAsString();
        return TestSupport.call("createConnection", "customerId", customerId, "productId", product, "connectionId", id,
                "mutualConnections", "0", "primaryConnections", "0", "action", "updateConnection").get("status").getAsString();
    }

    @Test
    public void requestsISentAndTheProductOneIsAbout() {
        String vendor = TestSupport.vendor("Vic" + token);
        String product = TestSupport.postProduct(vendor, "Lens " + token, "1", "1", 5, 1);
        String me = TestSupport.register("Oli" + token, "secret12");
        TestSupport.request(me, product);

        // Both users get a photo, so each side's row must show the 35 px bitmap instead of the
        // icon.
        TestSupport.photo(vendor);
        TestSupport.photo(me);
        DashBoard dashBoard = connections(me, "Oli" + token);
        View list = tab(dashBoard, R.id.tabOutgoingRequest);
        TestSupport.waitFor(() -> TestSupport.inRow(list, "Vic" + token, R.id.ivMore) != null);
        TestSupport.waitFor(() -> showsPhoto(list, "Vic" + token));
        TestSupport.inRow(list, "Vic" + token, R.id.ivMore).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(sheet.findViewById(R.id.linear)).contains("Lens " + token));
        // Tapping the product in the sheet must start ProductDetail with productId as a long,
        // parsed from the id string that postProduct returned.
        sheet.findViewById(R.id.tvProduct).performClick();
        Intent open = org.robolectric.Shadows.shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(ProductDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(Long.parseLong(product), open.getLongExtra("productId", 0));

        DashBoard vendorSide = connections(vendor, "Vic" + token);
        View incoming = tab(vendorSide, R.id.tabIncomingRequest);
        TestSupport.waitFor(() -> TestSupport.inRow(incoming, "Oli" + token, R.id.ivMore) != null);
        TestSupport.waitFor(() -> showsPhoto(incoming, "Oli" + token));
        TestSupport.inRow(incoming, "Oli" + token, R.id.ivMore).performClick();
        // On the vendor's side, the sheet's linear container itself opens the same product.
        ShadowDialog.getLatestDialog().findViewById(R.id.linear).performClick();
        assertEquals(Long.parseLong(product), org.robolectric.Shadows.shadowOf(vendorSide).getNextStartedActivity().getLongExtra("productId", 0));
    }
}
