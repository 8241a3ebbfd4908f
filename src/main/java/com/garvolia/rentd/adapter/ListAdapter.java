/*
 * Feeds a ListView of rental products from a list of Product_Pojo, building each row through data
 * binding, with search by product name and a per-product wishlist toggle. getView fills a row from
 * mData and attaches two listeners. The checkbox starts an asynchronous add or delete request, and
 * its callback writes the product's iswishList flag back into mData. The row itself opens
 * ProductDetail. ValueFilter narrows mData out of mStringFilterList, so the positions used by
 * getView and by the callbacks refer to whatever list mData holds at that moment. The Session
 * decides login state and whether a product belongs to the current vendor.
 */
package com.garvolia.rentd.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.ProductDetail;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.databinding.RowItemBinding;
import com.garvolia.rentd.pojo.Product_Pojo;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListAdapter extends BaseAdapter implements Filterable {

    /**
     * Created on the first getFilter call and reused after that.
     */
    private ValueFilter valueFilter;
    /**
     * Source list for filtering; it is never narrowed, so clearing the search brings back every
     * product.
     */
    private List<Product_Pojo> mStringFilterList;

    /**
     * Rows currently shown; the filter replaces this reference with its result list.
     */
    private List<Product_Pojo> mData = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;

    private Session session = null;
    Constants constants = new Constants();
    /**
     * Holds the binding of the row that getView built most recently.
     */
    RowItemBinding rowItemBinding;
    RetrofitAPI apiInterface;
    private CommonToast commonToast;

    /**
     * After the assignments, mData and mStringFilterList both refer to the caller's productList
     * itself, so later changes to that list show in both. The first ArrayList and the clear() only
     * touch lists that are then dropped. One Retrofit client is built here and shared by both
     * wishlist requests.
     */
    public ListAdapter(Context context, List<Product_Pojo> productList) {
        this.mStringFilterList = new ArrayList<>();
        mData.clear();
        mData = productList;
        mStringFilterList = productList;
        this.context = context;
        session = new Session(context);
        Common common = new Common(context);
        apiInterface = common.initRetrofit();
        commonToast = new CommonToast(context);
    }

    @Override
    public int getCount() {
        // If reading the size throws, for example because a null list was passed in, the adapter
        // reports zero rows instead of failing.
        int k = 0;
        try {
            k = mData.size();
        } catch (Exception e) {

        }
        return k;
    }

    @Override
    public String getItem(int position) {
        // Returns the product name, not the product object.
        return mData.get(position).productName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Product_Pojo data = mData.get(position);
        if (inflater == null) {
            inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A new row is inflated on every call and convertView is not reused, so no earlier row
        // state carries over.
        rowItemBinding = DataBindingUtil.inflate(inflater, R.layout.row_item, parent, false);

        String prodNameStr = mData.get(position).getProductName();
        rowItemBinding.tvProductName.setText(prodNameStr);
        rowItemBinding.tvCity.setText(mData.get(position).getCityName());
        rowItemBinding.tvRentPerDay.setText(context.getResources().getString(R.string.rentperday,mData.get(position).getRent()));
        rowItemBinding.tvVendor.setText(mData.get(position).getVendorName());

        // The field is overwritten by later rows, so the listener keeps this row's binding
        final RowItemBinding itemBinding = rowItemBinding;
        rowItemBinding.chkWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the tap, so checked means the user wants to add. A
                // customer id that is null or "0" counts as logged out, and the box is forced back
                // to unchecked.
                if (itemBinding.chkWishList.isChecked()) {
                    if (session.getCustomerId() != null && !session.getCustomerId().equalsIgnoreCase("0")) {
                        // The box stays as tapped; the request callback decides whether the flag
                        // sticks.
                        addWishListTask(Long.parseLong(data.getProductId()), Long.parseLong(session.getCustomerId()), position);
                    } else {
                        commonToast.showCommonToast(context.getResources().getString(R.string.notloggedin));
                        itemBinding.chkWishList.setChecked(false);
                    }
                } else {
                    if (session.getCustomerId() != null && !session.getCustomerId().equalsIgnoreCase("0")) {
                        deleteWishListByCustomer(Long.parseLong(data.getProductId()), Long.parseLong(session.getCustomerId()), position);
                    } else {
                        commonToast.showCommonToast(context.getResources().getString(R.string.notloggedin));
                        itemBinding.chkWishList.setChecked(false);
                    }
                }
            }
        });

        // Spaces in the image file name become %20 so the URL built on the IMAGE_URL resource
        // stays valid; "red bike.jpg" becomes "red%20bike.jpg". Glide then resizes the image to a
        // square of constants.PRODUCT on each side.
        String path = context.getResources().getString(R.string.IMAGE_URL) + mData.get(position).getProductImg().replaceAll(" ", "%20");
        Glide.with(context).
                load(path)
                .apply(new RequestOptions().override(constants.PRODUCT, constants.PRODUCT))
                .into(rowItemBinding.ivProduct);

        // A product whose vendor id matches the session's vendor id is the user's own listing, so
        // the wishlist box and trust factor are hidden. INVISIBLE keeps their layout space.
        if (session.getVendorId().equalsIgnoreCase(mData.get(position).getVendorId())) {
            rowItemBinding.chkWishList.setVisibility(View.INVISIBLE);
            rowItemBinding.tvTrustFactor.setVisibility(View.INVISIBLE);
        } else {
            // The trust factor is shown only to logged-in customers.
            if (session.getCustomerId() != null && !session.getCustomerId().equalsIgnoreCase("0")) {
                rowItemBinding.tvTrustFactor.setVisibility(View.VISIBLE);
                rowItemBinding.tvTrustFactor.setText(mData.get(position).getTrustFactor());
            } else {
                rowItemBinding.tvTrustFactor.setVisibility(View.INVISIBLE);
            }
            rowItemBinding.chkWishList.setVisibility(View.VISIBLE);
            // A null flag leaves the box in its freshly inflated state.
            if (mData.get(position).getIswishList() != null) {
                if (mData.get(position).getIswishList().equalsIgnoreCase("1")) {
                    rowItemBinding.chkWishList.setChecked(true);
                } else {
                    rowItemBinding.chkWishList.setChecked(false);
                }
            }
        }

        rowItemBinding.autoRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mData and position are read at click time, so the extras come from the list held
                // then.
                String productId = mData.get(position).productId;

                Intent intent = new Intent(
                        context,
                        ProductDetail.class);
                intent.putExtra("intentfrom", "product");
                intent.putExtra("productId", productId);
                intent.putExtra("vendorId", mData.get(position).vendorId);
                intent.putExtra("vendorZipCode", mData.get(position).vendorZipCode);
                intent.putExtra("trustfactor", mData.get(position).trustFactor);
                intent.putExtra("iswislist", mData.get(position).iswishList);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // and this flag covers that case.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return rowItemBinding.getRoot();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        // Automatic on background thread
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            Log.e("Seorch", " "+mStringFilterList.size());

            // Matching is a case-insensitive substring test on product name. The constraint "dr"
            // uppercases to "DR", which "POWER DRILL" contains. A null or empty constraint returns
            // the full source list itself.
            if (constraint != null && constraint.length() > 0) {
                List<Product_Pojo> filterList = new ArrayList<>();
                filterList.clear();
                int i = 0;
                for (i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).getProductName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        Product_Pojo data = mStringFilterList.get(i);
                        filterList.add(data);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        // Automatic on UI thread
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            Log.e("Seorchs", "" + results.count);
            // With zero matches mData becomes the empty result; observers are only told the data is
            // invalid.
            if (results.count > 0) {
                // The reference is swapped rather than copied, so later filters still read from
                // the untouched mStringFilterList.
                mData = (List<Product_Pojo>) results.values;
                notifyDataSetChanged();
            } else {
                mData = (List<Product_Pojo>) results.values;
                ListAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Server-side removal. A "true" status clears the row's flag; any other status sets it back to
     * "1" and redraws, which checks the box again. A failed call or a non-2xx reply leaves the box
     * as the user left it.
     */
    private void deleteWishListByCustomer(Long productId, Long customerId, final int position) {
        Call<ResponsePOJO> call = apiInterface.deleteWishListByCustomer(productId,customerId);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();"+response.raw().request().url());
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();

                        if(res != null){
                            if(res.getStatus().equalsIgnoreCase("true")) {
                                // There is no redraw on success because the unchecked box already
                                // matches the cleared flag. position indexes whatever list mData
                                // holds when the reply arrives.
                                mData.get(position).iswishList = "0";
                                commonToast.showSuccessToast(context.getResources().getString(R.string.wishlistdelete));
                            } else {
                                mData.get(position).iswishList = "1";
                                // The redraw rebinds the row from the restored flag, so getView
                                // checks the box again.
                                notifyDataSetChanged();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
            }
        });
    }
    /**
     * Server-side add. A "true" status sets the row's flag; unlike the delete path, a null body or
     * a failed call also counts as failure and reverts the flag to "0".
     */
    private void addWishListTask(Long productId, Long customerId, final int position) {
        Call<ResponsePOJO> call = apiInterface.addWishList(productId,customerId);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();"+response.raw().request().url());
                // A non-2xx reply skips both branches, leaving the flag and the checked box
                // unchanged.
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();

                        if(res != null && res.getStatus().equalsIgnoreCase("true")) {
                            mData.get(position).iswishList = "1";
                            commonToast.showSuccessToast(context.getResources().getString(R.string.wishlistadd));
                        } else {
                            mData.get(position).iswishList = "0";
                            notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                // Resetting to "0" and redrawing unchecks the box the user had ticked.
                mData.get(position).iswishList = "0";
                notifyDataSetChanged();
                commonToast.showServerError();
            }
        });
    }
}
