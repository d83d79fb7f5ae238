/*
 * Binds the basic module's evaluation item layout to a LinearLayout root with an avatar image and
 * two text views. Unlike the other bindings here, the root type is LinearLayout, so getRoot and
 * the cast in bind use that class. Both inflate overloads end in bind, which finds the three
 * children in order or throws for the first id not found.
 */
package com.ralbenex.corgi.module.basic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.module.basic.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;

public final class ModuleBasicLayoutWidgetCorgiEvaluationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CorgiImageView, so the view with id icon_avatar in this layout must be that class
   * for the assignment in bind to hold.
   */
  @NonNull
  public final CorgiImageView iconAvatar;

  @NonNull
  public final AppCompatTextView textContent;

  @NonNull
  public final AppCompatTextView textUpCount;

  private ModuleBasicLayoutWidgetCorgiEvaluationItemBinding(@NonNull LinearLayout rootView,
      @NonNull CorgiImageView iconAvatar, @NonNull AppCompatTextView textContent,
      @NonNull AppCompatTextView textUpCount) {
    this.rootView = rootView;
    this.iconAvatar = iconAvatar;
    this.textContent = textContent;
    this.textUpCount = textUpCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleBasicLayoutWidgetCorgiEvaluationItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the item later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleBasicLayoutWidgetCorgiEvaluationItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the parent only supplies layout params. The manual
    // attachment below dereferences parent, so a null parent requires attachToParent false.
    View root = inflater.inflate(R.layout.module_basic_layout_widget_corgi_evaluation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleBasicLayoutWidgetCorgiEvaluationItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one failure exit. Whichever lookup returns null first leaves its id
    // in id. For example, with icon_avatar present but text_content missing, the error names
    // text_content and text_up_count is not checked.
    missingId: {
      id = R.id.icon_avatar;
      CorgiImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_up_count;
      AppCompatTextView textUpCount = ViewBindings.findChildViewById(rootView, id);
      if (textUpCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout, not a ConstraintLayout as in the other bindings, or this
      // cast throws ClassCastException.
      return new ModuleBasicLayoutWidgetCorgiEvaluationItemBinding((LinearLayout) rootView,
          iconAvatar, textContent, textUpCount);
    }
    // Turns the failing id back into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
