/*
 * Inflates or wraps the fragment_hot layout and exposes its six required child views as final
 * fields, next to the ConstraintLayout root. Both inflate overloads lead into bind. bind looks up
 * each child by resource id in a fixed order and builds the holder only when every lookup
 * succeeds. If a child is absent, bind throws with the resource name of the first id that failed,
 * so a built binding never holds a null view.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbenex.corgi.R;

public final class FragmentHotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnFilter;

  @NonNull
  public final AppCompatImageView btnPublish;

  @NonNull
  public final AppCompatTextView btnSearch;

  @NonNull
  public final SmartRefreshLayout layoutRefresh;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final RecyclerView viewList;

  private FragmentHotBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnFilter, @NonNull AppCompatImageView btnPublish,
      @NonNull AppCompatTextView btnSearch, @NonNull SmartRefreshLayout layoutRefresh,
      @NonNull ConstraintLayout layoutSearch, @NonNull RecyclerView viewList) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.btnPublish = btnPublish;
    this.btnSearch = btnSearch;
    this.layoutRefresh = layoutRefresh;
    this.layoutSearch = layoutSearch;
    this.viewList = viewList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false inflates the layout detached, and no parent layout
    // params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than the parent. bind
    // needs that root for its lookups and its cast, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_hot, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must be non-null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw at the end. Only passing
    // all six checks reaches the return.
    missingId: {
      id = R.id.btn_filter;
      AppCompatImageView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_publish;
      AppCompatImageView btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.btn_search;
      AppCompatTextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      SmartRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.view_list;
      RecyclerView viewList = ViewBindings.findChildViewById(rootView, id);
      if (viewList == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new FragmentHotBinding((ConstraintLayout) rootView, btnFilter, btnPublish, btnSearch,
          layoutRefresh, layoutSearch, viewList);
    }
    // For example, if btn_filter is found but btn_publish is not, id still holds R.id.btn_publish
    // and the message names that resource. Views later in the order are never checked, so they are
    // not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
