/*
 * Lets the user pick a category, one of its subcategories and a sort order, then reopens DashBoard
 * with those choices as extras and closes itself. Categories come from the session and fill a
 * horizontal list; tapping one starts an asynchronous request whose result fills a three-column
 * subcategory grid. The choice lives in the shared fields categoryPos and subCategoryPos, which
 * are indexes into parallel id and name lists, with -1 meaning nothing chosen. Apply turns those
 * indexes into ids and Reset clears them, so the lists must be filled before an index is read from
 * them.
 */
package com.garvolia.rentd.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.SubCategory_Model;
import com.garvolia.rentd.object.Category;
import com.garvolia.rentd.object.SubCategory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @class Product FilterActivity
 * <p>
 * This Activity will be called when the user wants to filter product from all product list.
 */


public class ProductFilter extends AppCompatActivity implements View.OnClickListener {

    /**
     * Parallel lists in session order: index i of each list describes the same category, and
     * categoryPos indexes all three.
     */
    private final ArrayList<String> listCategoryId = new ArrayList<>();
    private final ArrayList<String> listCategoryName = new ArrayList<>();
    private final ArrayList<String> listCategoryImage = new ArrayList<>();

    /**
     * Parallel subcategory lists, refilled on each successful subcategory response and indexed by
     * subCategoryPos.
     */
    private final ArrayList<String> ListSubCategoryId = new ArrayList<>();
    private final ArrayList<String> ListSubCategoryName = new ArrayList<>();
    private RadioGroup radioSortBy;
    private RetrofitAPI api;
    private Context context;
    private RecyclerView rvCategory, rvSubCategory;
    private TextView txtCategory, txtSubCategory;
    private Constants constants;
    /**
     * -1 means nothing is chosen. categoryPos can be preset from the launching intent, while
     * subCategoryPos is set only by a tap in the grid.
     */
    private int categoryPos = -1, subCategoryPos = -1;

    /**
     * The ids keep "0" when no position was chosen, and that is what reaches DashBoard. Reset sets
     * them to empty strings, so after a Reset with no subcategory tapped, Apply sends an empty
     * subCategoryId.
     */
    private String categoryId = "0", subCategoryId = "0", searchQuery = "";
    private LinearLayout linearProgress = null;
    private Session session = null;
    private Common common = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        context = this;
        common = new Common(context);
        constants = new Constants();
        api = common.initRetrofit();
        common.changeStatusBarColor(ProductFilter.this);
        session = new Session(context);

        TextView tvBack = (TextView) findViewById(R.id.tvBack);
        TextView tvReset = (TextView) findViewById(R.id.tvReset);
        txtCategory = (TextView) findViewById(R.id.txtCategory);
        txtSubCategory = (TextView) findViewById(R.id.txtSubCategory);
        Button btnApplyFilter = (Button) findViewById(R.id.btnApplyFilter);
        radioSortBy = (RadioGroup) findViewById(R.id.radioSortBy);
        RadioButton radioPopularity = (RadioButton) findViewById(R.id.radioPopularity);
        RadioButton radioPriceLowToHigh = (RadioButton) findViewById(R.id.radioPriceLowToHigh);
        RadioButton radioPriceHighToLow = (RadioButton) findViewById(R.id.radioPriceHighToLow);
        radioPopularity.setTypeface(Common.setTypefaceMedium());
        radioPriceLowToHigh.setTypeface(Common.setTypefaceMedium());
        radioPriceHighToLow.setTypeface(Common.setTypefaceMedium());

        rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        rvSubCategory = (RecyclerView) findViewById(R.id.rvSubCategory);
        linearProgress = (LinearLayout) findViewById(R.id.linearProgress);
        btnApplyFilter.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        rvCategory.setHasFixedSize(true);
        RecyclerView.LayoutManager categoryLayoutManager = new LinearLayoutManager(ProductFilter.this, LinearLayoutManager.HORIZONTAL, false);
        rvCategory.setLayoutManager(categoryLayoutManager);

