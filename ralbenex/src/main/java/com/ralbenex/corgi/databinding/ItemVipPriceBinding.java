/*
 * Provides typed access to the item_vip_price layout: a nested ConstraintLayout and five text
 * views, all under a ConstraintLayout root. Callers obtain a binding through inflate, which builds
 * the tree, or through bind on an existing tree. bind resolves the six ids in a fixed order and
 * throws on the first one it cannot find, so a returned binding always has every field set.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

/**
 * The nested layoutItem is a separate ConstraintLayout found by id, distinct from the root
 * returned by getRoot.
 */
public final class ItemVipPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final AppCompatTextView textDiscount;

  @NonNull
  public final AppCompatTextView textName;

  @NonNull
  public final AppCompatTextView textPrice;

  @NonNull
  public final AppCompatTextView textPriceCrossed;

  @NonNull
  public final AppCompatTextView textPriceUnit;

  private ItemVipPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutItem, @NonNull AppCompatTextView textDiscount,
      @NonNull AppCompatTextView textName, @NonNull AppCompatTextView textPrice,
      @NonNull AppCompatTextView textPriceCrossed, @NonNull AppCompatTextView textPriceUnit) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.textDiscount = textDiscount;
    this.textName = textName;
    this.textPrice = textPrice;
    this.textPriceCrossed = textPriceCrossed;
    this.textPriceUnit = textPriceUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, which may be attached to a parent or detached depending on
    // how inflate was called.
    return rootView;
  }

  @NonNull
  public static ItemVipPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here; attaching, when requested, happens in the next step so
    // the root rather than the parent is bound.
    View root = inflater.inflate(R.layout.item_vip_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPriceBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Ids are checked as layout_item, text_discount, text_name, text_price, text_price_crossed,
    // text_price_unit. If only text_price_crossed is absent, the first four are found,
    // text_price_unit is skipped, and the exception names text_price_crossed.
    missingId: {
      id = R.id.layout_item;
      ConstraintLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.text_discount;
      AppCompatTextView textDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textDiscount == null) {
        break missingId;
      }

      id = R.id.text_name;
      AppCompatTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_price;
      AppCompatTextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.text_price_crossed;
      AppCompatTextView textPriceCrossed = ViewBindings.findChildViewById(rootView, id);
      if (textPriceCrossed == null) {
        break missingId;
      }

      id = R.id.text_price_unit;
      AppCompatTextView textPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (textPriceUnit == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; layoutItem was already typed through the
      // generic lookup above.
      return new ItemVipPriceBinding((ConstraintLayout) rootView, layoutItem, textDiscount, textName,
          textPrice, textPriceCrossed, textPriceUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException with the resource name appended, so the failure identifies
    // the absent view by name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
