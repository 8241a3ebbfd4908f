/*
 * Drives a renter's rental screens against the backend running in this JVM. setUp runs before
 * every test and gives it its own vendor, a product renting at 30 per day with quantity 2, and a
 * renter who is logged in on the device. Each test makes a fresh order through the backend and
 * opens the detail screen the way the app does. It then checks which actions the screen offers, or
 * what an action changes on the backend. shown and rentals read back what the screen shows and
 * what the backend holds.
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.RentalDetail;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RentalsTest {
    private String token;
    private String vendor;
    private String product;
    private String renter;

    @Before
    public void setUp() {
        TestSupport.startHost();
        // The nanoTime token keeps the product name unique, since startHost may reuse a backend
        // that still holds products from earlier runs.
        token = "R" + System.nanoTime();
        vendor = TestSupport.vendor("Vin");
        product = TestSupport.postProduct(vendor, "Tripod " + token, "1", "1", 30, 2);
        renter = TestSupport.register("Rosa", "secret12");
        // Only stores the renter's login on the device, so the screens act as this customer
        // without a log-in flow.
        TestSupport.logIn(renter, "Rosa");
    }

    /**
     * Builds the detail screen as the rentals list starts it and returns only once layoutMain
     * turns visible, which the tests take as the order's data having arrived. Each call makes a
     * fresh activity, so it shows the order's state at that moment.
     */
    private static RentalDetail open(String orderId) {
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("isDeleted", false);
        RentalDetail detail = Robolectric.buildActivity(RentalDetail.class, intent).setup().get();
        TestSupport.waitFor(() -> detail.findViewById(R.id.layoutMain).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * True only when the view exists and it and every ancestor up to layoutMain are visible. A
     * button inside a hidden container, or one outside layoutMain, counts as not shown, and an id
     * absent from the layout gives false.
     */
    private static boolean shown(RentalDetail detail, int id) {
        View view = detail.findViewById(id);
        for (; view != null && view.getVisibility() == View.VISIBLE; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getId() == R.id.layoutMain) {
                return true;
            }
        }
        return false;
    }

    /**
     * The renter's orders as the backend lists them; callers read element 0 as the latest one,
     * such as an extension just made.
     */
    private JsonArray rentals() {
        return TestSupport.call("getMyRentals", "customerId", renter).getAsJsonArray("result");
    }

    @Test
    public void seeMyRentalsAndOpenOne() {
        String order = VendorTest.rent(renter, product, "2030-05-01", "2030-05-03");
        DashBoard dashBoard = ProfileTest.dashBoardAs(renter, "Rosa");
        ProfileTest.drawer(dashBoard, R.id.nav_rentals);
        View list = ProfileTest.shown(dashBoard).getView();
        // The list fills asynchronously, so this waits until a row showing exactly this product's
        // name holds a linearMyRental view.
        TestSupport.waitFor(() -> TestSupport.inRow(list.findViewById(R.id.rvRentals), "Tripod " + token, R.id.linearMyRental) != null);
        // The texts on screen are the failure message, so a missing status shows what was there
        // instead.
        assertTrue(TestSupport.texts(list).toString(), TestSupport.texts(list).contains("Rental Pending"));
        TestSupport.inRow(list.findViewById(R.id.rvRentals), "Tripod " + token, R.id.linearMyRental).performClick();
        // The row click only queues an intent; next builds the detail activity from it.
        RentalDetail detail = TestSupport.next(dashBoard);
        TestSupport.waitFor(() -> detail.findViewById(R.id.layoutMain).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.texts(detail.findViewById(R.id.layoutMain)).contains("Vin"));
        assertTrue(TestSupport.texts(detail.findViewById(R.id.layoutMain)).contains("2 Road"));
        // A new order is pending, and a pending order offers cancelling.
        assertTrue(shown(detail, R.id.btnCancelRental));
        // The backend's newest rental is the order made above.
        assertEquals(order, rentals().get(0).getAsJsonObject().getAsJsonObject("orderId").get("orderId").getAsString());
    }

    @Test
    public void theButtonsEachStatusAndTypeAllow() {
        String pending = VendorTest.rent(renter, product, "2030-06-01", "2030-06-03");
        RentalDetail detail = open(pending);
        // Pending: cancel and review are offered, return and extension are not.
        assertTrue(shown(detail, R.id.btnCancelRental) && shown(detail, R.id.btnReviewProduct));
        assertTrue(!shown(detail, R.id.tvReturn) && !shown(detail, R.id.tvExtension));

        // Once delivered, cancelling is gone and return and extension appear; the screen is
        // reopened to read the new status.
        VendorTest.setStatus(vendor, pending, "Delivered");
        detail = open(pending);
        assertTrue(!shown(detail, R.id.btnCancelRental) && shown(detail, R.id.tvReturn) && shown(detail, R.id.tvExtension));

        // Extends by the two days after the original end: 2 days at 30 per day gives the totalRent
        // of 60.
        TestSupport.call("extendOrder", "customerId", renter, "productId", product, "orderId", pending, "fromDate", "2030-06-03",
                "toDate", "2030-06-05", "quantity", "1", "totalRent", "60", "rentPerDay", "30.00");
        // The extension is a separate order, listed first.
        String extension = rentals().get(0).getAsJsonObject().getAsJsonObject("orderId").get("orderId").getAsString();
        VendorTest.setStatus(vendor, extension, "Accept");
        detail = open(extension);
        // An accepted extension can be returned but neither extended again nor cancelled.
        assertTrue(shown(detail, R.id.tvReturn) && !shown(detail, R.id.tvExtension) && !shown(detail, R.id.btnCancelRental));

        TestSupport.call("returnProduct", "orderID", extension, "productQuantitY", "1", "customerID", renter, "productID", product);
        detail = open(extension);
        // After the return no action is left: no return, extension or cancel.
        assertTrue(!shown(detail, R.id.tvReturn) && !shown(detail, R.id.tvExtension) && !shown(detail, R.id.btnCancelRental));
    }

    @Test
    public void cancelARental() {
        String order = VendorTest.rent(renter, product, "2030-07-01", "2030-07-03");
        RentalDetail detail = open(order);
        detail.findViewById(R.id.btnCancelRental).performClick();
        // Cancelling answers with a toast; waiting for its exact text shows the backend call has
        // completed.
        TestSupport.waitFor(() -> detail.getString(R.string.successrentalcencel).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Cancelled", VendorTest.status(order));
        TestSupport.waitFor(() -> !shown(detail, R.id.btnCancelRental));
        // Cancelling puts the product's quantity back at the posted 2.
        assertEquals("2", TestSupport.call("getProductDetailByProductId", "productId", product).getAsJsonObject("result")
                .get("productQuantity").getAsString());
    }

    @Test
    public void reviewAndRateTheProduct() {
        String order = VendorTest.rent(renter, product, "2030-08-01", "2030-08-03");
        RentalDetail detail = open(order);
        detail.findViewById(R.id.btnReviewProduct).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The review sheet opens as a dialog with the name field already holding the logged-in
        // name.
        assertEquals("Rosa", ((EditText) sheet.findViewById(R.id.edtName)).getText().toString());
        sheet.findViewById(R.id.tvSave).performClick();
        // Saving with no description is refused with the empty_review toast.
        assertEquals(detail.getString(R.string.empty_review), String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) sheet.findViewById(R.id.edtReviewDesc)).setText("Sturdy");
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(4);
        sheet.findViewById(R.id.tvSave).performClick();
        // The product is new in this test, so exactly one review means the second save reached the
        // backend.
        TestSupport.waitFor(() -> TestSupport.call("getAllReviews", "productId", product).getAsJsonArray("result").size() == 1);
        assertEquals("4", TestSupport.call("getAllReviews", "productId", product).getAsJsonArray("result").get(0)
                .getAsJsonObject().get("rating").getAsString());
    }

    /**
     * Picks the end date in the latest extension dialog and submits it. The click on edtRentTo
     * lets the screen react as to a picker being opened, then onDateSet is called directly as the
     * picker would call it; month0 is zero-based as in Android's date picker, so 8 is the ninth
     * month.
     */
    private static void extendTo(RentalDetail detail, int year, int month0, int day) {
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.edtRentTo).performClick();
        detail.onDateSet(null, year, month0, day);
        popup.findViewById(R.id.tvRentNow).performClick();
    }

    @Test
    public void extendARentalButNotToItsOwnEnd() {
        String order = VendorTest.rent(renter, product, "2030-09-01", "2030-09-03");
        VendorTest.setStatus(vendor, order, "Delivered");
        RentalDetail detail = open(order);
        detail.findViewById(R.id.tvExtension).performClick();
        // Extending to the order's own last day is no extension, so half a second later there is
        // still only the one rental.
        extendTo(detail, 2030, 8, 3);
        TestSupport.pass(500);
        assertEquals(1, rentals().size());

        RentalDetail again = open(order);
        again.findViewById(R.id.tvExtension).performClick();
        // Waits until the dialog shows its grand total, so the extension's pricing has loaded
        // before a date is picked.
        TestSupport.waitFor(() -> !((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtExtGrandTotal)).getText().toString().isEmpty());
        extendTo(again, 2030, 8, 6);
        TestSupport.waitFor(() -> rentals().size() == 2);
        com.google.gson.JsonObject extension = rentals().get(0).getAsJsonObject();
        assertEquals("Extension", extension.getAsJsonObject("orderId").get("orderType").getAsString());
        assertEquals("2030-09-06", extension.get("rentalTo").getAsString());
        // From the third day to the sixth is 3 days at 30 per day, giving 90.00.
        assertEquals("90.00", extension.get("totalAmount").getAsString());
    }

    @Test
    public void returnARental() {
        String order = VendorTest.rent(renter, product, "2030-10-01", "2030-10-03");
        VendorTest.setStatus(vendor, order, "Delivered");
        RentalDetail detail = open(order);
        detail.findViewById(R.id.tvReturn).performClick();
        // Returning turns the order's type to Returned on the backend, after which the return
        // action disappears from the screen.
        TestSupport.waitFor(() -> "Returned".equals(rentals().get(0).getAsJsonObject().getAsJsonObject("orderId").get("orderType").getAsString()));
        TestSupport.waitFor(() -> !shown(detail, R.id.tvReturn));
    }
}