        rvSubCategory.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductFilter.this, 3);
        rvSubCategory.setLayoutManager(gridLayoutManager);

        // Bundle.getInt gives 0 when "categoryPos" is absent, so any extras at all preselect the
        // first category. getString gives null when "searchQuery" is absent.
        if (getIntent().getExtras() != null) {
            categoryPos = getIntent().getExtras().getInt("categoryPos");
            searchQuery = getIntent().getExtras().getString("searchQuery");
            System.out.println("categoryPos " + categoryPos);
            System.out.println("searchQuery " + searchQuery);
        }

        // Runs after both layout managers are set. Binding the category rows then requests
        // subcategories when categoryPos is already set.
        getCategoryList();

        // Installs the JVM-wide default handler for uncaught exceptions on every thread. It is set
        // only after the category list has been built.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(ProductFilter.this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnApplyFilter:
                // Positions are turned into ids only here. A -1 position leaves the current id,
                // either the "0" default or the empty string left by Reset.
                if (categoryPos != -1) {
                    categoryId = listCategoryId.get(categoryPos);
                }
                if (subCategoryPos != -1) {
                    subCategoryId = ListSubCategoryId.get(subCategoryPos);
                }
                System.out.println("categoryId " + categoryId);
                System.out.println("subCategoryId " + subCategoryId);
                // With no button checked, the checked id is -1, the looked-up view is null and
                // indexOfChild gives -1, so the increment yields 0 and "0" is sent. Otherwise it
                // is the 1-based index among the group's children: the third child checked gives
                // index 2, then "3".
                int radioButtonID = radioSortBy.getCheckedRadioButtonId();
                View radioButton = radioSortBy.findViewById(radioButtonID);
                int sortBy = radioSortBy.indexOfChild(radioButton);
                String sortByIndex;
                sortBy++;
                if (sortBy == 0) {
                    sortByIndex = "0";
                } else {
                    sortByIndex = String.valueOf(sortBy);
                }
                System.out.println("radioindex " + sortByIndex);
                // DashBoard gets intentFrom "Filter" plus the two ids, the sort index and the
                // search query. finish() then drops this screen from the back stack.
                Intent intent = new Intent(context, DashBoard.class);
                intent.putExtra("intentFrom", "Filter");
                intent.putExtra("categoryID", categoryId);
                intent.putExtra("subCategoryID", subCategoryId);
                intent.putExtra("sortByIndex", sortByIndex);
                intent.putExtra("searchQuery", searchQuery);
                startActivity(intent);
                finish();
                break;
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvReset:
                categoryId = "";
                subCategoryId = "";
                searchQuery = "";
                // Reset points at the first category rather than -1, so a later Apply sends
                // listCategoryId.get(0) instead of the empty categoryId set above. With no
                // categories it is -1 and the category text is cleared.
                categoryPos = listCategoryName.isEmpty() ? -1 : 0;
                subCategoryPos = -1;
                txtCategory.setText(categoryPos == -1 ? "" : listCategoryName.get(categoryPos));
                txtSubCategory.setText("");
                // With nothing checked, the next Apply sends sortByIndex "0".
                radioSortBy.clearCheck();
                break;
        }
    }

    /**
     * Fetches saved ArrayList<Category> from user session.
     */
    private void getCategoryList() {
        // A null or empty session list sets no adapter, so the category list stays blank and the
        // position lists stay empty.
        List<Category> categoryList = session.getCategoryList();
        if (categoryList != null && categoryList.size() > 0) {
            getAllCategories(categoryList);
        }
    }

    /**
     * Set data to list and pass to Category Adapter
     * @param list_response Category list.
     */
    private void getAllCategories(List<Category> list_response) {
        // Clearing all three lists before refilling keeps them the same length and aligned by
        // index.
        listCategoryId.clear();
        listCategoryName.clear();
        listCategoryImage.clear();
        for (int k = 0; k < list_response.size(); k++) {
            listCategoryId.add(list_response.get(k).categoryID);
            listCategoryName.add(list_response.get(k).categoryName);
            listCategoryImage.add(list_response.get(k).categoryImagePath);
        }
        // A new adapter is made for each fill. It reads the outer lists directly, so its count
        // tracks listCategoryId.
        CategoryAdapter categoryAdapter = new CategoryAdapter();
        rvCategory.setAdapter(categoryAdapter);
    }

    /**
     * API : GetAll subcategory details for the selected category.
     */
    private void getSubCategoryTask(Long parentCategoryId) {
        // The parent id goes with the customer string resource as the second argument. On Android,
        // Retrofit's enqueue delivers both callbacks on the main thread, so they can touch views
        // directly.
        Call<SubCategory_Model> call = api.getAllSubCategories(parentCategoryId, getResources().getString(R.string.customer));
        call.enqueue(new retrofit2.Callback<SubCategory_Model>() {
            @Override
            public void onResponse(@NonNull Call<SubCategory_Model> call, @NonNull Response<SubCategory_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());

                // The progress bar is hidden for every response, successful or not, and also in
                // onFailure. It is shown only by the category tap handler, so requests started
                // from binding hide a bar that is already hidden.
                hideProgressBar();
                /*
                 * Check for response success.
                 * If success -> Store response list to another list
                 * */
                if (response.isSuccessful()) {
                    // A non-successful response, a null body or a null list leaves the previous
                    // grid and its lists unchanged.
                    if (response.body() != null) {
                        List<SubCategory> list_SubCategoryResponse = response.body().getSubCategoryPojo();
                        if (list_SubCategoryResponse != null) {
                            getAllSubCategories(list_SubCategoryResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SubCategory_Model> call, @NonNull Throwable t) {
                // A failure, such as a network error, also leaves the current subcategory grid as
                // it was.
                hideProgressBar();
            }
        });
    }

    /**
     * Set data to list and pass to SubCategory Adapter.
     * @param list_response SubCategory list
     */
    private void getAllSubCategories(List<SubCategory> list_response) {
        // Clearing the lists and setting a new adapter replaces the whole grid, and each response
        // that arrives replaces what an earlier one showed.
        ListSubCategoryId.clear();
        ListSubCategoryName.clear();
        for (int k = 0; k < list_response.size(); k++) {
            ListSubCategoryId.add(list_response.get(k).subCategoryId);
            ListSubCategoryName.add(list_response.get(k).subCategoryName);
        }
        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter();
        rvSubCategory.setAdapter(subCategoryAdapter);
    }

    /**
     * Displays progressbar..
     */
    private void showProgressBar() {
        linearProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides progressbar..
     */
    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }

    /**
     * Shows the categories. The adapter is the click listener for every row and finds the tapped
     * row through the position stored in its tag.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>
            implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.linear:
                    // Remembers the tapped category, shows its name, clears the chosen subcategory
                    // and loads its subcategories.
                    categoryPos = Integer.valueOf(view.getTag().toString());
                    txtCategory.setText(listCategoryName.get(categoryPos));
                    txtSubCategory.setText("");
                    subCategoryPos = -1;
                    showProgressBar();
                    // Long.valueOf throws NumberFormatException if the stored id is not numeric.
                    getSubCategoryTask(Long.valueOf(listCategoryId.get(categoryPos)));
                    break;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvCategory;
            ImageView ivCategory;
            LinearLayout linear;

            public ViewHolder(View itemView) {
                super(itemView);
                linear = itemView.findViewById(R.id.linear);
                tvCategory = itemView.findViewById(R.id.tvCategory);
                ivCategory = itemView.findViewById(R.id.ivCategory);
            }
        }

        @Override
        public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_category, parent, false);
            return new CategoryAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CategoryAdapter.ViewHolder holder, int position) {
            // The tag holds the adapter position at bind time, and onClick reads it back to index
            // the lists. Tapping the third row gives tag 2, which selects listCategoryId.get(2)
            // and listCategoryName.get(2).
            holder.linear.setTag(holder.getAdapterPosition());
            holder.linear.setOnClickListener(this);

            holder.tvCategory.setText(listCategoryName.get(position));
            // The image URL is the CATEGORY_URL resource prefix followed by the stored image path.
            // Failed loads show ic_category, and the image is resized to a constants.CATEGORY
            // square and cropped to a circle.
            Glide.with(context)
                    .load(getResources().getString(R.string.CATEGORY_URL) + listCategoryImage.get(position))
                    .apply(new RequestOptions()
                            .error(R.drawable.ic_category)
                            .override(constants.CATEGORY, constants.CATEGORY)
                            .circleCrop())
                    .into(holder.ivCategory);

            // Every bind with a category chosen (categoryPos not -1) shows it and starts another
            // subcategory request for it.
            if (categoryPos != -1) {
                txtCategory.setText(listCategoryName.get(categoryPos));

                // This runs once per bound row. Binding five rows with a category chosen therefore
                // sends five identical requests, and the last response to arrive fills the grid.
                getSubCategoryTask(Long.valueOf(listCategoryId.get(categoryPos)));
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the id list, and the name and image lists are kept the same
            // size by getAllCategories.
            return listCategoryId.size();
        }
    }

    /**
     * Shows the subcategories. A tap stores the position in subCategoryPos and shows the name; the
     * id is looked up only when Apply is pressed.
     */
    public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder>
            implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.linear:
                    // The tag is the position set in onBindViewHolder, and it indexes
                    // ListSubCategoryName and ListSubCategoryId.
                    subCategoryPos = Integer.valueOf(view.getTag().toString());
                    txtSubCategory.setText(ListSubCategoryName.get(subCategoryPos));
                    break;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvSubCategory, tvLetter;
            LinearLayout linear;

            public ViewHolder(View itemView) {
                super(itemView);
                linear = itemView.findViewById(R.id.linear);
                tvSubCategory = itemView.findViewById(R.id.tvSubCategory);
                tvLetter = itemView.findViewById(R.id.tvLetter);
            }
        }

        @Override
        public SubCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subcategory, parent, false);
            return new SubCategoryAdapter.ViewHolder(v);
        }

        @SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
        @Override
        public void onBindViewHolder(SubCategoryAdapter.ViewHolder holder, int position) {

            holder.linear.setTag(holder.getAdapterPosition());
            holder.linear.setOnClickListener(this);
            holder.tvSubCategory.setText(ListSubCategoryName.get(position));
            // The badge letter is the first character of the name in upper case. An empty name
            // makes substring(0, 1) throw StringIndexOutOfBoundsException.
            holder.tvLetter.setText(ListSubCategoryName.get(position).substring(0, 1).toUpperCase());
            // A colour is taken from common.getRandomColor() on each bind and tints the letter's
            // background drawable, so a rebound row gets a fresh value.
            int color = common.getRandomColor();
            DrawableCompat.setTint(holder.tvLetter.getBackground(), color);
        }

        @Override
        public int getItemCount() {
            // The count comes from the id list, which getAllSubCategories fills in step with the
            // name list.
            return ListSubCategoryId.size();
        }
    }

}
