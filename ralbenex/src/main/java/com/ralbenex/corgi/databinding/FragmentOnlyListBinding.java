/*
 * Binds the fragment_only_list layout, whose root is a SmartRefreshLayout holding a RecyclerView
 * with id list. The inflate overloads create the view and pass it to bind, which checks for the
 * list and either builds the binding or throws NullPointerException naming the missing id.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbenex.corgi.R;

public final class FragmentOnlyListBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout layoutRefresh;

  @NonNull
  public final RecyclerView list;

  private FragmentOnlyListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout layoutRefresh, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.layoutRefresh = layoutRefresh;
    this.list = list;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnlyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnlyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches; with attachToParent true, parent must be non-null or
    // addView throws.
    View view = inflater.inflate(R.layout.fragment_only_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentOnlyListBinding bind(@NonNull View rootView) {
    // The root view itself is the refresh layout.
    SmartRefreshLayout layoutRefresh = (SmartRefreshLayout) rootView;

    int id;
    // The cast above runs before this block, so a root of another type fails with
    // ClassCastException before the list lookup; layoutRefresh and rootView end up as the same
    // object.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentOnlyListBinding((SmartRefreshLayout) rootView, layoutRefresh, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
