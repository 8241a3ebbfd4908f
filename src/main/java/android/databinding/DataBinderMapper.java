/*
 * Maps binding layouts to their binding classes for the data binding runtime in two steps:
 * getLayoutId turns a root view's tag into a layout id, and getDataBinder builds the binding
 * object for that id and root view.
 */
package android.databinding;

import android.view.View;

import com.garvolia.rentd.R;
import com.garvolia.rentd.databinding.ActivitySearchBinding;
import com.garvolia.rentd.databinding.RowItemBinding;

/**
 * Written by hand for what the data binding compiler would generate: it maps the two binding
 * layouts, row_item and activity_search, to their binding classes. Their roots carry the tags
 * "layout/row_item_0" and "layout/activity_search_0".
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.row_item) {
            return new RowItemBinding(component, view);
        }
        if (layoutId == R.layout.activity_search) {
            return new ActivitySearchBinding(component, view);
        }
        // Any other layout id gives null, so no binding is made for it.
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null, since no layout is mapped for several root views.
        return null;
    }

    public int getLayoutId(String tag) {
        if ("layout/row_item_0".equals(tag)) {
            return R.layout.row_item;
        }
        if ("layout/activity_search_0".equals(tag)) {
            return R.layout.activity_search;
        }
        // Any other tag, null included, gives 0.
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }
}
