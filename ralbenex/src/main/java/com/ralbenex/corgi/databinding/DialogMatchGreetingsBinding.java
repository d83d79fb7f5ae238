/*
 * Binds the dialog_match_greetings layout to typed fields: two buttons, an avatar view, a checked
 * icon, a list, an operation container and two text views. `inflate` creates the views from the
 * layout resource and always finishes in `bind`. `bind` looks up the eight children under the root
 * one by one and calls the private constructor only when every one is found. The first missing
 * child in lookup order stops the process and is reported by resource name in a
 * NullPointerException.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;

public final class DialogMatchGreetingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Found by icon_avatar as the app's own CorgiImageView type; the lookup is cast to that type, so
   * a different view class under that ID fails at the assignment.
   */
  @NonNull
  public final CorgiImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconChecked;

  /**
   * RecyclerView found by item_list; the binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView itemList;

  /**
   * ConstraintLayout found by layout_operation, a child container distinct from the root.
   */
  @NonNull
  public final ConstraintLayout layoutOperation;

  @NonNull
  public final AppCompatTextView textCenterTitle;

  @NonNull
  public final AppCompatTextView textChecked;

  /**
   * Private; `bind` is the only caller and passes only non-null views.
   */
  private DialogMatchGreetingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
      @NonNull CorgiImageView iconAvatar, @NonNull AppCompatImageView iconChecked,
      @NonNull RecyclerView itemList, @NonNull ConstraintLayout layoutOperation,
      @NonNull AppCompatTextView textCenterTitle, @NonNull AppCompatTextView textChecked) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.iconAvatar = iconAvatar;
    this.iconChecked = iconChecked;
    this.itemList = itemList;
    this.layoutOperation = layoutOperation;
    this.textCenterTitle = textCenterTitle;
    this.textChecked = textChecked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchGreetingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchGreetingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that `root` is the layout's own view; when `attachToParent` is true,
    // `parent` must be non-null for `addView`.
    View root = inflater.inflate(R.layout.dialog_match_greetings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchGreetingsBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported below.
    int id;
    // Lookups run from btn_cancel to text_checked, and the first null one breaks out with `id`
    // still set. For example, if item_list is absent, `id` is R.id.item_list. The error then names
    // item_list even if later children like text_checked are also absent.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      CorgiImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_checked;
      AppCompatImageView iconChecked = ViewBindings.findChildViewById(rootView, id);
      if (iconChecked == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.layout_operation;
      ConstraintLayout layoutOperation = ViewBindings.findChildViewById(rootView, id);
      if (layoutOperation == null) {
        break missingId;
      }

      id = R.id.text_center_title;
      AppCompatTextView textCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCenterTitle == null) {
        break missingId;
      }

      id = R.id.text_checked;
      AppCompatTextView textChecked = ViewBindings.findChildViewById(rootView, id);
      if (textChecked == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new DialogMatchGreetingsBinding((ConstraintLayout) rootView, btnCancel, btnSave,
          iconAvatar, iconChecked, itemList, layoutOperation, textCenterTitle, textChecked);
    }
    // Reached only through a break, with `id` on the failing lookup; `getResourceName` gives its
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
