/*
 * Binds the dialog_match_list layout to two buttons, a tag row, a ViewPager2 and the comments
 * container. The comments container is the root view itself, not a child. `inflate` builds the
 * tree from the layout resource and passes its root to `bind`. `bind` finds the four real children
 * in a fixed order and builds the binding only when all are found. The first missing one is
 * reported by resource name in a NullPointerException.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class DialogMatchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnNext;

  /**
   * Refers to the same ConstraintLayout object as `rootView`, so `layoutCommentsContent` and
   * `getRoot()` return one view.
   */
  @NonNull
  public final ConstraintLayout layoutCommentsContent;

  @NonNull
  public final LinearLayout layoutTag;

  /**
   * Pager found by pager_view; the binding attaches no adapter to it.
   */
  @NonNull
  public final ViewPager2 pagerView;

  private DialogMatchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull MaterialButton btnNext,
      @NonNull ConstraintLayout layoutCommentsContent, @NonNull LinearLayout layoutTag,
      @NonNull ViewPager2 pagerView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.layoutCommentsContent = layoutCommentsContent;
    this.layoutTag = layoutTag;
    this.pagerView = pagerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached here; with `attachToParent` true the view is added afterwards, which throws
    // if `parent` is null.
    View root = inflater.inflate(R.layout.dialog_match_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // `id` is overwritten before each lookup, so the error path always names the last ID tried.
    // For example, if btn_next is absent, the error names btn_next and neither layout_tag nor
    // pager_view is looked up.
    missingId: {
      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // No lookup is made for this field and `id` is left unchanged: the root is cast and reused.
      // A root that is not a ConstraintLayout throws ClassCastException here, before layout_tag is
      // looked up.
      ConstraintLayout layoutCommentsContent = (ConstraintLayout) rootView;

      id = R.id.layout_tag;
      LinearLayout layoutTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutTag == null) {
        break missingId;
      }

      id = R.id.pager_view;
      ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      // The root is passed twice, as `rootView` and as `layoutCommentsContent`.
      return new DialogMatchListBinding((ConstraintLayout) rootView, btnClose, btnNext,
          layoutCommentsContent, layoutTag, pagerView);
    }
    // Resolves the failing numeric ID to its package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
