/*
 * Wraps the item_message layout, a ConstraintLayout root holding one image view and four text
 * views, as typed non-null fields. The inflate overloads create the tree, optionally add it to a
 * parent, and always finish in bind. bind resolves the five children by id in the order shown and
 * throws a NullPointerException naming the first one it cannot find. Callers therefore never see a
 * partly filled binding.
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

/**
 * Created only through bind, because the constructor is private.
 */
public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null after construction, because bind checks every lookup before calling the
   * constructor.
   */
  @NonNull
  public final AppCompatImageView imageAvatar;

  @NonNull
  public final AppCompatTextView textLatestMessage;

  @NonNull
  public final AppCompatTextView textLatestMessageDate;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final AppCompatTextView textUnreadMessageCount;

  private ItemMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageAvatar, @NonNull AppCompatTextView textLatestMessage,
      @NonNull AppCompatTextView textLatestMessageDate,
      @NonNull AppCompatTextView textNickName,
      @NonNull AppCompatTextView textUnreadMessageCount) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.textLatestMessage = textLatestMessage;
    this.textLatestMessageDate = textLatestMessageDate;
    this.textNickName = textNickName;
    this.textUnreadMessageCount = textUnreadMessageCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved into layout params and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so that parent only supplies layout params. The
    // explicit addView then does the attach, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image_avatar;
      AppCompatImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.text_latest_message;
      AppCompatTextView textLatestMessage = ViewBindings.findChildViewById(rootView, id);
      if (textLatestMessage == null) {
        break missingId;
      }

      id = R.id.text_latest_message_date;
      AppCompatTextView textLatestMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (textLatestMessageDate == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_unread_message_count;
      AppCompatTextView textUnreadMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (textUnreadMessageCount == null) {
        break missingId;
      }

      // Runs only when all five views were found. A root of another type would fail the cast here.
      return new ItemMessageBinding((ConstraintLayout) rootView, imageAvatar, textLatestMessage,
          textLatestMessageDate, textNickName, textUnreadMessageCount);
    }
    // Converts the numeric id into its name for the message, for example text_unread_message_count
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
