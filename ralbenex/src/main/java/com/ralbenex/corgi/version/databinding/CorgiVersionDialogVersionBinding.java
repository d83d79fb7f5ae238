/*
 * Binds the views of the version dialog layout to typed fields, so callers reach them without
 * their own lookups. Either inflate overload creates the layout and passes its root to bind. bind
 * looks up seven required children in a fixed order and builds the binding only when all are
 * found. A missing child stops the lookup at that point and raises an exception naming its
 * resource id, so a binding never holds a null field. Each field is final and is set once in the
 * private constructor.
 */
package com.ralbenex.corgi.version.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.version.R;

public final class CorgiVersionDialogVersionBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to LinearLayout, so a root of another
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ProgressBar downloadingProgress;

  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final ProgressBar startDownloadProgress;

  @NonNull
  public final AppCompatTextView textDescribe;

  @NonNull
  public final AppCompatTextView textTitle;

  private CorgiVersionDialogVersionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm,
      @NonNull ProgressBar downloadingProgress, @NonNull ConstraintLayout layoutButtons,
      @NonNull ProgressBar startDownloadProgress, @NonNull AppCompatTextView textDescribe,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.downloadingProgress = downloadingProgress;
    this.layoutButtons = layoutButtons;
    this.startDownloadProgress = startDownloadProgress;
    this.textDescribe = textDescribe;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from one and is left
   * unattached.
   */
  @NonNull
  public static CorgiVersionDialogVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorgiVersionDialogVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from the parent's layout
    // parameters, while the add happens below only on request; attachToParent true with a null
    // parent fails on parent.addView.
    View root = inflater.inflate(R.layout.corgi_version_dialog_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorgiVersionDialogVersionBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id for the error message.
    int id;
    // id always holds the id of the last lookup tried, so after a break it names the first missing
    // child: with btn_confirm absent, btn_cancel passes, id becomes btn_confirm, and the message
    // reports that name.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.downloading_progress;
      ProgressBar downloadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgress == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.start_download_progress;
      ProgressBar startDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (startDownloadProgress == null) {
        break missingId;
      }

      id = R.id.text_describe;
      AppCompatTextView textDescribe = ViewBindings.findChildViewById(rootView, id);
      if (textDescribe == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new CorgiVersionDialogVersionBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          downloadingProgress, layoutButtons, startDownloadProgress, textDescribe, textTitle);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
