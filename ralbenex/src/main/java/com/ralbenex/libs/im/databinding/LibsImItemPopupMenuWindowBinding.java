/*
 * Binds the libs_im_item_popup_menu_window layout: a LinearLayout root with an AppCompatImageView
 * iconAction and an AppCompatTextView textAction. Both inflate overloads build the view and pass
 * its root to bind. bind finds the two children in order and keeps them in final fields. If a
 * child is missing, bind throws a NullPointerException whose message names the first missing id.
 */
package com.ralbenex.libs.im.databinding;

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

import com.ralbenex.libs.im.R;

public final class LibsImItemPopupMenuWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id icon_action, since field names follow the layout ids in camel case.
   */
  @NonNull
  public final AppCompatImageView iconAction;

  @NonNull
  public final AppCompatTextView textAction;

  private LibsImItemPopupMenuWindowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconAction, @NonNull AppCompatTextView textAction) {
    this.rootView = rootView;
    this.iconAction = iconAction;
    this.textAction = textAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibsImItemPopupMenuWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row is neither attached nor sized by a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibsImItemPopupMenuWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the optional attach below needs
    // it non-null.
    View root = inflater.inflate(R.layout.libs_im_item_popup_menu_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibsImItemPopupMenuWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The lookups share id, so the value left after a break tells which lookup failed.
      id = R.id.icon_action;
      AppCompatImageView iconAction = ViewBindings.findChildViewById(rootView, id);
      if (iconAction == null) {
        break missingId;
      }

      // Runs only after iconAction was found; a missing text_action makes the error name
      // R.id.text_action.
      id = R.id.text_action;
      AppCompatTextView textAction = ViewBindings.findChildViewById(rootView, id);
      if (textAction == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the root is a LinearLayout.
      return new LibsImItemPopupMenuWindowBinding((LinearLayout) rootView, iconAction, textAction);
    }
    // Only a break reaches here, so id always refers to a child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
