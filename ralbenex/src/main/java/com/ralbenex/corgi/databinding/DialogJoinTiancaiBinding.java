/*
 * Binds the dialog_join_tiancai layout, whose root is a LinearLayout, to a save button, an image,
 * and close, content and title text views. `inflate` creates the views from the layout resource
 * and always ends in `bind`. `bind` finds the five children in a fixed order and builds the
 * binding only when all are present. The first child found missing stops the lookups and is
 * reported by resource name in a NullPointerException.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class DialogJoinTiancaiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final AppCompatImageView imageCode;

  @NonNull
  public final AppCompatTextView textClose;

  @NonNull
  public final AppCompatTextView textContent;

  @NonNull
  public final AppCompatTextView textTitle;

  private DialogJoinTiancaiBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull AppCompatImageView imageCode,
      @NonNull AppCompatTextView textClose, @NonNull AppCompatTextView textContent,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.imageCode = imageCode;
    this.textClose = textClose;
    this.textContent = textContent;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJoinTiancaiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJoinTiancaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps `root` as the layout's own view; it is added to
    // `parent` by hand below. If `attachToParent` is true, `parent` must not be null or `addView`
    // throws.
    View root = inflater.inflate(R.layout.dialog_join_tiancai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJoinTiancaiBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // The lookups run in the order btn_save, image_code, text_close, text_content, text_title, and
    // the first null one wins. For example, if both text_close and text_title are absent, only
    // text_close is named in the error.
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.image_code;
      AppCompatImageView imageCode = ViewBindings.findChildViewById(rootView, id);
      if (imageCode == null) {
        break missingId;
      }

      id = R.id.text_close;
      AppCompatTextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other type makes this cast throw
      // ClassCastException.
      return new DialogJoinTiancaiBinding((LinearLayout) rootView, btnSave, imageCode, textClose,
          textContent, textTitle);
    }
    // Reached only by a break, so `id` is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
