/*
 * Lists top-level categories. Tapping a name opens ActivityProductList with that category's id and
 * name. The adapter is the click listener for every row. It finds which category was tapped from
 * the position that onBindViewHolder stores as the name view's tag. When Common reports no
 * connection, a tap only shows the no-internet toast.
 */
package com.garvolia.rentd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.ActivityProductList;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.object.Category;

import java.util.List;

public class CategoryMenuAdapter extends RecyclerView.Adapter<CategoryMenuAdapter.ViewHolder> implements View.OnClickListener {


    private Constants constants = null;
    private Common common = null;
    private CommonToast commonToast = null;

    private Context context = null;
    private List<Category> categoryList = null;

    /**
     * Shared by every holder and overwritten by each new holder and each bind, so they hold only
     * the last row touched.
     */
    private LinearLayout linearCategory;
    private TextView tvCategory;

    public CategoryMenuAdapter(Context context, List<Category> categoryList) {
        common = new Common(context);
        constants = new Constants();
        commonToast = new CommonToast(context);
        this.context = context;
        this.categoryList = categoryList;
    }

    @Override
    public void onClick(View view) {
        // Only the tvCategory id is handled, and any other clicked view is ignored.
        switch (view.getId()) {
            case R.id.tvCategory:
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                    return;
                }
                // The tag is the Integer set in onBindViewHolder, turned into text and parsed
                // back. For example, tag 2 becomes "2", then 2, which selects the third category.
                int categoryPos = Integer.valueOf(view.getTag().toString());
                String categoryId = categoryList.get(categoryPos).getCategoryID();
                String categoryName = categoryList.get(categoryPos).getCategoryName();
                System.out.println("categoryName = " + categoryName);

                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                    return;
                }
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                    return;
                }
                callProduct(categoryName, categoryId);
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            linearCategory = (LinearLayout) itemView.findViewById(R.id.linearCategory);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recycled holders are bound without being recreated, so take the view from this holder
        tvCategory = (TextView) holder.itemView.findViewById(R.id.tvCategory);
        // The tag holds the adapter position at bind time, and onClick uses it to pick the
        // category.
        tvCategory.setTag(holder.getAdapterPosition());
        tvCategory.setOnClickListener(this);
        tvCategory.setText(categoryList.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Builds the launch intent: "dashboard" goes under "intentFrom", and the id and name go under
     * the keys from Constants. It is started from the Context given to the constructor.
     */
    private void callProduct(String categoryName, String categoryId) {
        Intent mainIntent = new Intent(context, ActivityProductList.class);
        mainIntent.putExtra("intentFrom", "dashboard");
        mainIntent.putExtra(constants.categoryID, categoryId);
        mainIntent.putExtra(constants.categoryName, categoryName);
        context.startActivity(mainIntent);
    }
}
