/*
 * Shows subcategories as a single-choice list. The selected row gets the highlight background with
 * white text, and the other rows get the reverse. Clicking an unselected row asks
 * ActivityProductList to load that subcategory, moves the isSelected flag from the row at lastPos
 * to the clicked row, and redraws every row. The selection lives in the SubCategory objects, so it
 * is shared with the list the caller passed in.
 */
package com.garvolia.rentd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.ActivityProductList;
import com.garvolia.rentd.object.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    private List<SubCategory> categoryList;
    private Context context;
    private ActivityProductList activity;
    /**
     * Starts at 0, so the first click clears row 0's flag. For example, clicking row 3 first sets
     * row 0 to false and row 3 to true, and lastPos becomes 3.
     */
    private int lastPos;

    public CategoryListAdapter(ActivityProductList activityProductList, ArrayList<SubCategory> categoryList) {
        this.categoryList = categoryList;
        this.activity = activityProductList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_category, parent, false);
        // Taken from the parent here because the constructor receives no Context. This works
        // because a holder is always created before it is bound, and onBindViewHolder needs it for
        // colours.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SubCategory data = categoryList.get(position);
        holder.category_name_txt.setText(data.subCategoryName);

        if (data.isSelected) {
            holder.category_linear.setBackgroundColor(context.getResources().getColor(R.color.highlight));
            holder.category_name_txt.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.category_linear.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.category_name_txt.setTextColor(context.getResources().getColor(R.color.highlight));
        }

        holder.category_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row that is already selected does nothing, so the same
                // subcategory is not loaded twice.
                if (!data.isSelected) {
                    // The load is requested before the flags move, using the clicked item's id and
                    // name.
                    activity.getSubProductMap(data.getSubCategoryId(), data.subCategoryName);
                    categoryList.get(lastPos).isSelected = false;
                    categoryList.get(position).isSelected = true;
                    lastPos = position;
                    // Redraws the whole set because two rows change colour: the one leaving and
                    // the one entering the selection.
                    notifyDataChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView category_name_txt;
        LinearLayout category_linear;

        public ViewHolder(View itemView) {
            super(itemView);
            category_name_txt = (TextView) itemView.findViewById(R.id.category_name_txt);
            category_linear = (LinearLayout) itemView.findViewById(R.id.category_linear);
        }
    }

    /**
     * Public wrapper that lets callers force a redraw of every row.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
