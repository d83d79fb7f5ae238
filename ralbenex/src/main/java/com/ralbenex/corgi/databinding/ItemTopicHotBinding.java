/*
 * Wraps the item_topic_hot layout, a ConstraintLayout with three image views, a CardView and a
 * text view, as typed fields. inflate builds the tree and passes the root to bind. bind resolves
 * the five children by id in a fixed order and creates the holder only if every one is found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

/**
 * Instances come only from bind, so all five fields refer to views that were found.
 */
public final class ItemTopicHotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * iconNo and iconNo1 come from two separate ids, icon_no and icon_no_1, and bind requires both.
   */
  @NonNull
  public final AppCompatImageView iconNo;

  @NonNull
  public final AppCompatImageView iconNo1;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * A CardView that sits inside the ConstraintLayout root, unlike ItemRankBinding where the card
   * is the root itself.
   */
  @NonNull
  public final CardView layoutCard;

  @NonNull
  public final AppCompatTextView textNo;

  /**
   * Only stores the views. bind has already checked that none of them is null.
   */
  private ItemTopicHotBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconNo, @NonNull AppCompatImageView iconNo1,
      @NonNull AppCompatImageView imageView, @NonNull CardView layoutCard,
      @NonNull AppCompatTextView textNo) {
    this.rootView = rootView;
    this.iconNo = iconNo;
    this.iconNo1 = iconNo1;
    this.imageView = imageView;
    this.layoutCard = layoutCard;
    this.textNo = textNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicHotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to produce
    // layout params and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. The addView that follows attaches the
    // view and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_topic_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicHotBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon_no;
      AppCompatImageView iconNo = ViewBindings.findChildViewById(rootView, id);
      if (iconNo == null) {
        break missingId;
      }

      id = R.id.icon_no_1;
      AppCompatImageView iconNo1 = ViewBindings.findChildViewById(rootView, id);
      if (iconNo1 == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_card;
      CardView layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.text_no;
      AppCompatTextView textNo = ViewBindings.findChildViewById(rootView, id);
      if (textNo == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast ties the binding to a
      // ConstraintLayout root.
      return new ItemTopicHotBinding((ConstraintLayout) rootView, iconNo, iconNo1, imageView,
          layoutCard, textNo);
    }
    // The failing id is converted to its resource name, for example layout_card when the card is
    // missing, and appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
