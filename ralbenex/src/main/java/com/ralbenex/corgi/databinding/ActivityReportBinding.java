/*
 * Binds the activity_report layout: a LinearLayout root holding a submit button, a description
 * input, two row layouts for reason and type with their text views, and a RecyclerView for
 * pictures. Both inflate overloads create the tree from the layout and route it through bind, the
 * one place where views are resolved. bind looks up seven child ids one after another, and the
 * first missing id stops the lookup and becomes the message of a NullPointerException. Callers
 * therefore get either a full binding or an exception, never partial fields.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final AppCompatEditText inputReportDesc;

  @NonNull
  public final LinearLayout layoutReportReason;

  @NonNull
  public final LinearLayout layoutReportType;

  @NonNull
  public final RecyclerView listPicture;

  @NonNull
  public final AppCompatTextView textReportReason;

  @NonNull
  public final AppCompatTextView textReportType;

  private ActivityReportBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull AppCompatEditText inputReportDesc,
      @NonNull LinearLayout layoutReportReason, @NonNull LinearLayout layoutReportType,
      @NonNull RecyclerView listPicture, @NonNull AppCompatTextView textReportReason,
      @NonNull AppCompatTextView textReportType) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputReportDesc = inputReportDesc;
    this.layoutReportReason = layoutReportReason;
    this.layoutReportType = layoutReportType;
    this.listPicture = listPicture;
    this.textReportReason = textReportReason;
    this.textReportType = textReportType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; attachToRoot false makes inflate return the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id set.
    int id;
    missingId: {
      // Ids are checked in this order, so the reported one is the first missing in this sequence
      // and not necessarily the only one.
      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.input_report_desc;
      AppCompatEditText inputReportDesc = ViewBindings.findChildViewById(rootView, id);
      if (inputReportDesc == null) {
        break missingId;
      }

      id = R.id.layout_report_reason;
      // The implicit cast to LinearLayout fails at this assignment if the view with this id is of
      // another type.
      LinearLayout layoutReportReason = ViewBindings.findChildViewById(rootView, id);
      if (layoutReportReason == null) {
        break missingId;
      }

      id = R.id.layout_report_type;
      LinearLayout layoutReportType = ViewBindings.findChildViewById(rootView, id);
      if (layoutReportType == null) {
        break missingId;
      }

      id = R.id.list_picture;
      RecyclerView listPicture = ViewBindings.findChildViewById(rootView, id);
      if (listPicture == null) {
        break missingId;
      }

      id = R.id.text_report_reason;
      AppCompatTextView textReportReason = ViewBindings.findChildViewById(rootView, id);
      if (textReportReason == null) {
        break missingId;
      }

      id = R.id.text_report_type;
      AppCompatTextView textReportType = ViewBindings.findChildViewById(rootView, id);
      if (textReportType == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityReportBinding((LinearLayout) rootView, btnSubmit, inputReportDesc,
          layoutReportReason, layoutReportType, listPicture, textReportReason, textReportType);
    }
    // For example, a layout that lacks list_picture but contains the four views checked before it
    // reaches here with id set to R.id.list_picture, giving a message ending in id/list_picture.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
