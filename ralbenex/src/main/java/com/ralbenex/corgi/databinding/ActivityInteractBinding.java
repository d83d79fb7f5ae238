/*
 * Binds the activity_interact layout, whose LinearLayout root holds a tab layout and a ViewPager2.
 * inflate creates the view tree and passes it to bind. bind finds both children before it
 * constructs the binding, or throws NullPointerException naming the first missing id.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralbenex.corgi.R;

public final class ActivityInteractBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final ViewPager2 pagerView;

  /**
   * Private, so callers must go through bind, which guarantees both children are non-null.
   */
  private ActivityInteractBinding(@NonNull LinearLayout rootView, @NonNull TabLayout layoutTab,
      @NonNull ViewPager2 pagerView) {
    this.rootView = rootView;
    this.layoutTab = layoutTab;
    this.pagerView = pagerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInteractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInteractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, comes back for bind.
    // Attaching is done just below, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_interact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInteractBinding bind(@NonNull View rootView) {
    // Look up each required child view; break out on the first one that is missing.
    int id;
    // id holds the id of the lookup in progress. If layout_tab is absent, the block exits before
    // pager_view is searched, and the error reports layout_tab.
    missingId: {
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

      // A root of any type other than LinearLayout throws ClassCastException at this cast.
      return new ActivityInteractBinding((LinearLayout) rootView, layoutTab, pagerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
