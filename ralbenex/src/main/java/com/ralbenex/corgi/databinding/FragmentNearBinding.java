/*
 * Holds typed references to the nine child views of the fragment_near layout and to its
 * ConstraintLayout root, so callers reach them without their own id lookups. Either inflate
 * overload turns the layout resource into a view and hands it to bind. bind looks up each child by
 * id in a fixed order and passes all of them to the private constructor. The first missing child
 * ends the lookup at once and becomes a NullPointerException naming that id, so an instance exists
 * only when every view was found. All fields are final and set once, so the binding keeps pointing
 * at the views it was built from.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.recyclerView.RecyclerViewAtViewPager2;

public final class FragmentNearBinding implements ViewBinding {
  /**
   * Outermost view of the layout; kept private and handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnActivateVip;

  @NonNull
  public final AppCompatImageView iconFilter;

  @NonNull
  public final AppCompatImageView iconFindInMap;

  @NonNull
  public final LinearLayout layoutFilter;

  @NonNull
  public final SmartRefreshLayout layoutRefresh;

  @NonNull
  public final RecyclerViewAtViewPager2 listNewcomer;

  @NonNull
  public final RecyclerView listUser;

  @NonNull
  public final AppCompatTextView textFilterTitle;

  @NonNull
  public final AppCompatTextView textNewcomer;

  /**
   * Private so that only bind builds an instance, after every argument has passed its null check.
   */
  private FragmentNearBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnActivateVip, @NonNull AppCompatImageView iconFilter,
      @NonNull AppCompatImageView iconFindInMap, @NonNull LinearLayout layoutFilter,
      @NonNull SmartRefreshLayout layoutRefresh,
      @NonNull RecyclerViewAtViewPager2 listNewcomer, @NonNull RecyclerView listUser,
      @NonNull AppCompatTextView textFilterTitle, @NonNull AppCompatTextView textNewcomer) {
    this.rootView = rootView;
    this.btnActivateVip = btnActivateVip;
    this.iconFilter = iconFilter;
    this.iconFindInMap = iconFindInMap;
    this.layoutFilter = layoutFilter;
    this.layoutRefresh = layoutRefresh;
    this.listNewcomer = listNewcomer;
    this.listUser = listUser;
    this.textFilterTitle = textFilterTitle;
    this.textNewcomer = textNewcomer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the root gets no parent-derived layout params and stays
   * unattached.
   */
  @NonNull
  public static FragmentNearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a given parent still supplies the
    // root's layout params. Attaching happens below through addView, and attachToParent true with
    // a null parent throws NullPointerException there.
    View view = inflater.inflate(R.layout.fragment_near, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentNearBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: if btn_activate_vip and icon_filter resolve but icon_find_in_map does not, id still
    // holds R.id.icon_find_in_map at the break, the remaining six lookups are skipped, and the
    // message below names that id.
    missingId: {
      id = R.id.btn_activate_vip;
      MaterialButton btnActivateVip = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateVip == null) {
        break missingId;
      }

      id = R.id.icon_filter;
      AppCompatImageView iconFilter = ViewBindings.findChildViewById(rootView, id);
      if (iconFilter == null) {
        break missingId;
      }

      id = R.id.icon_find_in_map;
      AppCompatImageView iconFindInMap = ViewBindings.findChildViewById(rootView, id);
      if (iconFindInMap == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      LinearLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      SmartRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.list_newcomer;
      RecyclerViewAtViewPager2 listNewcomer = ViewBindings.findChildViewById(rootView, id);
      if (listNewcomer == null) {
        break missingId;
      }

      id = R.id.list_user;
      RecyclerView listUser = ViewBindings.findChildViewById(rootView, id);
      if (listUser == null) {
        break missingId;
      }

      id = R.id.text_filter_title;
      AppCompatTextView textFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFilterTitle == null) {
        break missingId;
      }

      id = R.id.text_newcomer;
      AppCompatTextView textNewcomer = ViewBindings.findChildViewById(rootView, id);
      if (textNewcomer == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new FragmentNearBinding((ConstraintLayout) rootView, btnActivateVip, iconFilter,
          iconFindInMap, layoutFilter, layoutRefresh, listNewcomer, listUser, textFilterTitle,
          textNewcomer);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, for
    // instance one ending in id/list_user.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
