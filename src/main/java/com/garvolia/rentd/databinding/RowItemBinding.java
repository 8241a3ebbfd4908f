/*
 * Holds typed references to the ten views of the row_item layout, so callers reach them as fields
 * rather than looking each one up. The constructor fills every field in one pass, using the
 * id-to-slot table built in the static block. Two inflate overloads hand the layout id to
 * DataBindingUtil, while the other two inflate directly and go through bind, which checks the root
 * view's tag first. The layout declares no variables or observed fields, so the rebinding cycle
 * only sets and clears a single dirty flag and never writes data into the views.
 */
package com.garvolia.rentd.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvolia.rentd.R;
import com.garvolia.rentd.common.CustomTextView;

public class RowItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each layout id to a slot in the array that mapBindings returns. Slot 0 is left for
        // the root view, so the nine ids take slots 1 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivProduct, 1);
        sViewsWithIds.put(R.id.tvProductName, 2);
        sViewsWithIds.put(R.id.tvVendor, 3);
        sViewsWithIds.put(R.id.tvCity, 4);
        sViewsWithIds.put(R.id.trust_linear, 5);
        sViewsWithIds.put(R.id.tvTrustFactor, 6);
        sViewsWithIds.put(R.id.tvRentPerDay, 7);
        sViewsWithIds.put(R.id.wish_relative, 8);
        sViewsWithIds.put(R.id.chkWishList, 9);
    }
    // views
    @NonNull
    public final RelativeLayout autoRel;
    @NonNull
    public final CheckBox chkWishList;
    @NonNull
    public final ImageView ivProduct;
    @NonNull
    public final LinearLayout trustLinear;
    @NonNull
    public final CustomTextView tvCity;
    @NonNull
    public final CustomTextView tvProductName;
    @NonNull
    public final CustomTextView tvRentPerDay;
    @NonNull
    public final CustomTextView tvTrustFactor;
    @NonNull
    public final CustomTextView tvVendor;
    @NonNull
    public final RelativeLayout wishRelative;

    public RowItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size of 10 covers the root in slot 0 plus the nine mapped ids. For example,
        // R.id.tvRentPerDay maps to 7, so bindings[7] is cast to CustomTextView below. If the
        // layout and the table disagree, one of these casts fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.autoRel = (RelativeLayout) bindings[0];
        // The root's tag was only needed so bind could recognise the layout; it is cleared before
        // setRootTag attaches this binding to the root view.
        this.autoRel.setTag(null);
        this.chkWishList = (CheckBox) bindings[9];
        this.ivProduct = (ImageView) bindings[1];
        this.trustLinear = (LinearLayout) bindings[5];
        this.tvCity = (CustomTextView) bindings[4];
        this.tvProductName = (CustomTextView) bindings[2];
        this.tvRentPerDay = (CustomTextView) bindings[7];
        this.tvTrustFactor = (CustomTextView) bindings[6];
        this.tvVendor = (CustomTextView) bindings[3];
        this.wishRelative = (RelativeLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is shared by invalidateAll, hasPendingBindings and executeBindings, so every
        // read and write happens under the instance lock.
        synchronized(this) {
                // Bit 0 is the only flag in the mapping at the end of the class, so setting it is
                // enough to mark the whole binding dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with all bits set, so this returns true from construction until
            // executeBindings first clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id is accepted and the call reports success without
        // storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock; nothing is bound from them
            // afterwards, so a run only resets the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RowItemBinding>inflate(inflater, R.layout.row_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RowItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent, so no layout params from a container apply, and the
        // tag check in bind still runs.
        return bind(inflater.inflate(R.layout.row_item, null, false), bindingComponent);
    }

    @NonNull
    public static RowItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from row_item carries this tag. Any other view throws a
        // RuntimeException that includes the tag it found.
        if (!"layout/row_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowItemBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
