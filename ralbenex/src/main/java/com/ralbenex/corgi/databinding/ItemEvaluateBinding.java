/*
 * Binds the item_evaluate layout, a ConstraintLayout root holding one CorgiEvaluationItem, and
 * resolves that child in bind. Both inflate overloads go through bind, so a returned binding
 * always has that child.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;
import com.ralbenex.corgi.module.basic.widget.CorgiEvaluationItem;

public final class ItemEvaluateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CorgiEvaluationItem itemEvaluation;

  /**
   * Private; only bind creates instances, after confirming that item_evaluation exists.
   */
  private ItemEvaluateBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorgiEvaluationItem itemEvaluation) {
    this.rootView = rootView;
    this.itemEvaluation = itemEvaluation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the root itself while parent supplies its layout
    // parameters. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEvaluateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing child view.
    int id;
    // This is the only lookup. If item_evaluation is missing under rootView, the block is left and
    // the error names it, e.g. "com.ralbenex.corgi:id/item_evaluation".
    missingId: {
      id = R.id.item_evaluation;
      CorgiEvaluationItem itemEvaluation = ViewBindings.findChildViewById(rootView, id);
      if (itemEvaluation == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a missing child is reported even when the
      // root is not a ConstraintLayout.
      return new ItemEvaluateBinding((ConstraintLayout) rootView, itemEvaluation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
