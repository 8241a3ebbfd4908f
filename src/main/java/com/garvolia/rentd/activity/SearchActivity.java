/*
 * Lets the user search products by typing or submitting a query, and shows the server's answer in
 * the list. Every submitted query, and every typed text of two or more characters, is sent to
 * productsListAuto with the session's customer id, location and city id. Typing also filters the
 * current adapter's contents right away, before any answer arrives. prodSearchJson keeps the
 * running call in searchCall and cancels it before starting the next one. It hides the list and
 * shows the progress overlay until an answer or a failure arrives.
 */
package com.garvolia.rentd.activity;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.adapter.ListAdapter;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.databinding.ActivitySearchBinding;
import com.garvolia.rentd.model.ProductsPojo;
import com.garvolia.rentd.pojo.Product_Pojo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    /**
     * Replaced by a new ListAdapter on every answer, so the filter in onQueryTextChange always
     * reaches the most recently set adapter.
     */
    ListAdapter adapter;

    private ActivitySearchBinding activitySearchBinding;
    private Session session = null;

    public ArrayList<Product_Pojo> productNameList = new ArrayList<>();
    private View view_nointernet;
    private View view_noProduct;
    TextView tvNodata;
    RelativeLayout progress_bar_relative;
    RetrofitAPI apiInterface;
    /**
     * The only call still in flight. prodSearchJson cancels it before replacing it, and Retrofit
     * does not deliver onResponse for a cancelled call.
     */
    private Call<ProductsPojo> searchCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitySearchBinding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        session = new Session(this);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        Common common = new Common(this);
        apiInterface = common.initRetrofit();

        adapter = new ListAdapter(getApplicationContext(), productNameList);
        activitySearchBinding.listView.setAdapter(adapter);
        progress_bar_relative = (RelativeLayout) findViewById(R.id.progress_bar_relative);
        view_nointernet = findViewById(R.id.layout_nointernet);

        view_noProduct = findViewById(R.id.layout_noProduct);
        tvNodata = (TextView) findViewById(R.id.tvNodata);
        tvNodata.setText(getResources().getString(R.string.noprodavail));


        // Opens the SearchView expanded with the hint showing, then clears focus from the query
        // field at start.
        activitySearchBinding.search.setActivated(true);
        activitySearchBinding.search.setQueryHint("Search Product");
        activitySearchBinding.search.onActionViewExpanded();
        activitySearchBinding.search.setIconified(false);
        activitySearchBinding.search.clearFocus();


        activitySearchBinding.search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                Constants constants = new Constants();
                HashMap<String, String> data = new HashMap<String, String>();
                // Map keys come from the Constants fields. Submit sends the same four entries as
                // typing does.
                data.put(constants.query, query);
                data.put(constants.customerId, String.valueOf(session.getCustomerId()));
                data.put(constants.latlng, session.getCustLatLng());
                data.put(constants.cityId, session.getCustomerCityId());

                prodSearchJson( data);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters whatever the adapter holds now, so a one-character query only narrows
                // the current rows and sends no request.
                adapter.getFilter().filter(newText);

                Constants constants = new Constants();
                // Every change of two or more characters starts its own request and cancels the
                // one before, so only the latest query's answer fills the list.
                if (newText.length() > 1) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put(constants.query, newText);
                    data.put(constants.customerId, String.valueOf(session.getCustomerId()));
                    data.put(constants.latlng, session.getCustLatLng());
                    data.put(constants.cityId, session.getCustomerCityId());

                    prodSearchJson(data);
                }
                return false;
            }
        });


    }


    private void prodSearchJson(final HashMap<String, String> datm) {
        // The list stays hidden until a non-empty answer with code 200 arrives. Any other outcome
        // leaves it hidden.
        activitySearchBinding.listView.setVisibility(View.GONE);
        progress_bar_relative.setVisibility(View.VISIBLE);
        if (searchCall != null) {
            searchCall.cancel();
        }
        searchCall = apiInterface.productsListAuto(datm);
        searchCall.enqueue(new Callback<ProductsPojo>() {
            @Override
            public void onResponse(Call<ProductsPojo> call, Response<ProductsPojo> response) {
                // The overlay is hidden on every response, including non-200 codes, which change
                // nothing else.
                progress_bar_relative.setVisibility(View.GONE);
                ProductsPojo respo = response.body();
                if (response.code() == HttpURLConnection.HTTP_OK) {


                    // For an empty product list the old rows are cleared and the list stays
                    // hidden. view_noProduct is not shown here.
                    if (respo.getProductPojo().size() > 0) {
                        activitySearchBinding.listView.setVisibility(View.VISIBLE);

                        productNameList.clear();
                        int n = respo.getProductPojo().size();
                        if (n > 0) {
                            productNameList.addAll(respo.getProductPojo());
                            // A fresh adapter is built over the shared productNameList instead of
                            // notifying the old one.
                            adapter = new ListAdapter(getApplicationContext(), productNameList);
                            activitySearchBinding.listView.setAdapter(adapter);

                        }
                        Log.e("Seorch", "onResponse: " + productNameList.size());
                    } else {
                        productNameList.clear();
                        activitySearchBinding.listView.setVisibility(View.GONE);
                        adapter = new ListAdapter(getApplicationContext(), productNameList);
                        activitySearchBinding.listView.setAdapter(adapter);
                    }
                }
            }


            @Override
            public void onFailure(Call<ProductsPojo> call, Throwable t) {
                // Retrofit also reports a cancelled call here, so a call cancelled by a newer
                // search hides the overlay too.
                progress_bar_relative.setVisibility(View.GONE);
                Log.d("Error", t.getMessage() + "");
                call.cancel();
            }
        });
    }
}
