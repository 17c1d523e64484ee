/*
 * Resolves this module's two data-bound layouts to their binding classes and chains the mappers it
 * depends on. getDataBinder turns a layout resource id into a local code through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected string and then
 * builds the binding. getLayoutId and convertBrIdToString are reverse lookups over two nested
 * tables, which are filled the first time they are used.
 */
package com.syretro.mine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.mine.databinding.MineAboutFragmentBindingImpl;
import com.syretro.mine.databinding.MineFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 marks a layout
   * this module does not own.
   */
  private static final int LAYOUT_MINEABOUTFRAGMENT = 1;

  private static final int LAYOUT_MINEFRAGMENT = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.mine.R.layout.mine_about_fragment, LAYOUT_MINEABOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syretro.mine.R.layout.mine_fragment, LAYOUT_MINEFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from another module maps to 0 and reaches the final return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a layout this module owns, an untagged root throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MINEABOUTFRAGMENT: {
          // The tag must match exactly: a root tagged layout/mine_fragment_0 and passed with the
          // mine_about_fragment id throws below.
          if ("layout/mine_about_fragment_0".equals(tag)) {
            return new MineAboutFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_about_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEFRAGMENT: {
          if ("layout/mine_fragment_0".equals(tag)) {
            return new MineFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For an owned layout only the first view's tag is checked; no case builds a binding from
    // several views, so the result is null whenever nothing is thrown.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag yields 0, the same value a null tag gets.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 4 give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six mappers added, and each call builds new instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syretro.nebula.main.devicesmanager.DataBinderMapperImpl());
    result.add(new com.transsion.iot.commons.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.adapter.DataBinderMapperImpl());
    result.add(new com.transsion.iot.widget.head.DataBinderMapperImpl());
    result.add(new com.welife.widgetlib.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "baseItem");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "headData");
      sKeys.put(4, "loginViewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/mine_about_fragment_0", com.syretro.mine.R.layout.mine_about_fragment);
      sKeys.put("layout/mine_fragment_0", com.syretro.mine.R.layout.mine_fragment);
    }
  }
}
