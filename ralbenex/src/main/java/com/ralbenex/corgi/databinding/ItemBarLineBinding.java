/*
 * Binds the item_bar_line layout: a ConstraintLayout root with a logo image and text views for a
 * bar name, a description and a distance. Both inflate overloads produce the view and hand it to
 * bind. bind finds the four children by id in order and builds the binding, or throws
 * NullPointerException naming the first id that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ItemBarLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconLogo;

  @NonNull
  public final AppCompatTextView textBarName;

  @NonNull
  public final AppCompatTextView textDesc;

  @NonNull
  public final AppCompatTextView textDistance;

  private ItemBarLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconLogo, @NonNull AppCompatTextView textBarName,
      @NonNull AppCompatTextView textDesc, @NonNull AppCompatTextView textDistance) {
    this.rootView = rootView;
    this.iconLogo = iconLogo;
    this.textBarName = textBarName;
    this.textDesc = textDesc;
    this.textDistance = textDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parent-less form: the root is inflated without parent layout params and left unattached, for
   * callers that add it themselves.
   */
  @NonNull
  public static ItemBarLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBarLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is split out so it happens only on request; passing true with a null parent
    // throws at addView.
    View view = inflater.inflate(R.layout.item_bar_line, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemBarLineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If icon_logo and text_bar_name exist but text_desc is missing, the break leaves id at
    // R.id.text_desc and text_distance is never looked up.
    missingId: {
      id = R.id.icon_logo;
      AppCompatImageView iconLogo = ViewBindings.findChildViewById(rootView, id);
      if (iconLogo == null) {
        break missingId;
      }

      id = R.id.text_bar_name;
      AppCompatTextView textBarName = ViewBindings.findChildViewById(rootView, id);
      if (textBarName == null) {
        break missingId;
      }

      id = R.id.text_desc;
      AppCompatTextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_distance;
      AppCompatTextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException for any other root type.
      return new ItemBarLineBinding((ConstraintLayout) rootView, iconLogo, textBarName, textDesc,
          textDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
