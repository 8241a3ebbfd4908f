/*
 * Runs the app's main screen. On start it reads the stored login into the session, sets up the
 * drawer and toolbar, and shows the cached categories. When online, it fetches the categories and
 * the filtered product list, and for a logged-in user also the vendor status, profile header,
 * request count and notification count. Each fetch is an enqueued Retrofit call whose callback
 * updates the views. The session's customer id, "0" for a guest, and the database's vendor id
 * decide which drawer items and actions appear.
 */
package com.garvolia.rentd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolia.rentd.Interface.IncomingRequestCountListener;
import com.garvolia.rentd.Interface.NotificationCountListener;
import com.garvolia.rentd.Interface.ProfileImageListener;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.adapter.CategoryMenuAdapter;
import com.garvolia.rentd.adapter.ListAdapter;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.fragment.AddProduct;
import com.garvolia.rentd.fragment.Connection;
import com.garvolia.rentd.fragment.MyNotifications;
import com.garvolia.rentd.fragment.MyProductsRented;
import com.garvolia.rentd.fragment.MyProfile;
import com.garvolia.rentd.fragment.MyRentals;
import com.garvolia.rentd.fragment.Settings;
import com.garvolia.rentd.fragment.Wishlist;
import com.garvolia.rentd.model.Category_Model;
import com.garvolia.rentd.model.CustomerInfoProfile_Model;
import com.garvolia.rentd.model.IncomingRequest_Model;
import com.garvolia.rentd.model.Product_Model;
import com.garvolia.rentd.object.Category;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub: home content under a toolbar, a drawer with the user's screens, and a container
 * (fragment_tabcontent) that the other screens' fragments are added to.
 */
