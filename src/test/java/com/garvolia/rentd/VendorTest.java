/*
 * Robolectric tests of the vendor side of the rental app, driving real activities and fragments
 * against the backend that TestSupport starts before each test. Each test first sets up its data,
 * either through backend calls (postProduct, register, rent, setStatus) or through the screens. It
 * then clicks through the screens and checks the toasts and views shown and what the backend
 * reports afterwards. The static helpers rent, setStatus and status talk to the backend directly,
 * while rentedList and updateFromList drive the products-rented list. Those list helpers find
 * their row by the per-test token in the product name, so setUp must run first to make the host,
 * permissions, token and vendor.
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.MyProductsRentedDetail;
import com.garvolia.rentd.activity.ProductDetail;
import com.garvolia.rentd.fragment.AddProduct;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VendorTest {
    /**
     * Built from the clock for each test, so names containing it match only this test's products,
     * and the productsListAuto search by it counts exactly one.
     */
    private String token;
    private String vendor;

    @Before
    public void setUp() {
        TestSupport.startHost();
        // Storage and camera permissions are granted before any activity starts, so the gallery
        // and camera flows of pickImages and takePhoto don't stop at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        token = "V" + System.nanoTime();
        vendor = TestSupport.vendor("Vik");
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so an assertion on it fails
        // with a readable mismatch.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Runs the gallery path of the picker: the upload icon opens a dialog, and its gallery entry
     * starts an activity for result. That recorded intent is read here and answered with RESULT_OK
     * and the clip data. The read must come after the gallery click and before any other start,
     * since receiveResult routes the answer by matching that intent.
     */
    private static void pickImages(DashBoard dashBoard, View form, ClipData images) {
        form.findViewById(R.id.ivUploadImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dashBoard).getNextStartedActivityForResult();
        Intent data = new Intent();
        data.setClipData(images);
        shadowOf(dashBoard).receiveResult(pick.intent, Activity.RESULT_OK, data);
    }

    private static ClipData pictures(int count) {
        // The first item comes from newRawUri and the loop adds the rest, so the clip always holds
        // at least one picture: count 6 gives p0 to p5, while 0 or 1 both give just p0.
        ClipData clip = ClipData.newRawUri("pictures", Gallery.picture("p0"));
        for (int i = 1; i < count; i++) {
            clip.addItem(new ClipData.Item(Gallery.picture("p" + i)));
        }
        return clip;
    }

    @Test
    public void postAProductWithItsChecks() {
        DashBoard dashBoard = ProfileTest.dashBoardAs(vendor, "Vik");
        // The category list is in the session before the form opens, so the category rows the form
        // shows can be built from it.
        TestSupport.waitFor(() -> new com.garvolia.rentd.common.Session(dashBoard).getCategoryList() != null);
        shadowOf(dashBoard).clickMenuItem(R.id.action_add_prod);
        TestSupport.waitFor(() -> ProfileTest.shown(dashBoard) instanceof AddProduct && ProfileTest.shown(dashBoard).getView() != null);
        View form = ProfileTest.shown(dashBoard).getView();
        // Posting the empty form must stop at the first check, the product name.
        form.findViewById(R.id.btnPostProduct).performClick();
        assertEquals("Enter Product Name", toast());

        // The category rows may arrive after the form is shown, so the test waits for the row
        // before clicking its linear child.
        TestSupport.waitFor(() -> TestSupport.inRow(form.findViewById(R.id.rvCategory), "Electronics", R.id.linear) != null);
        TestSupport.inRow(form.findViewById(R.id.rvCategory), "Electronics", R.id.linear).performClick();
        TestSupport.select((Spinner) form.findViewById(R.id.spinnerSubCategory), "Laptops");
        TestSupport.select((Spinner) form.findViewById(R.id.spinnerBrand), "Lenovo");
        type(form, R.id.edtProductName, "Laptop " + token);
        type(form, R.id.edtProductDesc, "Fast");
        type(form, R.id.edtProductQuantity, "4");
        type(form, R.id.edtRentPerDay, "10");
        type(form, R.id.edtProductSpec, "16 GB");
        // The weekly rent is derived from the daily one: 10 per day gives 70, seven days' worth.
        assertEquals("70", ((TextView) form.findViewById(R.id.edtProductRentWeek)).getText().toString());
        // Everything but an image is filled in, so the post now stops at the image check.
        form.findViewById(R.id.btnPostProduct).performClick();
        assertEquals(dashBoard.getString(R.string.noimage), toast());

        // Six pictures at once are refused with imageuploaderror. The two that follow are
        // accepted, and the second slot's checkbox turning visible shows they reached the form.
        pickImages(dashBoard, form, pictures(6));
        assertEquals(dashBoard.getString(R.string.imageuploaderror), toast());
        pickImages(dashBoard, form, pictures(2));
        TestSupport.waitFor(() -> form.findViewById(R.id.chkProduct2).getVisibility() == View.VISIBLE);
        // A successful post opens ProductDetail. Peeking leaves the intent queued, so
        // getNextStartedActivity can then read its productId, which is 0 if the extra is missing.
        form.findViewById(R.id.btnPostProduct).performClick();
        TestSupport.waitFor(() -> {
            Intent started = shadowOf(dashBoard).peekNextStartedActivity();
            return started != null && new ComponentName(dashBoard, ProductDetail.class).equals(started.getComponent());
        });
        long productId = shadowOf(dashBoard).getNextStartedActivity().getLongExtra("productId", 0);
        // The backend copy must show the weekly rent to two decimals, 70.00, and the second image
        // path must download non-empty bytes, which shows both pictures were uploaded.
        JsonObject product = TestSupport.call("getProductDetailByProductId", "productId", String.valueOf(productId)).getAsJsonObject("result");
        assertEquals("Laptop " + token, product.get("productName").getAsString());
        assertEquals("4", product.get("productQuantity").getAsString());
        assertEquals("70.00", product.get("productRentPerWeek").getAsString());
        assertTrue(TestSupport.get(dashBoard.getString(R.string.IMAGE_URL) + product.get("productImagePath2").getAsString()).length > 0);
        // Searching by the unique token finds exactly this one product.
        assertEquals(1, TestSupport.call("productsListAuto", "query", token, "customerId", "0", "latlng", "0.0", "cityId", "")
                .getAsJsonArray("result").size());
    }

    @Test
    public void postingAsksAGuestToLogInAndACustomerForAPanFirst() {
        TestSupport.loadCountries();
        // Nobody has logged in, so this dashboard belongs to a guest; setup takes it through
        // create, start and resume.
        DashBoard guest = org.robolectric.Robolectric.buildActivity(DashBoard.class).setup().get();
        shadowOf(guest).clickMenuItem(R.id.action_add_prod);
        assertEquals(guest.getString(R.string.notloggedin), toast());
        // The refused click must push no AddProduct fragment on the back stack.
        assertEquals(0, guest.getSupportFragmentManager().getBackStackEntryCount());

        String customer = TestSupport.register("Cas", "secret12");
        DashBoard dashBoard = ProfileTest.dashBoardAs(customer, "Cas");
        shadowOf(dashBoard).clickMenuItem(R.id.action_add_prod);
        // the profile opens the edit screen at once, where a PAN is needed
        TestSupport.waitFor(() -> {
            Intent started = shadowOf(dashBoard).peekNextStartedActivity();
            // The test waits on the intentFrom extra the edit screen is started with, rather than
            // on its class.
            return started != null && "dashboard".equals(started.getStringExtra("intentFrom"));
        });
        com.garvolia.rentd.activity.ActivityEditProfile edit = TestSupport.next(dashBoard);
        // The city spinner's adapter is awaited before any select, since select needs the adapter
        // to find its item.
        TestSupport.waitFor(() -> ((Spinner) edit.findViewById(R.id.spinnerCity)).getAdapter() != null);
        type(edit.findViewById(android.R.id.content), R.id.edtFirstName, "Cas");
        type(edit.findViewById(android.R.id.content), R.id.edtLastName, "Iyer");
        type(edit.findViewById(android.R.id.content), R.id.edtAddress, "3 Fort Road");
        type(edit.findViewById(android.R.id.content), R.id.edtLandMark, "Gate");
        type(edit.findViewById(android.R.id.content), R.id.edtZipCode, "400001");
        TestSupport.select((Spinner) edit.findViewById(R.id.spinnerCountry), "India");
        TestSupport.select((Spinner) edit.findViewById(R.id.spinnerState), "Maharashtra");
        TestSupport.select((Spinner) edit.findViewById(R.id.spinnerCity), "Mumbai");
        // Every field but the PAN is filled in, so the submit must stop at the PAN check.
        edit.findViewById(R.id.tvSubmit).performClick();
        assertEquals(edit.getString(R.string.enterpannumber), toast());
        type(edit.findViewById(android.R.id.content), R.id.edtPAN, "ABCDE1234F");
        edit.findViewById(R.id.tvSubmit).performClick();
        // With a PAN, the edit screen finishes and starts a dashboard that shows AddProduct
        // straight away.
        TestSupport.waitFor(edit::isFinishing);
        DashBoard vendorHome = TestSupport.next(edit);
        assertTrue(ProfileTest.shown(vendorHome) instanceof AddProduct);
    }

    /** A renter rents the product through the backend, as checkout does; returns the order id. */
    static String rent(String renter, String productId, String from, String to) {
        // Posts a complete order with fixed addresses and a rent of 20, whatever the dates. The
        // order id is read from the top of the answer, not from its result member.
        return TestSupport.call("createOrder", "customerID", renter, "productID", productId, "shippingAddress", "2 Road",
                "shippingLandmark", "Lake", "shippingcountry", "1", "shippingstate", "1", "shippingcity", "2",
                "shippingZipcode", "570001", "shippingContact", "1", "billingAddress", "2 Road", "billingLandmark", "Lake",
                "billingcountry", "1", "billingstate", "1", "billingcity", "2", "billingZipcode", "570001",
                "billingContact", "1", "fromDate", from, "toDate", to, "Quantity", "1", "Rent", "20",
                "checkoutType", "Delivery").get("orderId").getAsString();
    }

    static void setStatus(String vendor, String orderId, String status) {
        TestSupport.call("updateRentalStatus", "rentalId", orderId, "rentalStatus", status, "vendorId", vendor, "remarks", "");
    }

    static String status(String orderId) {
        // Reads the status the backend holds for the order, from result.order.orderStatus.
        return TestSupport.call("getRentalDetailByOrederId", "orderId", orderId).getAsJsonObject("result")
                .getAsJsonObject("order").get("orderStatus").getAsString();
    }

    private View rentedList(DashBoard dashBoard) {
        // Opens the list through the drawer, then waits until loading has ended and this test's
        // row shows its status action. Only a product named "Drill " plus the token is found.
        ProfileTest.drawer(dashBoard, R.id.nav_rented);
        View list = ProfileTest.shown(dashBoard).getView();
        TestSupport.waitFor(() -> list.findViewById(R.id.linearProgress).getVisibility() != View.VISIBLE
                && TestSupport.inRow(list.findViewById(R.id.rvProductsRented), "Drill " + token, R.id.tvUpdateRentalStatus) != null);
        return list;
    }

    private void updateFromList(DashBoard dashBoard, String status) {
        // Each call opens a fresh list. The sheet is taken as the latest dialog, so it must be the
        // one this click opened.
        TestSupport.inRow(rentedList(dashBoard).findViewById(R.id.rvProductsRented), "Drill " + token, R.id.tvUpdateRentalStatus).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestSupport.select((Spinner) sheet.findViewById(R.id.spinnerRentalStatus), status);
        sheet.findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void seeProductsRentedAndUpdateRentalsFromTheListAndTheDetail() {
        String product = TestSupport.postProduct(vendor, "Drill " + token, "1", "2", 20, 3);
        String renter = TestSupport.register("Ren", "secret12");
        String order = rent(renter, product, "2030-03-01", "2030-03-04");
        DashBoard dashBoard = ProfileTest.dashBoardAs(vendor, "Vik");
        View list = rentedList(dashBoard);
        assertTrue(TestSupport.texts(list).contains("Ren, Mysuru"));
        updateFromList(dashBoard, "Processing");
        // The list's update reaches the backend asynchronously, so the test waits for the stored
        // status to change.
        TestSupport.waitFor(() -> "Processing".equals(status(order)));

        // Clicking the row itself, not its status action, opens the detail screen.
        TestSupport.inRow(list.findViewById(R.id.rvProductsRented), "Drill " + token, R.id.linearMyProductsRented).performClick();
        MyProductsRentedDetail detail = TestSupport.next(dashBoard);
        TestSupport.waitFor(() -> detail.findViewById(R.id.btnUpdate).getVisibility() == View.VISIBLE);
        assertEquals("Drill " + token, ((TextView) detail.findViewById(R.id.tvProduct)).getText().toString());
        detail.findViewById(R.id.btnUpdate).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edtReviewDesc)).setText("Handed over");
        // This submit has remarks but no status, and the select_status toast shows that status is
        // checked before remarks; the sheet stays open after a refused submit.
        sheet.findViewById(R.id.tvSubmit).performClick();
        assertEquals(detail.getString(R.string.select_status), toast());
        assertTrue(sheet.isShowing());
        TestSupport.select((Spinner) sheet.findViewById(R.id.spinnerRentalStatus), "Delivered");
        ((EditText) sheet.findViewById(R.id.edtReviewDesc)).setText("");
        // Now the status is set but the remarks are empty, which gives empty_remarks.
        sheet.findViewById(R.id.tvSubmit).performClick();
        assertEquals(detail.getString(R.string.empty_remarks), toast());
        ((EditText) sheet.findViewById(R.id.edtReviewDesc)).setText("Handed over");
        sheet.findViewById(R.id.tvSubmit).performClick();
        TestSupport.waitFor(() -> "Delivered".equals(status(order)));

        // a deleted product's button only says it is not available
        Intent deletedIntent = new Intent().putExtra("orderId", order).putExtra("isDeleted", true);
        // An order whose product is deleted is opened directly with the isDeleted extra. Its
        // update button reads notavailable, and clicking it must leave no dialog showing.
        MyProductsRentedDetail deleted = org.robolectric.Robolectric.buildActivity(MyProductsRentedDetail.class, deletedIntent).setup().get();
        TextView notAvailable = deleted.findViewById(R.id.btnUpdate);
        TestSupport.waitFor(() -> deleted.getString(R.string.notavailable).equals(notAvailable.getText().toString()));
        notAvailable.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // closed: no more status changes, on the screen or at the backend
        DashBoard again = ProfileTest.dashBoardAs(vendor, "Vik");
        View closed = rentedList(again);
        // Once the order is Delivered, the row hides its status action, and the backend keeps
        // Delivered when Deny is sent.
        assertEquals(View.GONE, TestSupport.<View>inRow(closed.findViewById(R.id.rvProductsRented), "Drill " + token, R.id.tvUpdateRentalStatus).getVisibility());
        setStatus(vendor, order, "Deny");
        assertEquals("Delivered", status(order));

        // an extension the renter asks for is accepted from the list
        TestSupport.call("extendOrder", "customerId", renter, "productId", product, "orderId", order, "fromDate", "2030-03-04",
                "toDate", "2030-03-06", "quantity", "1", "totalRent", "40", "rentPerDay", "20.00");
        // A new dashboard loads the list anew, so its row reflects the extension request.
        DashBoard third = ProfileTest.dashBoardAs(vendor, "Vik");
        updateFromList(third, "Accept");
        // The acceptance is checked through getMyRentals, whose first entry carries the order as
        // an object under orderId.
        TestSupport.waitFor(() -> TestSupport.call("getMyRentals", "customerId", renter).getAsJsonArray("result").get(0)
                .getAsJsonObject().getAsJsonObject("orderId").get("orderStatus").getAsString().equals("Accept"));
    }

    @Test
    public void productsRentedRetriedOnlineAndLeftEarly() {
        String drill = "Drill " + token;
        rent(TestSupport.register("Ray", "secret12"), TestSupport.postProduct(vendor, drill, "1", "2", 20, 3), "2030-03-01", "2030-03-04");
        // opened offline, then retried once the network is back
        DashBoard dashBoard = ProfileTest.dashBoardAs(vendor, "Vik");
        // The network is off before the list opens, so the no-internet layout shows instead of
        // rows.
        TestSupport.online(false);
        ProfileTest.drawer(dashBoard, R.id.nav_rented);
        View list = ProfileTest.shown(dashBoard).getView();
        assertTrue(list.findViewById(R.id.layout_nointernet).isShown());
        TestSupport.online(true);
        // Try again, with the network back, must load the rows into the same view.
        list.findViewById(R.id.btnTryAgain).performClick();
        View rows = list.findViewById(R.id.rvProductsRented);
        TestSupport.waitFor(() -> rows.isShown() && TestSupport.inRow(rows, drill, R.id.tvProductName) != null);

        // left before the list has come
        ((NavigationView) dashBoard.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_rented, 0);
        // Pending transactions run first, so that the pop removes the fragment just added.
        dashBoard.getSupportFragmentManager().executePendingTransactions();
        dashBoard.getSupportFragmentManager().popBackStackImmediate();
        // The pause lets the late answer arrive after the fragment is gone; the test passes only
        // if nothing throws meanwhile.
        TestSupport.pass(1000);
    }

    /** Takes a photo in the form with the camera app, which hands back a small picture. */
    private static void takePhoto(DashBoard dashBoard, View form) {
        form.findViewById(R.id.ivUploadImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearCamera).performClick();
        // The capture intent is read right after the camera choice and answered with RESULT_OK;
        // the picture rides in the data extra as a 20×20 bitmap.
        ShadowActivity.IntentForResult capture = shadowOf(dashBoard).getNextStartedActivityForResult();
        shadowOf(dashBoard).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void thePostFormsPhotoSlotsAndARotation() {
        TestSupport.logIn(vendor, "Vik");
        // The dashboard is built through a kept controller so it can be recreated later, and the
        // login happens before it starts.
        ActivityController<DashBoard> controller = org.robolectric.Robolectric.buildActivity(DashBoard.class).setup();
        DashBoard dashBoard = controller.get();
        // The test waits until the locally stored vendor id is this vendor, so the menu click is
        // handled as a vendor's.
        TestSupport.waitFor(() -> vendor.equals(new com.garvolia.rentd.common.DatabaseHelper(dashBoard).getVendorId()));
        shadowOf(dashBoard).clickMenuItem(R.id.action_add_prod);
        TestSupport.waitFor(() -> ProfileTest.shown(dashBoard) instanceof AddProduct && ProfileTest.shown(dashBoard).getView() != null);
        View form = ProfileTest.shown(dashBoard).getView();
        // three photos, the second removed, then another: it takes the free slot
        for (int i = 0; i < 3; i++) {
            takePhoto(dashBoard, form);
        }
        CheckBox second = form.findViewById(R.id.chkProduct2);
        second.setPressed(true);
        second.performClick();
        assertFalse(form.findViewById(R.id.ivProductImage2).isShown());
        takePhoto(dashBoard, form);
        assertTrue(form.findViewById(R.id.ivProductImage2).isShown());
        assertTrue(form.findViewById(R.id.ivProductImage3).isShown());
        assertFalse(form.findViewById(R.id.ivProductImage4).isShown());

        // rotated, the form is made again
        controller.recreate();
        DashBoard rotated = controller.get();
        TestSupport.waitFor(() -> ProfileTest.shown(rotated) instanceof AddProduct && ProfileTest.shown(rotated).getView() != null);
        assertEquals("Post Product", rotated.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void confirmAReturnedProductWasReceived() {
        String product = TestSupport.postProduct(vendor, "Drill " + token, "1", "2", 20, 3);
        String renter = TestSupport.register("Ret", "secret12");
        String order = rent(renter, product, "2030-04-01", "2030-04-02");
        // The order is marked Delivered and then returned through the backend, so the list's
        // action reads Received.
        setStatus(vendor, order, "Delivered");
        TestSupport.call("returnProduct", "orderID", order, "productQuantitY", "1", "customerID", renter, "productID", product);
        DashBoard dashBoard = ProfileTest.dashBoardAs(vendor, "Vik");
        TextView action = TestSupport.inRow(rentedList(dashBoard).findViewById(R.id.rvProductsRented), "Drill " + token, R.id.tvUpdateRentalStatus);
        assertEquals("Received", action.getText().toString());
        // Clicking the action confirms receipt: the backend's checkOutStatus becomes Received and
        // the product quantity reads 3.
        action.performClick();
        TestSupport.waitFor(() -> "Received".equals(TestSupport.call("getRentalDetailByOrederId", "orderId", order)
                .getAsJsonObject("result").getAsJsonObject("order").get("checkOutStatus").getAsString()));
        assertEquals("3", TestSupport.call("getProductDetailByProductId", "productId", product).getAsJsonObject("result")
                .get("productQuantity").getAsString());
    }
}
