/*
 * Wraps the view tree of the item_topic_search layout and exposes its root and four child views as
 * typed fields. Both inflate overloads build the tree from that layout and pass its root to bind,
 * which resolves each child by id and hands them to the private constructor. If any lookup fails,
 * bind throws and no instance is made.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

/**
 * Instances come only from bind, so every field of a returned binding points at a view found under
 * the same root.
 */
public final class ItemTopicSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnMore;

  @NonNull
  public final ConstraintLayout layoutGrid;

  @NonNull
  public final RecyclerView listGrid;

  @NonNull
  public final AppCompatTextView textName;

  private ItemTopicSearchBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnMore,
      @NonNull ConstraintLayout layoutGrid, @NonNull RecyclerView listGrid,
      @NonNull AppCompatTextView textName) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.layoutGrid = layoutGrid;
    this.listGrid = listGrid;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater no container from which to derive layout parameters for
    // the new root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching is done separately below;
    // passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_topic_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicSearchBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_more;
      MaterialButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.layout_grid;
      ConstraintLayout layoutGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutGrid == null) {
        break missingId;
      }

      id = R.id.list_grid;
      // For example, if btn_more and layout_grid resolve but list_grid does not, id still holds
      // list_grid at the break, text_name is never searched, and the message names list_grid.
      RecyclerView listGrid = ViewBindings.findChildViewById(rootView, id);
      if (listGrid == null) {
        break missingId;
      }

      id = R.id.text_name;
      AppCompatTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException is
      // thrown here.
      return new ItemTopicSearchBinding((ConstraintLayout) rootView, btnMore, layoutGrid, listGrid,
          textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
