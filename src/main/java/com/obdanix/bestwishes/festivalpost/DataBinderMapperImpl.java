/*
 * Maps layout resource ids and view tags to the generated data-binding class for the single
 * adapter_font layout. getLayoutId turns a root tag into a resource id through LayoutTagMap.
 * getDataBinder turns a resource id into a local index through layoutIds and, when the view's tag
 * matches, builds an AdapterFontBinding. collectDependencies adds the base adapters mapper as a
 * dependency.
 */
package com.obdanix.bestwishes.festivalpost;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.AdapterFontBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper
{
    /**
     * Maps a layout resource id to a local index starting at 1; SparseIntArray.get returns 0 for
     * an id not put here, which both getDataBinder overloads treat as not handled.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.adapter_font, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View v, int layoutId) {
        // For R.layout.adapter_font this gives 1; any other id gives 0 and the method returns
        // null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = v.getTag();
        // The tag check comes before the index check, so a known layout whose root has no tag
        // throws instead of returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId != 1) {
            return null;
        } else {
            // Only the tag of the first layout variant, ending in _0, is accepted; any other tag
            // on an adapter_font root throws.
            if ("layout/adapter_font_0".equals(tag)) {
                return new AdapterFontBinding(component, v);
            }
            throw new IllegalArgumentException("The tag for adapter_font is invalid. Received: " + tag);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No multi-root binding is built here: null for empty input, an unknown layout or a tagged
        // first view, and an exception only when a known layout's first view has no tag.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag, like a null one, gives 0, the same value layoutIds uses for not found.
        Integer layoutId = LayoutTagMap.layoutTags.get(tag);
        return layoutId != null ? layoutId.intValue() : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No layout here declares variables; the base adapters mapper names the shared ids.
        return null;
    }

    public static class LayoutTagMap
    {
        /**
         * The tag-level reverse of layoutIds: a root tag string maps to a layout resource id.
         */
        public static final HashMap<String, Integer> layoutTags = new HashMap<>(1);

        static {
            layoutTags.put("layout/adapter_font_0", R.layout.adapter_font);
        }
    }
}
