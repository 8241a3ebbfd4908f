/*
 * Shows one category's sub-categories as a horizontal strip and the products of the selected
 * sub-category as a vertical list. onCreate reads the category id and name from the launching
 * intent or from saved state, attaches both RecyclerViews to adapters over this activity's own
 * lists, and then asks the server for sub-categories. When that answer arrives, the first
 * sub-category is marked selected and its products are requested through getSubProductMap, which
 * is public so code outside this class can switch to another sub-category. The productCall field
 * holds the latest product request so that starting a new one cancels the old one. The home
 * button, the notify menu item and the back key all open DashBoard.
 */
package com.garvolia.rentd.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.adapter.CategoryListAdapter;
import com.garvolia.rentd.adapter.ProductListAdapter;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.model.Product_Model;
import com.garvolia.rentd.model.SubCategory_Model;
import com.garvolia.rentd.object.SubCategory;
import com.garvolia.rentd.pojo.Product_Pojo;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProductList extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Backing list for the category strip; it is cleared and refilled in place, never replaced, so
     * the adapter built in onCreate keeps seeing the current items.
     */
    private ArrayList<SubCategory> categoryList = new ArrayList<>();
    /**
     * Backing list for the product list; like categoryList, it is only changed in place and then
     * the adapter is notified.
     */
    private ArrayList<Product_Pojo> productList = new ArrayList<>();
    RecyclerView productRecycle, categoryRecycle;
    RetrofitAPI apiInterface;
    /**
     * Reassigned in onCreate; after onCreate it holds the vertical manager of the product list.
     */
    private LinearLayoutManager MyLayoutManager;
    ProductListAdapter productListAdapter;
    CategoryListAdapter categoryListAdapter;
    Session session;
    /**
     * subCategoryId and subCategoryName track the sub-category whose products are shown; neither
     * is saved in onSaveInstanceState.
     */
    private String categoryId, categoryName, subCategoryName, subCategoryId;
    Constants constants;
    RelativeLayout progress_bar_relative;
    private View view_nointernet, view_noProduct;
    TextView noresult_auto,tvNodata,heading_txt;
    /**
     * Latest product request; null until the first sub-category is loaded.
     */
    private Call<Product_Model> productCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Common common = new Common(this);
        constants = new Constants();
        apiInterface = common.initRetrofit();
        session = new Session(this);

        // On a first launch the values come from the intent extras; after recreation they come
        // from what onSaveInstanceState stored. With no extras, categoryName stays null and the
        // toolbar shows no title.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                categoryId = null;
            } else {
                categoryId = extras.getString(constants.categoryID);
                categoryName = extras.getString(constants.categoryName);
            }
        } else {
            // Written with putSerializable, so they are read back with getSerializable and cast to
            // String.
            categoryId = (String) savedInstanceState.getSerializable(constants.categoryID);
            categoryName = (String) savedInstanceState.getSerializable(constants.categoryName);
        }

        toolbar = (Toolbar)findViewById(R.id.toolbar) ;
        toolbar.setTitle(categoryName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        // Tints the back arrow white; SRC_ATOP keeps the icon's own shape and only replaces its
        // colour.
        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back);
        upArrow.setColorFilter(ContextCompat.getColor(this,R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progress_bar_relative = (RelativeLayout) findViewById(R.id.progress_bar_relative);
        view_nointernet = findViewById(R.id.layout_nointernet);
        view_noProduct = findViewById(R.id.layout_noProduct);
        tvNodata = (TextView) findViewById(R.id.tvNodata);
        tvNodata.setText(getResources().getString(R.string.noprodavail));
        noresult_auto = (TextView) findViewById(R.id.noresult_auto);
        heading_txt = (TextView) findViewById(R.id.heading_txt);

        productRecycle = (RecyclerView) findViewById(R.id.prod_recycle);
        categoryRecycle = (RecyclerView) findViewById(R.id.category_recycle);

        MyLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, giving a sideways-scrolling category
        // strip.
        MyLayoutManager.setOrientation(0);
        categoryRecycle.setLayoutManager(MyLayoutManager);
        categoryListAdapter = new CategoryListAdapter(this, categoryList);
        categoryRecycle.setAdapter(categoryListAdapter);

        // A second manager is created because a RecyclerView rejects a layout manager already
        // attached to another RecyclerView; orientation 1 is VERTICAL.
        MyLayoutManager = new LinearLayoutManager(getApplicationContext());
        MyLayoutManager.setOrientation(1);
        productRecycle.setLayoutManager(MyLayoutManager);
        productListAdapter = new ProductListAdapter(this, productList);
        productRecycle.setAdapter(productListAdapter);

        // The sub-category request starts the whole chain; products are requested only after it
        // succeeds.
        HashMap<String, String> categoryMap = new HashMap<>();
        categoryMap.put("categoryId", categoryId);
        categoryMap.put("module", "no");
        categoryJson(categoryMap);
    }


    /**
     * Builds the product filter for one sub-category using the category from onCreate and the
     * customer, location and city held in Session. The product name is always empty and
     * lastProductID, indexId and sortBy are always "0", so every call sends the same starting
     * values and no paging state is kept here. If a put throws, the exception is printed and
     * prodSearchJson still runs with whatever entries were already added.
     */
    public void getSubProductMap(String subCategoryId, String subName){
        subCategoryName = subName;
        heading_txt.setText(subName);
        HashMap<String, String> data = new HashMap<>();
        try{
            data.put(constants.categoryID, categoryId);
            data.put(constants.subCategoryID, subCategoryId);
            data.put(constants.productsName, "");
            data.put(constants.customerID, session.getCustomerId());
            data.put(constants.latLng, session.getCustLatLng());
            data.put(constants.lastProductID, "0");
            data.put(constants.indexId, "0");
            data.put(constants.sortBy, "0");
            data.put(constants.cityId, session.getCustomerCityId());

        }catch (Exception e){
            e.printStackTrace();
        }
        prodSearchJson(data);

    }

    /**
     * Sends the sub-category request asynchronously; Retrofit on Android delivers the callback on
     * the main thread, so the views can be updated directly.
     */
    private void categoryJson(HashMap<String, String> datm) {
        Call<SubCategory_Model> call = apiInterface.getSubCategories(datm);
        call.enqueue(new Callback<SubCategory_Model>() {
            @Override
            public void onResponse(Call<SubCategory_Model> call, Response<SubCategory_Model> response) {
                final SubCategory_Model respo = response.body();
                // With no body or no sub-categories, the strip and the product list keep their
                // previous contents and no product request is made.
                if (respo != null && respo.getSubCategoryPojo().size() > 0) {
                    categoryList.clear();
                    int n = respo.getSubCategoryPojo().size();
                    if (n > 0) {
                        categoryList.addAll(respo.getSubCategoryPojo());
                        // Example: sub-categories [A, B, C] arrive, so A is flagged selected
                        // before the adapter refresh, the heading shows A, and A's products are
                        // requested.
                        categoryList.get(0).isSelected = true;
                        categoryListAdapter.notifyDataChanged();
                        subCategoryId = respo.getSubCategoryPojo().get(0).getSubCategoryId();
                        subCategoryName = respo.getSubCategoryPojo().get(0).getSubCategoryName();
                        heading_txt.setText(subCategoryName);
                        getSubProductMap(subCategoryId, subCategoryName);
                    }
                }
            }

            @Override
            public void onFailure(Call<SubCategory_Model> call, Throwable t) {
                // Only logs the error; the strip stays empty and no product request follows.
                Log.d("Error", "" + t.getMessage());
                call.cancel();
            }
        });
    }

    private void prodSearchJson(HashMap<String, String> datm) {
        // The spinner is shown before the request and hidden in both callbacks.
        progress_bar_relative.setVisibility(View.VISIBLE);
        // A newer sub-category's request cancels the one before, so a late answer cannot replace it.
        if (productCall != null) {
            productCall.cancel();
        }
        // Stored so the next call to this method can cancel it.
        productCall = apiInterface.getProductsByFilter(datm);
        productCall.enqueue(new Callback<Product_Model>() {
            @Override
            public void onResponse(Call<Product_Model> call, Response<Product_Model> response) {
                progress_bar_relative.setVisibility(View.GONE);
                final Product_Model respo = response.body();
                // Any HTTP code other than constants.SUCCESS only shows the server message as a
                // toast and leaves the list and placeholder views as they were.
                if (response.code() == constants.SUCCESS) {
                     // A missing product list is handled like an empty one: the list is cleared
                     // and the no-product view is shown.
                     if (respo.getProductPojo() != null) {
                        productList.clear();
                        int n = respo.getProductPojo().size();
                        // Example: 3 products show the list and hide both placeholders; 0 products
                        // clear the list and show the no-product view.
                        if (n > 0) {
                            productRecycle.setVisibility(View.VISIBLE);
                            view_noProduct.setVisibility(View.GONE);
                            view_nointernet.setVisibility(View.GONE);

                            productList.addAll(respo.getProductPojo());
                            productListAdapter.notifyDataChanged();
                        } else {
                            productListAdapter.notifyDataChanged();
                            view_noProduct.setVisibility(View.VISIBLE);
                            productRecycle.setVisibility(View.GONE);
                            view_nointernet.setVisibility(View.GONE);
                        }
                     }else{
                         productList.clear();
                         productListAdapter.notifyDataChanged();
                         view_noProduct.setVisibility(View.VISIBLE);
                         productRecycle.setVisibility(View.GONE);
                         view_nointernet.setVisibility(View.GONE);
                    }

                } else
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Product_Model> call, Throwable t) {
                // Hides the list but does not show the no-internet view, so the screen is left
                // without list or placeholder.
                progress_bar_relative.setVisibility(View.GONE);
                productRecycle.setVisibility(View.GONE);
                Log.d("Error", "" + t.getMessage());
                call.cancel();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the category is kept, so after recreation the sub-categories are fetched again and
        // the first one is selected again.
        outState.putSerializable(constants.categoryID, categoryId);
        outState.putSerializable(constants.categoryName, categoryName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_add_prod);
        menuItem.setVisible(false); // Hide the add product option in menu
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intents;
        int id = item.getItemId();
        // Notify and home both open DashBoard and search opens SearchActivity; this activity is
        // not finished in any case, and every item still goes on to super.
        switch (id) {
            case R.id.action_notify:
                intents = new Intent(ActivityProductList.this, DashBoard.class);
                startActivity(intents);
                break;
            case R.id.action_search:
                intents = new Intent(ActivityProductList.this, SearchActivity.class);
                startActivity(intents);
                break;
            case android.R.id.home: // Home button on Action Bar
                intents = new Intent(ActivityProductList.this, DashBoard.class);
                startActivity(intents);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.action_notify);
        // Runs each time the menu is prepared, swapping the notify item's icon for a home icon to
        // match its DashBoard target.
        menuItem.setIcon(R.drawable.ic_home_white);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, since super is not called: back opens DashBoard and
        // leaves this activity unfinished.
        Intent intent = new Intent(ActivityProductList.this, DashBoard.class);
        startActivity(intent);
    }
}
