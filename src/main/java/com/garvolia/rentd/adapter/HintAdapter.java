/*
 * Shows each string of the given list as one row of the adapter_hint_section layout, in list
 * order. The list is kept by reference, so changes the caller makes to it show once the adapter is
 * notified.
 */
package com.garvolia.rentd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolia.rentd.R;

import java.util.ArrayList;

public class HintAdapter extends RecyclerView.Adapter<HintAdapter.ViewHolder> {

    private ArrayList<String> listContent = null;
    /**
     * One field shared by all holders. Each holder's constructor overwrites it, so only the last
     * inflated row's view is held until the next bind.
     */
    private TextView tvContent;

    public HintAdapter(ArrayList<String> productDetailHint) {
        this.listContent = productDetailHint;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_hint_section, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recycled holders are bound without being recreated, so take the view from this holder
        tvContent = (TextView) holder.itemView.findViewById(R.id.tvContent);
        tvContent.setText(listContent.get(position));
        // Prints the list size on every bind, once for each row drawn.
        System.out.println("listContent.size() = " + listContent.size());
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so an empty list shows no rows.
        return listContent.size();
    }
}
