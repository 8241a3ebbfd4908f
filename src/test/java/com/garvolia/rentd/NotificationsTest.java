/*
 * Drives DashBoard through Robolectric to check the toolbar's notification count, reading and
 * deleting notifications, Firebase push messages and the wishlist page. Each test starts the host
 * and makes a vendor and one product whose names carry a nanoTime token, so screen rows can be
 * found by text that belongs only to this test. Server state is set up through TestSupport calls.
 * The screen is then awaited with TestSupport.waitFor, and the notifications page is read only
 * once its progress bar is no longer visible.
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.ProductDetail;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.fragment.MyNotifications;
import com.garvolia.rentd.receiver.MyFireBaseInstanceIDService;
import com.garvolia.rentd.service.MyFireBaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The unique suffix, the vendor's id and the product's id, all made anew in setUp for each
     * test.
     */
    private String token;
    private String vendor;
    private String product;

    @Before
    public void setUp() {
        TestSupport.startHost();
        // nanoTime makes names differ from those left on the server by earlier tests, so inRow
        // lookups by text match only this test's rows.
        token = "N" + System.nanoTime();
        vendor = TestSupport.vendor("Nel" + token);
        product = TestSupport.postProduct(vendor, "Kettle " + token, "2", "5", 5, 1);
    }

    /**
     * Reads the action_notify item's title from DashBoard's static toolbar. Tests compare it with
     * notificationscount formatted with a count such as "2".
     */
    private static String notifyTitle(DashBoard dashBoard) {
        Menu menu = DashBoard.toolbar.getMenu();
        return menu.findItem(R.id.action_notify).getTitle().toString();
    }

    private static View openNotifications(DashBoard dashBoard) {
        // Taps the toolbar item as a user would, then waits for the page it opens.
        shadowOf(dashBoard).clickMenuItem(R.id.action_notify);
        return notifications(dashBoard);
    }

    private static View notifications(DashBoard dashBoard) {
        // Waits until the tab content holds MyNotifications, its view exists and linearProgress is
        // no longer visible, so callers only read a loaded list.
        TestSupport.waitFor(() -> ProfileTest.shown(dashBoard) instanceof MyNotifications && ProfileTest.shown(dashBoard).getView() != null
                && ProfileTest.shown(dashBoard).getView().findViewById(R.id.linearProgress).getVisibility() != View.VISIBLE);
        return ProfileTest.shown(dashBoard).getView();
    }

    @Test
    public void seeReadAndDeleteNotifications() {
        String first = TestSupport.register("Ada" + token, "secret12");
        String second = TestSupport.register("Ben" + token, "secret12");
        // Two customers request the vendor's product, which gives the vendor two notifications.
        // Ben's comes second, so it is the newest.
        TestSupport.request(first, product);
        TestSupport.request(second, product);
        // Logging in as the vendor before building DashBoard makes it load the vendor's
        // notifications and count.
        TestSupport.logIn(vendor, "Nel" + token);
        ActivityController<DashBoard> controller = Robolectric.buildActivity(DashBoard.class).setup();
        DashBoard dashBoard = controller.get();
        TestSupport.waitFor(() -> notifyTitle(dashBoard).equals(dashBoard.getString(R.string.notificationscount, "2")));
        View page = openNotifications(dashBoard);
        View list = page.findViewById(R.id.rvNotifications);
        // the newest first: the tapped row above the other is drawn as read at once
        String subject = "Ben" + token + " sent you a connection request for Kettle " + token;
        TestSupport.waitFor(() -> TestSupport.inRow(list, subject, R.id.relativeNotification) != null);

        // Tapping the row marks it read, and the status icon is checked right after the click,
        // before any server reply.
        TestSupport.inRow(list, subject, R.id.relativeNotification).performClick();
        ImageView status = TestSupport.inRow(list, subject, R.id.ivStatus);
        assertEquals(R.drawable.ic_red, shadowOf(status.getDrawable()).getCreatedFromResId());
        // The toolbar count then drops from 2 to 1.
        TestSupport.waitFor(() -> notifyTitle(dashBoard).equals(dashBoard.getString(R.string.notificationscount, "1")));
        TestSupport.inRow(list, subject, R.id.ivDelete).performClick();
        // Deleting the row already read leaves the count at 1, which the next line checks once the
        // row is gone.
        TestSupport.waitFor(() -> TestSupport.inRow(list, subject, R.id.ivDelete) == null);
        assertEquals(dashBoard.getString(R.string.notificationscount, "1"), notifyTitle(dashBoard));
        String other = "Ada" + token + " sent you a connection request for Kettle " + token;
        // Deleting the remaining unread row takes the count to 0 and leaves the list empty, so
        // layout_nodata shows.
        TestSupport.inRow(list, other, R.id.ivDelete).performClick();
        TestSupport.waitFor(() -> notifyTitle(dashBoard).equals(dashBoard.getString(R.string.notificationscount, "0")));
        TestSupport.waitFor(page.findViewById(R.id.layout_nodata)::isShown);

        // rotated, the notifications are made again
        controller.recreate();
        // After recreate, the new activity from controller.get() must again hold MyNotifications
        // with a view.
        TestSupport.waitFor(() -> ProfileTest.shown(controller.get()) instanceof MyNotifications && ProfileTest.shown(controller.get()).getView() != null);
    }

    @Test
    public void receiveAPushMessage() {
        // Starting the instance-ID service must store Firebase's token in Session as the FCM
        // token.
        Robolectric.buildService(MyFireBaseInstanceIDService.class).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), new Session(RuntimeEnvironment.getApplication()).getFCMToken());

        // unreadCount is a static field and can keep its value from earlier tests in the same
        // process, so the checks are relative to its value here.
        int before = MyFireBaseMessagingService.unreadCount;
        // The push carries both the gcm.notification title and body keys and plain data keys with
        // the same text.
        Intent push = new Intent().putExtra("gcm.notification.title", "Rentd").putExtra("gcm.notification.body", "Your rental is Delivered")
                .putExtra("title", "Rentd").putExtra("body", "Your rental is Delivered");
        Robolectric.buildService(MyFireBaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks are made on the first entry of the notification manager's list.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Rentd", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your rental is Delivered", shadowOf(shown).getContentText().toString());
        assertEquals(before + 1, MyFireBaseMessagingService.unreadCount);
        // The notification's number carries the same unread count as the service's static field.
        assertEquals(before + 1, shown.number);
        assertNull("a guest's notification opens nothing", shown.contentIntent);
        // a message with data only
        Intent dataOnly = new Intent().putExtra("title", "Rentd").putExtra("body", "Your rental is Dispatched");
        Robolectric.buildService(MyFireBaseMessagingService.class, dataOnly).create().startCommand(0, 1);
        // A message with only data keys still yields a notification with the data body as its
        // text.
        assertEquals("Your rental is Dispatched", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());

        // A new request, then a vendor login, so the same push is now received by a logged-in
        // vendor.
        TestSupport.request(TestSupport.register("Ida" + token, "secret12"), product);
        TestSupport.logIn(vendor, "Nel" + token);
        Robolectric.buildService(MyFireBaseMessagingService.class, push).create().startCommand(0, 1);
        Notification mine = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent returns the Intent inside the notification's PendingIntent, which must
        // target DashBoard.
        Intent tap = shadowOf(mine.contentIntent).getSavedIntent();
        assertEquals(DashBoard.class.getName(), tap.getComponent().getClassName());
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, tap).setup().get();
        // DashBoard started from that Intent shows the notifications page without any tap on the
        // toolbar item.
        View list = notifications(dashBoard).findViewById(R.id.rvNotifications);
        String subject = "Ida" + token + " sent you a connection request for Kettle " + token;
        TestSupport.waitFor(() -> TestSupport.inRow(list, subject, R.id.relativeNotification) != null && list.isShown());
    }

    @Test
    public void myWishlistOpenAProductAndRemoveIt() {
        String me = TestSupport.register("Wyn" + token, "secret12");
        // The wishlist entry is made directly on the server, so the page only has to list it.
        TestSupport.call("addWishList", "productId", product, "customerId", me);
        DashBoard dashBoard = ProfileTest.dashBoardAs(me, "Wyn" + token);
        ProfileTest.drawer(dashBoard, R.id.nav_wishlist);
        View page = ProfileTest.shown(dashBoard).getView();
        View list = page.findViewById(R.id.rvWishList);
        TestSupport.waitFor(() -> TestSupport.inRow(list, "Kettle " + token, R.id.linearProduct) != null);
        // A wishlist row also shows the vendor's name.
        assertTrue(TestSupport.texts(list).contains("Nel" + token));

        TestSupport.inRow(list, "Kettle " + token, R.id.linearProduct).performClick();
        // Tapping the row starts ProductDetail with the product id as a long extra, so it is
        // compared with the parsed id.
        Intent open = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(ProductDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(Long.parseLong(product), open.getLongExtra("productId", 0));

        // Unticking the row's box removes the entry. Both the empty page and the server's empty
        // result confirm this.
        TestSupport.inRow(list, "Kettle " + token, R.id.chkWishList).performClick();
        TestSupport.waitFor(page.findViewById(R.id.layout_nodata)::isShown);
        assertEquals(0, TestSupport.call("getWishListByCustomerId", "customerId", me).getAsJsonArray("result").size());
    }
}
