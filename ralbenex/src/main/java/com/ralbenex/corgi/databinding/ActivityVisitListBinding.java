/*
 * Exposes eight required views of the activity_visit_list layout, whose root is a
 * CoordinatorLayout, as typed final fields. Either inflate overload creates the tree and forwards
 * it to bind. bind checks each ID in declaration order and builds an instance only when every one
 * resolves. The first unresolved ID ends bind with a NullPointerException carrying its resource
 * name.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.SwitchButton;

public final class ActivityVisitListBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts its argument to CoordinatorLayout only after all eight
   * children are found, so a wrong root type surfaces as ClassCastException at that point.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout layoutAppBar;

  @NonNull
  public final LinearLayout layoutSort;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final CollapsingToolbarLayout layoutToolbarCollapsing;

  @NonNull
  public final ViewPager2 pagerView;

  /**
   * Typed as the SwitchButton class from com.ralbenex.libs.widget, so the view with ID
   * switch_invisible_visit must be an instance of that class for bind to succeed.
   */
  @NonNull
  public final SwitchButton switchInvisibleVisit;

  @NonNull
  public final AppCompatTextView textInvisibleTitle;

  @NonNull
  public final AppCompatTextView textSort;

  private ActivityVisitListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout layoutAppBar, @NonNull LinearLayout layoutSort,
      @NonNull TabLayout layoutTab, @NonNull CollapsingToolbarLayout layoutToolbarCollapsing,
      @NonNull ViewPager2 pagerView, @NonNull SwitchButton switchInvisibleVisit,
      @NonNull AppCompatTextView textInvisibleTitle, @NonNull AppCompatTextView textSort) {
    this.rootView = rootView;
    this.layoutAppBar = layoutAppBar;
    this.layoutSort = layoutSort;
    this.layoutTab = layoutTab;
    this.layoutToolbarCollapsing = layoutToolbarCollapsing;
    this.pagerView = pagerView;
    this.switchInvisibleVisit = switchInvisibleVisit;
    this.textInvisibleTitle = textInvisibleTitle;
    this.textSort = textSort;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied as layout params. The
    // three-argument form supplies them when the destination container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_visit_list, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly; the
    // inflater itself was told not to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, from layout_app_bar first to text_sort last. If only pager_view
    // and text_sort were absent, id would hold R.id.pager_view when the block is left, and that
    // name is reported.
    missingId: {
      id = R.id.layout_app_bar;
      AppBarLayout layoutAppBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppBar == null) {
        break missingId;
      }

      id = R.id.layout_sort;
      LinearLayout layoutSort = ViewBindings.findChildViewById(rootView, id);
      if (layoutSort == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      TabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_collapsing;
      CollapsingToolbarLayout layoutToolbarCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarCollapsing == null) {
        break missingId;
      }

      // pager_view is searched only under this root, so other layouts that use the same ID do not
      // affect this lookup.
      id = R.id.pager_view;
      ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      id = R.id.switch_invisible_visit;
      SwitchButton switchInvisibleVisit = ViewBindings.findChildViewById(rootView, id);
      if (switchInvisibleVisit == null) {
        break missingId;
      }

      id = R.id.text_invisible_title;
      AppCompatTextView textInvisibleTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInvisibleTitle == null) {
        break missingId;
      }

      id = R.id.text_sort;
      AppCompatTextView textSort = ViewBindings.findChildViewById(rootView, id);
      if (textSort == null) {
        break missingId;
      }

      return new ActivityVisitListBinding((CoordinatorLayout) rootView, layoutAppBar, layoutSort,
          layoutTab, layoutToolbarCollapsing, pagerView, switchInvisibleVisit, textInvisibleTitle,
          textSort);
    }
    // Reached only through a break. id still holds the failed lookup's ID, which getResourceName
    // turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
