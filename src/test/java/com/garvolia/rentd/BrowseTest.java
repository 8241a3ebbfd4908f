/*
 * Robolectric tests that post products through TestSupport and then drive the browsing screens:
 * the DashBoard home list, a category's product list, the filter and sort screen, search, wishlist
 * boxes and the product detail. The helpers home, names and row are shared by every test: home
 * builds a DashBoard and waits until it has either filled its list or shown the empty message, and
 * names and row read that list back by product name. Each test adds a per-test token to its
 * product names, so rows posted by other tests can be told apart.
 */
package com.garvolia.rentd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvolia.rentd.activity.ActivityProductList;
import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.ProductDetail;
import com.garvolia.rentd.activity.ProductFilter;
import com.garvolia.rentd.activity.SearchActivity;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.databinding.ActivitySearchBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Built from System.nanoTime in setUp, so every test gets a different suffix for the names it
     * posts and searches for.
     */
    private String token;
    /**
     * Id of the vendor "Vera" who posts the products; the wishlist test also logs in as this
     * vendor.
     */
    private String vendor;

    @Before
    public void setUp() {
        // The host must be started before the vendor is made, because making the vendor goes
        // through TestSupport.
        TestSupport.startHost();
        token = "T" + System.nanoTime();
        vendor = TestSupport.vendor("Vera");
    }

    /**
     * Shared with other tests: builds and sets up a DashBoard from the given intent. It returns
     * only once the product list has an adapter or the no-products text is visible, so callers may
     * read either state.
     */
    static DashBoard home(Intent intent) {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, intent).setup().get();
        // Either condition ends the wait, so an empty result does not hang it; names then returns
        // an empty list.
        TestSupport.waitFor(() -> ((ListView) dashBoard.findViewById(R.id.lvProducts)).getAdapter() != null
                || dashBoard.findViewById(R.id.tvNoProducts).getVisibility() == View.VISIBLE);
        return dashBoard;
    }

    /** The names of the home list, in order. */
    private static List<String> names(DashBoard dashBoard) {
        android.widget.ListAdapter adapter = ((ListView) dashBoard.findViewById(R.id.lvProducts)).getAdapter();
        List<String> names = new ArrayList<>();
        // The adapter != null check in the loop condition makes a list that has no adapter yield
        // an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /**
     * Builds a fresh row view for the named product at its position in the home list. The name
     * must be in the list, because indexOf gives -1 for a missing name and that -1 is passed
     * straight to getView.
     */
    static View row(DashBoard dashBoard, String name) {
        ListView list = dashBoard.findViewById(R.id.lvProducts);
        // Passing null as the convertView makes the adapter inflate a new row, so each call sees
        // the current state of that product, such as its wishlist box.
        return list.getAdapter().getView(names(dashBoard).indexOf(name), null, list);
    }

    @Test
    public void homeListShowsThePostedProducts() {
        // The rent of 40 must show on the row formatted with two decimals, as "40.00" inside the
        // rentperday string.
        TestSupport.postProduct(vendor, "Lamp " + token, "2", "5", 40, 3);
        DashBoard dashBoard = home(new Intent());
        View row = row(dashBoard, "Lamp " + token);
        List<String> texts = TestSupport.texts(row);
        assertTrue(texts.contains("Vera"));
        assertTrue(texts.contains("Bengaluru"));
        assertTrue(texts.contains(dashBoard.getString(R.string.rentperday, "40.00")));
    }

    @Test
    public void browseACategoryAndSwitchSubCategory() {
        // Both products share category "2" but differ in sub-category ("4" and "5"), so switching
        // sub-categories must swap one for the other.
        TestSupport.postProduct(vendor, "Sofa " + token, "2", "4", 50, 1);
        TestSupport.postProduct(vendor, "Table " + token, "2", "5", 20, 1);
        DashBoard dashBoard = home(new Intent());
        TestSupport.waitFor(() -> TestSupport.inRow(dashBoard.findViewById(R.id.rvCategoryMenu), "Furniture", R.id.tvCategory) != null);
        // Tapping Furniture on the home category strip starts ActivityProductList, which
        // TestSupport.next picks up.
        TestSupport.<TextView>inRow(dashBoard.findViewById(R.id.rvCategoryMenu), "Furniture", R.id.tvCategory).performClick();
        ActivityProductList list = TestSupport.next(dashBoard);
        View products = list.findViewById(R.id.prod_recycle);
        TestSupport.waitFor(() -> TestSupport.inRow(products, "Sofa " + token, R.id.tvProductName) != null);
        // The list opens on its first sub-category, Sofas, so only the Sofa product is expected
        // before the switch.
        assertEquals("Sofas", ((TextView) list.findViewById(R.id.heading_txt)).getText().toString());

        TestSupport.inRow(list.findViewById(R.id.category_recycle), "Tables", R.id.category_linear).performClick();
        TestSupport.waitFor(() -> TestSupport.inRow(products, "Table " + token, R.id.tvProductName) != null);
        assertEquals("Tables", ((TextView) list.findViewById(R.id.heading_txt)).getText().toString());
        // After Tables is chosen the Sofa row must be gone, which shows that the list was replaced
        // and not appended to.
        assertTrue(TestSupport.inRow(products, "Sofa " + token, R.id.tvProductName) == null);

        // recreated, as after a rotation, the screen keeps its category
        ActivityController<ActivityProductList> controller = Robolectric.buildActivity(ActivityProductList.class, list.getIntent()).setup();
        // The new activity is built from the list's intent alone, so it comes back on Furniture
        // and its Sofa product, not on the Tables choice made on the other instance.
        controller.recreate();
        ActivityProductList again = controller.get();
        assertEquals("Furniture", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle().toString());
        TestSupport.waitFor(() -> TestSupport.inRow(again.findViewById(R.id.prod_recycle), "Sofa " + token, R.id.tvProductName) != null);
    }

    /**
     * Opens the filter as DashBoard does with a search, taps the named categories and sub-categories
     * in turn, checks a sort order, applies it.
     */
    private static DashBoard filter(String searchQuery, int radio, String... taps) {
        // categoryPos 0 and searchQuery are the extras that DashBoard passes when it opens the
        // filter.
        Intent intent = new Intent().putExtra("categoryPos", 0).putExtra("searchQuery", searchQuery);
        ProductFilter filter = Robolectric.buildActivity(ProductFilter.class, intent).setup().get();
        // The category strip can only be tapped once linearProgress has stopped showing.
        TestSupport.waitFor(() -> filter.findViewById(R.id.linearProgress).getVisibility() != View.VISIBLE);
        // each row of the category strip asks for the first category's sub-categories: these answer before a tap
        TestSupport.layout(filter.findViewById(R.id.rvCategory));
        TestSupport.pass(500);
        for (String name : taps) {
            // Each name is looked for first in the category strip and then in the sub-category
            // strip. Because of the short-circuit ||, a category name never reaches the
            // sub-category lookup, and the wait repeats until one of the two taps succeeds.
            TestSupport.waitFor(() -> tap(filter, R.id.rvCategory, name) || tap(filter, R.id.rvSubCategory, name));
        }
        // A radio of 0 means no sort is chosen, so the screen's default order applies.
        if (radio != 0) {
            ((RadioButton) filter.findViewById(radio)).setChecked(true);
        }
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // Apply must start an activity whose intent carries intentFrom "Filter". That intent is
        // fed back into home, so the DashBoard that is returned shows the filtered list.
        Intent result = org.robolectric.Shadows.shadowOf(filter).getNextStartedActivity();
        assertEquals("Filter", result.getStringExtra("intentFrom"));
        return home(result);
    }

    /**
     * Returns false when the row is not laid out yet, which lets the waitFor in filter try again.
     */
    private static boolean tap(ProductFilter filter, int list, String name) {
        View row = TestSupport.inRow(filter.findViewById(list), name, R.id.linear);
        return row != null && row.performClick();
    }

    @Test
    public void filterOpenedWithoutExtrasOrCategories() {
        home(new Intent());
        // DashBoard writes the category list into the Session, and the filter reads it from there,
        // so the test waits until it is stored before opening the filter.
        TestSupport.waitFor(() -> new Session(RuntimeEnvironment.getApplication()).getCategoryList() != null);
        // with no extras no category is chosen until one is tapped
        ProductFilter filter = Robolectric.buildActivity(ProductFilter.class).setup().get();
        TestSupport.layout(filter.findViewById(R.id.rvCategory));
        // With no categoryPos extra the category label stays empty.
        assertEquals("", ((TextView) filter.findViewById(R.id.txtCategory)).getText().toString());
        tap(filter, R.id.rvCategory, "Furniture");
        TestSupport.waitFor(() -> TestSupport.inRow(filter.findViewById(R.id.rvSubCategory), "Sofas", R.id.linear) != null);

        // with no categories kept, Reset clears the category and Apply sends none
        new Session(RuntimeEnvironment.getApplication()).setCategoryList(null);
        // The category list has been set to null, so categoryPos 0 points at no category. Reset
        // and Apply must still work and send an empty categoryID.
        ProductFilter empty = Robolectric.buildActivity(ProductFilter.class, new Intent().putExtra("categoryPos", 0)).setup().get();
        empty.findViewById(R.id.tvReset).performClick();
        assertEquals("", ((TextView) empty.findViewById(R.id.txtCategory)).getText().toString());
        empty.findViewById(R.id.btnApplyFilter).performClick();
        assertEquals("", org.robolectric.Shadows.shadowOf(empty).getNextStartedActivity().getStringExtra("categoryID"));
    }

    @Test
    public void filterAndSortEachWay() {
        // Rents are a = 30, b = 10 and c = 20, and the loop below places two orders for b and one
        // for c.
        TestSupport.postProduct(vendor, token + " a", "1", "1", 30, 5);
        String b = TestSupport.postProduct(vendor, token + " b", "1", "2", 10, 5);
        String c = TestSupport.postProduct(vendor, token + " c", "1", "3", 20, 5);
        String renter = TestSupport.register("Rita", "secret12");
        // The order counts come out as b = 2, c = 1 and a = 0, which sets the popularity order.
        for (String product : new String[]{b, b, c}) {
            TestSupport.call("createOrder", "customerID", renter, "productID", product, "shippingAddress", "2 Road",
                    "shippingLandmark", "Lake", "shippingcountry", "1", "shippingstate", "1", "shippingcity", "1",
                    "shippingZipcode", "560001", "shippingContact", "1", "billingAddress", "2 Road", "billingLandmark", "Lake",
                    "billingcountry", "1", "billingstate", "1", "billingcity", "1", "billingZipcode", "560001",
                    "billingContact", "1", "fromDate", "2027-01-01", "toDate", "2027-01-03", "Quantity", "1", "Rent", "20",
                    "checkoutType", "Delivery");
        }
        // the filter reads the categories that DashBoard keeps in the session
        home(new Intent());
        TestSupport.waitFor(() -> new Session(RuntimeEnvironment.getApplication()).getCategoryList() != null);
        // Popularity gives b, c, a because b has 2 orders, c has 1 and a has 0. Low-to-high price
        // gives the same order (10, 20, 30), and high-to-low reverses it to a (30), c (20), b
        // (10).
        assertEquals(List.of(token + " b", token + " c", token + " a"), names(filter(token, R.id.radioPopularity)));
        assertEquals(List.of(token + " b", token + " c", token + " a"), names(filter(token, R.id.radioPriceLowToHigh)));
        assertEquals(List.of(token + " a", token + " c", token + " b"), names(filter(token, R.id.radioPriceHighToLow)));

        // another category drops the sub-category picked under the one before
        String sport = "Sport" + token;
        // The two sport products share category "4" under different sub-categories ("8" and "9").
        // With the Tables choice dropped, both appear, ordered by rent: bike (10) before tent
        // (20).
        TestSupport.postProduct(vendor, sport + " bike", "4", "8", 10, 1);
        TestSupport.postProduct(vendor, sport + " tent", "4", "9", 20, 1);
        assertEquals(List.of(sport + " bike", sport + " tent"),
                names(filter(sport, R.id.radioPriceLowToHigh, "Furniture", "Tables", "Sports")));

        // A search that matches nothing, with no sort chosen, must leave the home list empty and
        // show the no-products text.
        DashBoard none = filter("nothing " + token, 0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvNoProducts).getVisibility());
        assertTrue(names(none).isEmpty());
    }

    @Test
    public void searchByName() {
        TestSupport.postProduct(vendor, "Drone " + token, "1", "3", 90, 2);
        DashBoard dashBoard = home(new Intent());
        org.robolectric.Shadows.shadowOf(dashBoard).clickMenuItem(R.id.action_search);
        SearchActivity search = TestSupport.next(dashBoard);
        ActivitySearchBinding binding = android.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0));
        // A one-letter query that is not submitted must not show the progress bar.
        binding.search.setQuery("D", false);
        assertEquals(View.GONE, search.findViewById(R.id.progress_bar_relative).getVisibility());

        // The query is submitted in lower case, but the single result keeps the posted casing, so
        // the search matches regardless of case.
        binding.search.setQuery("drone " + token.toLowerCase(), true);
        TestSupport.waitFor(() -> binding.listView.getVisibility() == View.VISIBLE && binding.listView.getAdapter().getCount() > 0);
        assertEquals(1, binding.listView.getAdapter().getCount());
        assertEquals("Drone " + token, binding.listView.getAdapter().getItem(0));
        // a letter that no result has leaves none
        binding.search.setQuery("q", false);
        TestSupport.waitFor(() -> binding.listView.getAdapter().getCount() == 0);
    }

    @Test
    public void wishlistFromTheListAndItsRules() {
        TestSupport.postProduct(vendor, "Tent " + token, "4", "9", 15, 2);
        String productName = "Tent " + token;
        DashBoard guestHome = home(new Intent());
        // The guest is not logged in, so clicking the box must show the notloggedin toast and
        // leave the box unchecked.
        CheckBox guestBox = row(guestHome, productName).findViewById(R.id.chkWishList);
        guestBox.performClick();
        assertEquals(guestHome.getString(R.string.notloggedin), ShadowToast.getTextOfLatestToast());
        assertFalse(guestBox.isChecked());

        String user = TestSupport.register("Wes", "secret12");
        TestSupport.logIn(user, "Wes");
        DashBoard dashBoard = home(new Intent());
        CheckBox box = row(dashBoard, productName).findViewById(R.id.chkWishList);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        TestSupport.waitFor(() -> dashBoard.getString(R.string.wishlistadd).equals(ShadowToast.getTextOfLatestToast()));
        // The wishlist is checked on the server through getWishListByCustomerId as well as through
        // the toast: one entry after adding, none after removing.
        assertEquals(1, TestSupport.call("getWishListByCustomerId", "customerId", user).getAsJsonArray("result").size());
        // the row drawn again keeps what the server confirmed
        assertTrue(((CheckBox) row(dashBoard, productName).findViewById(R.id.chkWishList)).isChecked());
        // The same box is clicked again, which removes the product and gives the wishlistdelete
        // toast.
        box.performClick();
        TestSupport.waitFor(() -> dashBoard.getString(R.string.wishlistdelete).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, TestSupport.call("getWishListByCustomerId", "customerId", user).getAsJsonArray("result").size());
        assertFalse(((CheckBox) row(dashBoard, productName).findViewById(R.id.chkWishList)).isChecked());

        // so does the category's list when its row is bound again
        String helmet = "Helmet " + token;
        // The helmet is under category "4" and sub-category "8", which the Sports category opens
        // on.
        TestSupport.postProduct(vendor, helmet, "4", "8", 5, 2);
        TestSupport.waitFor(() -> TestSupport.inRow(dashBoard.findViewById(R.id.rvCategoryMenu), "Sports", R.id.tvCategory) != null);
        TestSupport.<TextView>inRow(dashBoard.findViewById(R.id.rvCategoryMenu), "Sports", R.id.tvCategory).performClick();
        ActivityProductList list = TestSupport.next(dashBoard);
        RecyclerView products = list.findViewById(R.id.prod_recycle);
        TestSupport.waitFor(() -> TestSupport.inRow(products, helmet, R.id.chkWishList) != null);
        TestSupport.<CheckBox>inRow(products, helmet, R.id.chkWishList).performClick();
        TestSupport.waitFor(() -> list.getString(R.string.wishlistadd).equals(ShadowToast.getTextOfLatestToast()));
        // Rebinding the rows makes each one read its wishlist state again, so the checked state is
        // tested after a redraw and not only on the clicked view.
        products.getAdapter().notifyDataSetChanged();
        assertTrue(TestSupport.<CheckBox>inRow(products, helmet, R.id.chkWishList).isChecked());
        TestSupport.<CheckBox>inRow(products, helmet, R.id.chkWishList).performClick();
        TestSupport.waitFor(() -> list.getString(R.string.wishlistdelete).equals(ShadowToast.getTextOfLatestToast()));
        products.getAdapter().notifyDataSetChanged();
        assertFalse(TestSupport.<CheckBox>inRow(products, helmet, R.id.chkWishList).isChecked());

        // the vendor, logged in, sees no box on their own product
        TestSupport.logIn(vendor, "Vera");
        DashBoard vendorHome = home(new Intent());
        // This first home only waits until the Session holds the vendor's id after login.
        TestSupport.waitFor(() -> new Session(vendorHome).getVendorId().equals(vendor));
        // A second DashBoard is drawn once the vendor id is stored, so its rows can compare it
        // with the product's vendor.
        DashBoard again = home(new Intent());
        assertEquals(View.INVISIBLE, row(again, productName).findViewById(R.id.chkWishList).getVisibility());
    }

    @Test
    public void openAProductAndSeeItsDetail() {
        TestSupport.postProduct(vendor, "Camera " + token, "1", "1", 100, 3);
        DashBoard dashBoard = home(new Intent());
        // Clicking the row's auto_rel view starts ProductDetail, which TestSupport.next returns.
        row(dashBoard, "Camera " + token).findViewById(R.id.auto_rel).performClick();
        ProductDetail detail = TestSupport.next(dashBoard);
        TestSupport.waitFor(() -> detail.findViewById(R.id.layoutMain).getVisibility() == View.VISIBLE);
        // The review text fills in separately from the main layout, so the test waits for it
        // before asserting on noreviews.
        TestSupport.waitFor(() -> !((TextView) detail.findViewById(R.id.txtReview)).getText().toString().isEmpty());
        assertEquals("Camera " + token, ((TextView) detail.findViewById(R.id.tvProductName)).getText().toString());
        assertEquals("Vera", ((TextView) detail.findViewById(R.id.tvVendorName)).getText().toString());
        assertEquals("Bengaluru", ((TextView) detail.findViewById(R.id.tvVendorCity)).getText().toString());
        assertEquals(detail.getString(R.string.noreviews), ((TextView) detail.findViewById(R.id.txtReview)).getText().toString());
        TextView send = detail.findViewById(R.id.tvSend);
        assertTrue(send.isShown());
        assertEquals(detail.getString(R.string.send), send.getText().toString());
        detail.findViewById(R.id.ivVendorInfo).performClick();
        // The vendor info dialog joins the vendor name and city with a comma.
        assertEquals("Vera, Bengaluru", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvVendorName)).getText().toString());
        List<String> texts = TestSupport.texts(detail.findViewById(R.id.layoutMain));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("100")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("3100")));
        // The product was posted with one image, so the pager has one page.
        assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
        // the map marks the vendor's city, where the geocoder places the vendor's zip code
        List<com.google.android.gms.maps.GoogleMap> maps = new ArrayList<>();
        ((com.google.android.gms.maps.SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(maps::add);
        // getMapAsync hands the map to maps::add, so maps.get(0) is only read once a marker has
        // appeared.
        TestSupport.waitFor(() -> !maps.get(0).getMarkers().isEmpty());
        assertEquals(12.97, maps.get(0).getMarkers().get(0).getPosition().latitude, 0.001);
        assertEquals("Bengaluru", maps.get(0).getMarkers().get(0).getSnippet());
    }
}
