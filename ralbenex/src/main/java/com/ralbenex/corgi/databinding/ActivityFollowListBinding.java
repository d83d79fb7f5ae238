/*
 * Holds typed references to the views of the activity_follow_list layout: a LinearLayout root
 * containing a radio group with three radio buttons, a refresh layout and a recycler view. A
 * caller gets an instance from inflate, which inflates the layout and passes the root to bind, or
 * calls bind directly on a root it has already inflated. bind finds every child before
 * constructing the object, so each public field is set once and is non-null for the life of the
 * binding.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbenex.corgi.R;

public final class ActivityFollowListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup groupRadio;

  @NonNull
  public final SmartRefreshLayout layoutRefresh;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RadioButton radioActive;

  @NonNull
  public final RadioButton radioDistance;

  @NonNull
  public final RadioButton radioNewest;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityFollowListBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup groupRadio,
      @NonNull SmartRefreshLayout layoutRefresh, @NonNull RecyclerView listView,
      @NonNull RadioButton radioActive, @NonNull RadioButton radioDistance,
      @NonNull RadioButton radioNewest) {
    this.rootView = rootView;
    this.groupRadio = groupRadio;
    this.layoutRefresh = layoutRefresh;
    this.listView = listView;
    this.radioActive = radioActive;
    this.radioDistance = radioDistance;
    this.radioNewest = radioNewest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for that container. attachToRoot
    // is false so the inflater returns the inflated root rather than the parent, and attaching is
    // done by hand just below. When attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_follow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowListBinding bind(@NonNull View rootView) {
    // Look up each required child view; break out on the first one that is missing.
    int id;
    // The labeled block sends every failed lookup to the same error path. id always holds the
    // identifier of the last lookup tried, which is the missing view when the block is left by
    // break.
    missingId: {
      id = R.id.group_radio;
      RadioGroup groupRadio = ViewBindings.findChildViewById(rootView, id);
      if (groupRadio == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      SmartRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.radio_active;
      RadioButton radioActive = ViewBindings.findChildViewById(rootView, id);
      if (radioActive == null) {
        break missingId;
      }

      id = R.id.radio_distance;
      RadioButton radioDistance = ViewBindings.findChildViewById(rootView, id);
      if (radioDistance == null) {
        break missingId;
      }

      id = R.id.radio_newest;
      RadioButton radioNewest = ViewBindings.findChildViewById(rootView, id);
      if (radioNewest == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has another type fails here with
      // ClassCastException.
      return new ActivityFollowListBinding((LinearLayout) rootView, groupRadio, layoutRefresh,
          listView, radioActive, radioDistance, radioNewest);
    }
    // Example: if list_view and radio_active are both absent, the lookups stop at list_view and
    // the message names only that id, in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
