/*
 * Binds the item_bill layout, a LinearLayout root with three text views for an order name, number
 * and time. Inflating passes the view to bind, which finds the three children by id in that order.
 * It either builds the binding or throws NullPointerException with the name of the first missing
 * id.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ItemBillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textOrderName;

  @NonNull
  public final AppCompatTextView textOrderNo;

  @NonNull
  public final AppCompatTextView textOrderTime;

  private ItemBillBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView textOrderName,
      @NonNull AppCompatTextView textOrderNo, @NonNull AppCompatTextView textOrderTime) {
    this.rootView = rootView;
    this.textOrderName = textOrderName;
    this.textOrderNo = textOrderNo;
    this.textOrderTime = textOrderTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView below does so only when attachToParent is true, and
    // that case needs a non-null parent.
    View view = inflater.inflate(R.layout.item_bill, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemBillBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: with text_order_no absent, the lookup of text_order_name succeeds, id is left at
    // R.id.text_order_no, and text_order_time is skipped.
    missingId: {
      id = R.id.text_order_name;
      AppCompatTextView textOrderName = ViewBindings.findChildViewById(rootView, id);
      if (textOrderName == null) {
        break missingId;
      }

      id = R.id.text_order_no;
      AppCompatTextView textOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (textOrderNo == null) {
        break missingId;
      }

      id = R.id.text_order_time;
      AppCompatTextView textOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (textOrderTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemBillBinding((LinearLayout) rootView, textOrderName, textOrderNo, textOrderTime);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
