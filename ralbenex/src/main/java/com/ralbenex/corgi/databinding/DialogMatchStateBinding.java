/*
 * Binds the dialog_match_state layout, a LinearLayout root, to six text views: a cancel entry, a
 * do-not-disturb entry and four "want" entries. `inflate` creates the view tree from the layout
 * resource and always ends in `bind`. `bind` looks up the six children in a fixed order and
 * creates the binding only when all are present. The first child found missing stops the lookups
 * and is reported by resource name in a NullPointerException.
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

public final class DialogMatchStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the six fields is an AppCompatTextView found under the root by its matching snake_case
   * ID. The binding adds no click handling to any of them.
   */
  @NonNull
  public final AppCompatTextView textCancel;

  @NonNull
  public final AppCompatTextView textDoNotDisturb;

  @NonNull
  public final AppCompatTextView textWantChat;

  @NonNull
  public final AppCompatTextView textWantDating;

  @NonNull
  public final AppCompatTextView textWantLove;

  @NonNull
  public final AppCompatTextView textWantRelease;

  /**
   * All six view parameters share one type, so swapping two here or in the call in `bind` would
   * compile. The views would then land in the wrong fields.
   */
  private DialogMatchStateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView textCancel, @NonNull AppCompatTextView textDoNotDisturb,
      @NonNull AppCompatTextView textWantChat, @NonNull AppCompatTextView textWantDating,
      @NonNull AppCompatTextView textWantLove, @NonNull AppCompatTextView textWantRelease) {
    this.rootView = rootView;
    this.textCancel = textCancel;
    this.textDoNotDisturb = textDoNotDisturb;
    this.textWantChat = textWantChat;
    this.textWantDating = textWantDating;
    this.textWantLove = textWantLove;
    this.textWantRelease = textWantRelease;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so `root` stays the layout's own view. When `attachToParent` is
    // true it is added with `addView`, which requires a non-null `parent`.
    View root = inflater.inflate(R.layout.dialog_match_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchStateBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // The lookups run text_cancel, text_do_not_disturb, text_want_chat, text_want_dating,
    // text_want_love, text_want_release. The first null result breaks out with `id` on that ID.
    // For example, if text_want_dating and text_want_release are both absent, only
    // text_want_dating is reported.
    missingId: {
      id = R.id.text_cancel;
      AppCompatTextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_do_not_disturb;
      AppCompatTextView textDoNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (textDoNotDisturb == null) {
        break missingId;
      }

      id = R.id.text_want_chat;
      AppCompatTextView textWantChat = ViewBindings.findChildViewById(rootView, id);
      if (textWantChat == null) {
        break missingId;
      }

      id = R.id.text_want_dating;
      AppCompatTextView textWantDating = ViewBindings.findChildViewById(rootView, id);
      if (textWantDating == null) {
        break missingId;
      }

      id = R.id.text_want_love;
      AppCompatTextView textWantLove = ViewBindings.findChildViewById(rootView, id);
      if (textWantLove == null) {
        break missingId;
      }

      id = R.id.text_want_release;
      AppCompatTextView textWantRelease = ViewBindings.findChildViewById(rootView, id);
      if (textWantRelease == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new DialogMatchStateBinding((LinearLayout) rootView, textCancel, textDoNotDisturb,
          textWantChat, textWantDating, textWantLove, textWantRelease);
    }
    // Reached only by a break, so `id` is the ID whose lookup returned null; `getResourceName`
    // gives its package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
