/*
 * Binds the activity_user_nickname layout, a ConstraintLayout root with one AppCompatEditText and
 * one AppCompatTextView, to typed fields. Both inflate methods end in bind, which looks up
 * input_nick_name and then text_tips. bind throws naming the first absent id, so a returned
 * binding always holds both views.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ActivityUserNicknameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The editable field; a view under input_nick_name that is not an AppCompatEditText fails the
   * typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final AppCompatEditText inputNickName;

  @NonNull
  public final AppCompatTextView textTips;

  private ActivityUserNicknameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText inputNickName, @NonNull AppCompatTextView textTips) {
    this.rootView = rootView;
    this.inputNickName = inputNickName;
    this.textTips = textTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the ConstraintLayout as the returned view for bind;
    // the optional parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_user_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserNicknameBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // id is assigned before the lookup so that a break leaves it naming the view that was
      // missing, which the message below uses.
      id = R.id.input_nick_name;
      AppCompatEditText inputNickName = ViewBindings.findChildViewById(rootView, id);
      if (inputNickName == null) {
        break missingId;
      }

      id = R.id.text_tips;
      AppCompatTextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityUserNicknameBinding((ConstraintLayout) rootView, inputNickName, textTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
