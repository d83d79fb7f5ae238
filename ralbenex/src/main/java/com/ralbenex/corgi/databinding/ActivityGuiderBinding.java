/*
 * Binds the activity_guider layout, whose ConstraintLayout root holds an entry button, a checkbox,
 * a text view and a video view. inflate creates the view tree and delegates to bind, which finds
 * the four children in declaration order and constructs the binding only when all of them exist.
 * Otherwise it throws NullPointerException naming the first absent id.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityGuiderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnEntry;

  @NonNull
  public final CheckBox checkClause;

  @NonNull
  public final AppCompatTextView textClauseDesc;

  @NonNull
  public final VideoView videoBackground;

  /**
   * Reachable only from bind, so every field it stores has already passed a null check.
   */
  private ActivityGuiderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnEntry, @NonNull CheckBox checkClause,
      @NonNull AppCompatTextView textClauseDesc, @NonNull VideoView videoBackground) {
    this.rootView = rootView;
    this.btnEntry = btnEntry;
    this.checkClause = checkClause;
    this.textClauseDesc = textClauseDesc;
    this.videoBackground = videoBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuiderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuiderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the inflated root itself, while the non-null
    // parent still supplies its layout params. Attaching is then done separately by addView, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_guider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuiderBinding bind(@NonNull View rootView) {
    // Look up each required child view; break out on the first one that is missing.
    int id;
    // id is updated before each lookup, so on break it identifies the view that returned null. For
    // example, if check_clause is missing, btn_entry has been found, text_clause_desc and
    // video_background are never searched, and the error names check_clause.
    missingId: {
      id = R.id.btn_entry;
      MaterialButton btnEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnEntry == null) {
        break missingId;
      }

      id = R.id.check_clause;
      CheckBox checkClause = ViewBindings.findChildViewById(rootView, id);
      if (checkClause == null) {
        break missingId;
      }

      id = R.id.text_clause_desc;
      AppCompatTextView textClauseDesc = ViewBindings.findChildViewById(rootView, id);
      if (textClauseDesc == null) {
        break missingId;
      }

      id = R.id.video_background;
      VideoView videoBackground = ViewBindings.findChildViewById(rootView, id);
      if (videoBackground == null) {
        break missingId;
      }

      // Casting to ConstraintLayout means a layout with a different root type fails here with
      // ClassCastException.
      return new ActivityGuiderBinding((ConstraintLayout) rootView, btnEntry, checkClause,
          textClauseDesc, videoBackground);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