public class DashBoard extends AppCompatActivity implements ProfileImageListener, NotificationCountListener,
        IncomingRequestCountListener {
    /**
     * Static, so it holds the toolbar of the most recently created DashBoard.
     */
    public static Toolbar toolbar;
    private Common common = null;
    private Session session = null;
    private DatabaseHelper databaseHelper = null;
    private RetrofitAPI api = null;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View linearHome;
    private RecyclerView rvCategoryMenu;
    private ListView lvProducts;
    private TextView tvNoProducts;
    // The home list's filter, from ProductFilter; "0" is any category, sub-category and order.
    private String categoryId = "0", subCategoryId = "0", sortBy = "0", searchQuery = "";
    /**
     * The unread notification count as text; onNotificationCountUpdate sets it, and it goes into
     * the notifications item's title each time the menu is built.
     */
    private String unreadCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        common = new Common(this);
        session = new Session(this);
        databaseHelper = new DatabaseHelper(this);
        api = common.initRetrofit();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The toggle ties the toolbar's menu button to the drawer; syncState shows the icon for
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        linearHome = findViewById(R.id.linearHome);
        rvCategoryMenu = (RecyclerView) findViewById(R.id.rvCategoryMenu);
        rvCategoryMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        lvProducts = (ListView) findViewById(R.id.lvProducts);
        tvNoProducts = (TextView) findViewById(R.id.tvNoProducts);
        // Opens ProductFilter through openFilter, which does nothing while no categories are
        // cached.
        findViewById(R.id.btnFilter).setOnClickListener(view -> openFilter());
        // The fragments are added over the home content, which shows again when they are all gone.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
            linearHome.setVisibility(home ? View.VISIBLE : View.GONE);
            if (home) {
                toolbar.setTitle(R.string.app_name);
            }
        });

        // A guest has no login row; the lists read "0" as a guest.
        String userId = databaseHelper.getUserId();
        session.setCustomerId(userId == null ? "0" : userId);
        // Runs after setCustomerId, because isLoggedIn reads the session id, and after
        // navigationView has been found.
        refreshDrawer();

        Bundle extras = getIntent().getExtras();
        // Without extras, intentFrom is empty, so none of the branches below match and the plain
        // home opens.
        String intentFrom = extras == null ? "" : extras.getString("intentFrom", "");
        // The filter extras replace the defaults before getProducts runs, so the first list
        // request already carries them; a missing key keeps "0".
        if (intentFrom.equals("Filter")) {
            categoryId = extras.getString("categoryID", "0");
            subCategoryId = extras.getString("subCategoryID", "0");
            sortBy = extras.getString("sortByIndex", "0");
            // A null search query becomes an empty string, since the map that getProducts sends
            // must hold no null value.
            searchQuery = extras.getString("searchQuery") == null ? "" : extras.getString("searchQuery");
        }
        // Shows the categories cached in the session at once; getAllCategories replaces them when
        // its fetch answers.
        showCategories(session.getCategoryList());
        // Opens one screen over the home, chosen by where the caller came from; for example,
        // "checkout" opens MyRentals, and any other value keeps the home.
        if (intentFrom.equals("MyProfile")) {
            showMyProfile("");
        } else if (intentFrom.equals("MyProfileAddProduct")) {
            showFragment(new AddProduct(this, ""));
        } else if (intentFrom.equals("checkout")) {
            showFragment(new MyRentals());
        } else if (intentFrom.equals("MyNotifications")) {
            showFragment(new MyNotifications(this));
        }

        // Offline, nothing is fetched: the home keeps the cached categories and shows no product
        // list.
        if (common.isInternetAvailable(this)) {
            getAllCategories();
            getProducts();
            // Only a stored login fetches the user's data; Long.valueOf needs userId to be numeric
            // text.
            if (userId != null) {
                getVendorByCustomer(Long.valueOf(userId));
                onProfileImageUpdate();
                onConnectionCountUpdate();
                onNotificationCountUpdate();
            }
        }
    }

    /**
     * Needs the session customer id to be set, which onCreate does before any call to this.
     */
    private boolean isLoggedIn() {
        return !session.getCustomerId().equals("0");
    }

    /**
     * A vendor needs a login and a vendor id in the database that is neither null nor "0".
     */
    private boolean isVendor() {
        String vendorId = databaseHelper.getVendorId();
        return isLoggedIn() && vendorId != null && !vendorId.equals("0");
    }

    /**
     * A guest is offered Login only; a user sees the screens of their own.
     */
    private void refreshDrawer() {
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.nav_login).setVisible(!isLoggedIn());
        menu.findItem(R.id.nav_logout).setVisible(isLoggedIn());
        menu.findItem(R.id.nav_profile).setVisible(isLoggedIn());
        menu.findItem(R.id.nav_settings).setVisible(isLoggedIn());
        // Rented needs a vendor, so it appears only after getVendorByCustomer has stored a vendor
        // id and called this again.
        menu.findItem(R.id.nav_rented).setVisible(isVendor());
        menu.findItem(R.id.nav_rentals).setVisible(isLoggedIn());
        menu.findItem(R.id.nav_connections).setVisible(isLoggedIn());
        menu.findItem(R.id.nav_wishlist).setVisible(isLoggedIn());
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        // Closes the drawer for every choice; returning true marks the item as selected.
        drawerLayout.closeDrawers();
        // Each choice creates a new fragment and stacks it, even when that screen is already
        // shown; Login starts an activity instead.
        switch (item.getItemId()) {
            case R.id.nav_login:
                startActivity(new Intent(this, Login.class));
                break;
            case R.id.nav_logout:
                logout();
                break;
            case R.id.nav_profile:
                showMyProfile("");
                break;
            case R.id.nav_settings:
                showFragment(new Settings());
                break;
            case R.id.nav_wishlist:
                showFragment(new Wishlist());
                break;
            case R.id.nav_connections:
                showFragment(new Connection());
                break;
            case R.id.nav_rentals:
                showFragment(new MyRentals());
                break;
            case R.id.nav_rented:
                showFragment(new MyProductsRented());
                break;
        }
        return true;
    }

    /**
     * Adds a screen over the home content; Back takes it away again.
     */
    private void showFragment(Fragment fragment) {
        // Uses add rather than replace, so earlier screens stay under the new one. Each call adds
        // a back stack entry, and the listener in onCreate shows the home again once all entries
        // are popped.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tabcontent, fragment).addToBackStack(null).commit();
    }

    /**
     * The profile; with intentFrom "dashboard" it opens the edit screen, where a PAN makes a
     * vendor.
     */
    private void showMyProfile(String intentFrom) {
        Bundle bundle = new Bundle();
        // isVendor travels as the text "true" or "false".
        bundle.putString("isVendor", String.valueOf(isVendor()));
        bundle.putString("intentFrom", intentFrom);
        MyProfile myProfile = new MyProfile();
        myProfile.setArguments(bundle);
        showFragment(myProfile);
    }

    private void logout() {
        // Clearing the database removes the stored login, so the new DashBoard reads no user id
        // and starts as a guest; finish drops this one so Back cannot return to it.
        databaseHelper.deleteDB();
        session.setCustomerId("0");
        session.setVendorId("0");
        startActivity(new Intent(this, DashBoard.class));
        finish();
    }

    /**
     * The vendor screens read the vendor id from the local database and the lists from the
     * session; "0" for a customer who is not a vendor.
     */
    private void getVendorByCustomer(Long customerId) {
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch the
        // views directly.
        api.getVendorByCustomer(customerId).enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(Call<ResponsePOJO> call, Response<ResponsePOJO> response) {
                if (response.body() != null) {
                    // isVendor is compared ignoring case; for example, "True" with vendorId "12"
                    // stores 12, and any other value stores "0". Long.valueOf needs vendorId to be
                    // numeric.
                    String vendorId = response.body().getIsVendor().equalsIgnoreCase("true")
                            ? response.body().getVendorId() : "0";
                    databaseHelper.insertVendorId(Long.valueOf(vendorId));
                    session.setVendorId(vendorId);
                    // Rebuilds the drawer so the Rented item follows the new vendor state.
                    refreshDrawer();
                }
            }

            @Override
            public void onFailure(Call<ResponsePOJO> call, Throwable t) {
                // A failed lookup leaves the stored vendor state as it was.
                t.printStackTrace();
            }
        });
    }

    /**
     * The categories go to the session, where the filter, the post form and the menu read them.
     */
    private void getAllCategories() {
        api.getAllCategories().enqueue(new Callback<Category_Model>() {
            @Override
            public void onResponse(Call<Category_Model> call, Response<Category_Model> response) {
                // A missing body or list leaves the cached categories in place.
                if (response.body() != null && response.body().getCategoryList() != null) {
                    session.setCategoryList(response.body().getCategoryList());
                    showCategories(response.body().getCategoryList());
                }
            }

            @Override
            public void onFailure(Call<Category_Model> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void showCategories(List<Category> categories) {
        if (categories != null) {
            // Sets a new adapter on each call; a null list keeps the current one.
            rvCategoryMenu.setAdapter(new CategoryMenuAdapter(this, categories));
        }
    }

    /**
     * The filter opens on the category the list shows, or the first; it needs the categories.
     */
    private void openFilter() {
        List<Category> categories = session.getCategoryList();
        if (categories == null || categories.isEmpty()) {
            return;
        }
        // Defaults to 0 when no category matches, as with categoryId "0". For ids "3" and "7" with
        // categoryId "7", the loop gives 1, and with duplicate ids the last match wins.
        int categoryPos = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategoryID().equals(categoryId)) {
                categoryPos = i;
            }
        }
        Intent intent = new Intent(this, ProductFilter.class);
        // Only the position and the search text go to the filter, not the chosen sub-category or
        // sort order.
        intent.putExtra("categoryPos", categoryPos);
        intent.putExtra("searchQuery", searchQuery);
        startActivity(intent);
    }

    private void getProducts() {
        // The filter values come from the fields set from ProductFilter's extras; the location and
        // city come from the session.
        Constants constants = new Constants();
        // Every value must be non-null, as Retrofit rejects a null value in a @FieldMap;
        // lastProductID and indexId are always "0" here.
        HashMap<String, String> data = new HashMap<>();
        data.put(constants.categoryID, categoryId);
        data.put(constants.subCategoryID, subCategoryId);
        data.put(constants.productsName, searchQuery);
        data.put(constants.customerID, session.getCustomerId());
        data.put(constants.latLng, session.getCustLatLng());
        data.put(constants.lastProductID, "0");
        data.put(constants.indexId, "0");
        data.put(constants.sortBy, sortBy);
        data.put(constants.cityId, session.getCustomerCityId());
        api.getProductsByFilter(data).enqueue(new Callback<Product_Model>() {
            @Override
            public void onResponse(Call<Product_Model> call, Response<Product_Model> response) {
                // A missing body, a null list and an empty list all count as empty, which shows
                // tvNoProducts and clears the list; a failed call changes neither.
                boolean empty = response.body() == null || response.body().getProductPojo() == null
                        || response.body().getProductPojo().isEmpty();
                tvNoProducts.setVisibility(empty ? View.VISIBLE : View.GONE);
                lvProducts.setAdapter(empty ? null : new ListAdapter(DashBoard.this, response.body().getProductPojo()));
            }

            @Override
            public void onFailure(Call<Product_Model> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Formats the stored unreadCount into the title, for example "3"; invalidateOptionsMenu in
        // onNotificationCountUpdate triggers a rebuild with the new count.
        menu.findItem(R.id.action_notify).setTitle(getString(R.string.notificationscount, unreadCount));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The post form and the notifications turn an item into a way home, and handle it themselves.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_tabcontent);
        if (shown instanceof AddProduct || shown instanceof MyNotifications) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.action_notify:
                // A guest gets a toast instead of the notifications, which need a customer id.
                if (isLoggedIn()) {
                    showFragment(new MyNotifications(this));
                } else {
                    new CommonToast(this).showCommonToast(getString(R.string.notloggedin));
                }
                return true;
            case R.id.action_add_prod:
                // Checked from vendor down to guest, since isVendor already implies isLoggedIn.
                if (isVendor()) {
                    showFragment(new AddProduct(this, ""));
                } else if (isLoggedIn()) {
                    showMyProfile("dashboard");
                } else {
                    new CommonToast(this).showCommonToast(getString(R.string.notloggedin));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the user's name and photo in the drawer's header.
     */
    @Override
    public void onProfileImageUpdate() {
        // Long.valueOf needs a numeric session id; onCreate calls this only for a stored login.
        api.getCustomerProfileById(Long.valueOf(session.getCustomerId())).enqueue(new Callback<CustomerInfoProfile_Model>() {
            @Override
            public void onResponse(Call<CustomerInfoProfile_Model> call, Response<CustomerInfoProfile_Model> response) {
                // The answer can arrive after the activity is destroyed, and then the header is
                // left untouched.
                if (response.body() == null || response.body().getCustomer() == null || isDestroyed()) {
                    return;
                }
                View header = navigationView.getHeaderView(0);
                ((TextView) header.findViewById(R.id.tvHeaderName)).setText(response.body().getCustomer().getUserName());
                String path = response.body().getCustomer().getUserprofileimagePath();
                ImageView photo = header.findViewById(R.id.ivHeaderPhoto);
                if (path == null || path.isEmpty()) {
                    // Without a path, the default picture is shown instead of keeping the last
                    // photo.
                    photo.setImageResource(R.drawable.ic_noprofile);
                } else {
                    // A path starting with https is used as is; otherwise it is appended to
                    // PROFILE_URL, so "u1.jpg" gives PROFILE_URL followed by "u1.jpg".
                    String url = path.startsWith("https") ? path : getString(R.string.PROFILE_URL) + path;
                    Glide.with(DashBoard.this).load(url).apply(RequestOptions.circleCropTransform()).into(photo);
                }
            }

            @Override
            public void onFailure(Call<CustomerInfoProfile_Model> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the number of unread notifications on the notifications item.
     */
    @Override
    public void onNotificationCountUpdate() {
        api.getNotificationCount(Long.valueOf(session.getCustomerId())).enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(Call<ResponsePOJO> call, Response<ResponsePOJO> response) {
                // Needs a status in the body; it is compared ignoring case, so "TRUE" also counts.
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("true")) {
                    unreadCount = response.body().getNotificationCount();
                    // Makes the menu rebuild, so onCreateOptionsMenu puts the new count in the
                    // title.
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onFailure(Call<ResponsePOJO> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the number of incoming requests beside Connections in the drawer.
     */
    @Override
    public void onConnectionCountUpdate() {
        api.getIncomingRequest(Long.valueOf(session.getCustomerId())).enqueue(new Callback<IncomingRequest_Model>() {
            @Override
            public void onResponse(Call<IncomingRequest_Model> call, Response<IncomingRequest_Model> response) {
                if (response.body() != null && response.body().getIncomingRequestPojo() != null) {
                    // The count is the list's size; for example, two pending requests put "2" into
                    // the connectionscount title, and a null list keeps the old title.
                    navigationView.getMenu().findItem(R.id.nav_connections).setTitle(
                            getString(R.string.connectionscount, String.valueOf(response.body().getIncomingRequestPojo().size())));
                }
            }

            @Override
            public void onFailure(Call<IncomingRequest_Model> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
