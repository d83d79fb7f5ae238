/*
 * Holds typed references to the views of the activity_friend_list layout: a LinearLayout root
 * containing a radio group with three radio buttons, a refresh layout and a recycler view. The
 * view set and field names match those of the follow-list binding, but they are resolved against a
 * different layout resource. inflate builds the view tree and hands its root to bind. bind checks
 * all six children in a fixed order before it creates the object, so a caller never receives a
 * binding with a null field.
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

public final class ActivityFriendListBinding implements ViewBinding {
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
   * Private so that construction goes only through bind, after every argument has been found
   * non-null.
   */
  private ActivityFriendListBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup groupRadio, @NonNull SmartRefreshLayout layoutRefresh,
      @NonNull RecyclerView listView, @NonNull RadioButton radioActive,
      @NonNull RadioButton radioDistance, @NonNull RadioButton radioNewest) {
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
  public static ActivityFriendListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is not yet part of any
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, which is what bind
    // expects. With true, the inflater would return the parent instead. attachToParent set to true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_friend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendListBinding bind(@NonNull View rootView) {
    // Look up each required child view; break out on the first one that is missing.
    int id;
    // Each lookup overwrites id before it runs, so when a null result breaks out of the block, id
    // names exactly the view that was not found. Later views are never looked up.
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

      // The cast requires the layout's root element to be a LinearLayout. Any other root type
      // throws ClassCastException rather than the missing-view error.
      return new ActivityFriendListBinding((LinearLayout) rootView, groupRadio, layoutRefresh,
          listView, radioActive, radioDistance, radioNewest);
    }
    // Example: if group_radio is found but layout_refresh is not, id still holds the
    // layout_refresh id here, and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
