/*
 * Binds the activity_user_interest layout, a NestedScrollView root holding two RecyclerViews, to
 * typed fields. inflate builds the tree without attaching it through the inflater and then calls
 * bind. bind finds list_interest and then list_tag, throwing with the resource name of the first
 * one absent.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ActivityUserInterestBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView listInterest;

  @NonNull
  public final RecyclerView listTag;

  /**
   * Private, so instances exist only after bind has found both lists.
   */
  private ActivityUserInterestBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView listInterest, @NonNull RecyclerView listTag) {
    this.rootView = rootView;
    this.listInterest = listInterest;
    this.listTag = listTag;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies only layout parameters; the root is attached afterwards by
    // addView when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInterestBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.list_interest;
      RecyclerView listInterest = ViewBindings.findChildViewById(rootView, id);
      if (listInterest == null) {
        break missingId;
      }

      // Checked second, so if both lists are missing the message names list_interest only.
      id = R.id.list_tag;
      RecyclerView listTag = ViewBindings.findChildViewById(rootView, id);
      if (listTag == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a NestedScrollView.
      return new ActivityUserInterestBinding((NestedScrollView) rootView, listInterest, listTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
