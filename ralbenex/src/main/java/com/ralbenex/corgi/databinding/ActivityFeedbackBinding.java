/*
 * Binds the R.layout.activity_feedback tree, rooted at a LinearLayout, to a submit button, two
 * text inputs and a picture list. bind, called directly or through inflate, finds each of the four
 * in order and throws at the first one that is absent.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set only from a lookup that bind has checked, so none is null
   * once an instance exists.
   */
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final AppCompatEditText inputContact;

  @NonNull
  public final AppCompatEditText inputContent;

  @NonNull
  public final RecyclerView listPicture;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSubmit,
      @NonNull AppCompatEditText inputContact, @NonNull AppCompatEditText inputContent,
      @NonNull RecyclerView listPicture) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputContact = inputContact;
    this.inputContent = inputContent;
    this.listPicture = listPicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated view itself; when attachToParent is true the root
    // is then added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a failure leaves it naming that view. If
      // input_contact is absent, only btn_submit has been found and the error names
      // R.id.input_contact.
      id = R.id.btn_submit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.input_contact;
      AppCompatEditText inputContact = ViewBindings.findChildViewById(rootView, id);
      if (inputContact == null) {
        break missingId;
      }

      id = R.id.input_content;
      AppCompatEditText inputContent = ViewBindings.findChildViewById(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      id = R.id.list_picture;
      RecyclerView listPicture = ViewBindings.findChildViewById(rootView, id);
      if (listPicture == null) {
        break missingId;
      }

      // All four views are non-null here; the root must also be a LinearLayout or the cast throws
      // ClassCastException.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnSubmit, inputContact,
          inputContent, listPicture);
    }
    // The numeric id is converted to its full resource name so that the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
