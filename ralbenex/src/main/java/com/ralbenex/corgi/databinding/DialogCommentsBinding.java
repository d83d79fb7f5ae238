/*
 * Binds the dialog_comments layout, whose root is a ConstraintLayout holding an AppCompatEditText
 * and a RecyclerView. inflate builds the tree and passes it to bind, which looks up the two child
 * ids in order and throws a NullPointerException naming the first one missing.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class DialogCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText inputComments;

  @NonNull
  public final ConstraintLayout layoutCommentsContent;

  @NonNull
  public final RecyclerView listEmoji;

  private DialogCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText inputComments, @NonNull ConstraintLayout layoutCommentsContent,
      @NonNull RecyclerView listEmoji) {
    this.rootView = rootView;
    this.inputComments = inputComments;
    this.layoutCommentsContent = layoutCommentsContent;
    this.listEmoji = listEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the root's LayoutParams; attaching happens below, so bind receives the
    // layout root rather than parent, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.input_comments;
      AppCompatEditText inputComments = ViewBindings.findChildViewById(rootView, id);
      if (inputComments == null) {
        break missingId;
      }

      // No lookup happens here: this field is the root view itself, so layoutCommentsContent and
      // getRoot() return the same object and this field can never be reported missing.
      ConstraintLayout layoutCommentsContent = (ConstraintLayout) rootView;

      id = R.id.list_emoji;
      RecyclerView listEmoji = ViewBindings.findChildViewById(rootView, id);
      if (listEmoji == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout has already thrown ClassCastException at
      // the earlier cast, after input_comments was found.
      return new DialogCommentsBinding((ConstraintLayout) rootView, inputComments,
          layoutCommentsContent, listEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
