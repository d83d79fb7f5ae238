/*
 * Binds the fragment_interact_be_evaluate layout, whose root is a ViewPager2Container, and exposes
 * a TabLayout and a ViewPager2 found beneath it. layoutRefresh is the same object as the root, not
 * a separate child. bind checks the tab layout first and then the pager, and throws with the
 * resource name of the first one missing.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.ViewPager2Container;

public final class FragmentInteractBeEvaluateBinding implements ViewBinding {
  @NonNull
  private final ViewPager2Container rootView;

  /**
   * Points to the same instance as rootView, so getRoot() and this field can be used
   * interchangeably.
   */
  @NonNull
  public final ViewPager2Container layoutRefresh;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final ViewPager2 pagerView;

  private FragmentInteractBeEvaluateBinding(@NonNull ViewPager2Container rootView,
      @NonNull ViewPager2Container layoutRefresh, @NonNull TabLayout layoutTab,
      @NonNull ViewPager2 pagerView) {
    this.rootView = rootView;
    this.layoutRefresh = layoutRefresh;
    this.layoutTab = layoutTab;
    this.pagerView = pagerView;
  }

  @Override
  @NonNull
  public ViewPager2Container getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInteractBeEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInteractBeEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the ViewPager2Container root itself. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_interact_be_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInteractBeEvaluateBinding bind(@NonNull View rootView) {
    // The root view doubles as the refresh container.
    ViewPager2Container layoutRefresh = (ViewPager2Container) rootView;

    // The cast above runs before any lookup, so a root of another type fails with
    // ClassCastException before the missing-view checks start.
    int id;
    missingId: {
      // The tab layout is checked first. If both children are missing, the message names
      // layout_tab.
      id = R.id.layout_tab;
      TabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.pager_view;
      ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      // rootView is cast again here, but it is the same object already stored as layoutRefresh.
      return new FragmentInteractBeEvaluateBinding((ViewPager2Container) rootView, layoutRefresh,
          layoutTab, pagerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
