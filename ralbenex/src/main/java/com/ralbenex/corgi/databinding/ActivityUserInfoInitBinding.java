/*
 * Binds the views of the activity_user_info_init layout, whose root is a LinearLayout, to typed
 * fields. inflate builds the tree and hands it to bind, or a caller passes an existing tree to
 * bind directly. bind looks up seven child views by id in a fixed order, including a ViewPager2
 * and two MaterialButtons, and throws naming the first id it cannot find. The private constructor
 * is reachable only from bind, so every field holds a found view.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityUserInfoInitBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its LinearLayout type, so callers can add or remove children
   * without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnPrevious;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final AppCompatTextView textDesc;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Parameters follow field order and are filled positionally by bind; the two MaterialButtons and
   * the two LinearLayouts share types, so swapping them in the call would still compile.
   */
  private ActivityUserInfoInitBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull MaterialButton btnPrevious,
      @NonNull LinearLayout layoutButtons, @NonNull LinearLayout layoutProgress,
      @NonNull ViewPager2 pagerView, @NonNull AppCompatTextView textDesc,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.layoutButtons = layoutButtons;
    this.layoutProgress = layoutProgress;
    this.pagerView = pagerView;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated LinearLayout, not the parent, comes back and is passed
    // to bind; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_info_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoInitBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Setting id before each lookup keeps the failing id for the message: if btn_next is present
      // but btn_previous is absent, the break leaves id as R.id.btn_previous.
      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      MaterialButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.pager_view;
      ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      id = R.id.text_desc;
      AppCompatTextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; another root type throws
      // ClassCastException here even after all seven lookups succeed.
      return new ActivityUserInfoInitBinding((LinearLayout) rootView, btnNext, btnPrevious,
          layoutButtons, layoutProgress, pagerView, textDesc, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
