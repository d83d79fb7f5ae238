/*
 * Binds the item_bill_wallet layout, a ConstraintLayout root with plain TextViews for an order
 * amount, name, status and time. The inflate overloads create the view and pass it to bind. bind
 * resolves the four children by id in that order and hands them to the private constructor, or
 * throws NullPointerException naming the first one missing.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ItemBillWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain TextView, so the layout may use any TextView subclass under these ids. A view
   * of another type fails with ClassCastException when it is assigned in bind.
   */
  @NonNull
  public final TextView textOrderAmount;

  @NonNull
  public final TextView textOrderName;

  @NonNull
  public final TextView textOrderStatus;

  @NonNull
  public final TextView textOrderTime;

  private ItemBillWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textOrderAmount, @NonNull TextView textOrderName,
      @NonNull TextView textOrderStatus, @NonNull TextView textOrderTime) {
    this.rootView = rootView;
    this.textOrderAmount = textOrderAmount;
    this.textOrderName = textOrderName;
    this.textOrderStatus = textOrderStatus;
    this.textOrderTime = textOrderTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below and done only on request; a true flag with a null parent
    // throws there.
    View view = inflater.inflate(R.layout.item_bill_wallet, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemBillWalletBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // For instance, a row layout with no text_order_status resolves amount and name, breaks with
    // id at R.id.text_order_status, and never reaches text_order_time.
    missingId: {
      id = R.id.text_order_amount;
      TextView textOrderAmount = ViewBindings.findChildViewById(rootView, id);
      if (textOrderAmount == null) {
        break missingId;
      }

      id = R.id.text_order_name;
      TextView textOrderName = ViewBindings.findChildViewById(rootView, id);
      if (textOrderName == null) {
        break missingId;
      }

      id = R.id.text_order_status;
      TextView textOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (textOrderStatus == null) {
        break missingId;
      }

      id = R.id.text_order_time;
      TextView textOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (textOrderTime == null) {
        break missingId;
      }

      return new ItemBillWalletBinding((ConstraintLayout) rootView, textOrderAmount, textOrderName,
          textOrderStatus, textOrderTime);
    }
    // The id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
