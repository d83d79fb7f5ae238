/*
 * Binds the dialog_share layout and exposes its twenty-two child views, plus the root, as public
 * final fields. inflate builds the view tree from the layout resource and passes its root to bind.
 * bind looks each id up in a fixed order and either builds the binding or throws
 * NullPointerException naming the first missing view. The views fall into groups: a close icon;
 * numbered icon, text and container slots with indices 0 to 4; one ConstraintLayout named
 * layoutFriend; and five further LinearLayout containers.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class DialogShareBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout before storing it here.
   */
  private final ConstraintLayout rootView;

  public final AppCompatImageView iconClose;

  /**
   * The digits 0 to 4 match the ids icon_friend_0 to icon_friend_4 that bind looks up, and the
   * text and layout groups follow the same numbering.
   */
  public final AppCompatImageView iconFriend0;

  public final AppCompatImageView iconFriend1;

  public final AppCompatImageView iconFriend2;

  public final AppCompatImageView iconFriend3;

  public final AppCompatImageView iconFriend4;

  public final LinearLayout layoutBlack;

  /**
   * This is the only ConstraintLayout among the layout fields; the rest are LinearLayout. bind's
   * lookup is cast to whatever type its local variable declares, so a different class under this
   * id in the layout shows up as ClassCastException.
   */
  public final ConstraintLayout layoutFriend;

  public final LinearLayout layoutFriend0;

  public final LinearLayout layoutFriend1;

  public final LinearLayout layoutFriend2;

  public final LinearLayout layoutFriend3;

  public final LinearLayout layoutFriend4;

  /**
   * layoutBlack, layoutPicture, layoutReport, layoutWechatFriends and layoutWechatMoments are
   * LinearLayout containers with no numbered counterparts.
   */
  public final LinearLayout layoutPicture;

  public final LinearLayout layoutReport;

  public final LinearLayout layoutWechatFriends;

  public final LinearLayout layoutWechatMoments;

  public final AppCompatTextView textFriend0;

  public final AppCompatTextView textFriend1;

  public final AppCompatTextView textFriend2;

  public final AppCompatTextView textFriend3;

  public final AppCompatTextView textFriend4;

  /**
   * Private and called only from bind, once all twenty-two lookups are non-null. Arguments are
   * positional, so a change to the field list must keep this parameter order and the call in bind
   * in step.
   */
  private DialogShareBinding(ConstraintLayout rootView, AppCompatImageView iconClose,
      AppCompatImageView iconFriend0, AppCompatImageView iconFriend1, AppCompatImageView iconFriend2,
      AppCompatImageView iconFriend3, AppCompatImageView iconFriend4, LinearLayout layoutBlack,
      ConstraintLayout layoutFriend, LinearLayout layoutFriend0, LinearLayout layoutFriend1,
      LinearLayout layoutFriend2, LinearLayout layoutFriend3, LinearLayout layoutFriend4,
      LinearLayout layoutPicture, LinearLayout layoutReport, LinearLayout layoutWechatFriends,
      LinearLayout layoutWechatMoments, AppCompatTextView textFriend0,
      AppCompatTextView textFriend1, AppCompatTextView textFriend2, AppCompatTextView textFriend3,
      AppCompatTextView textFriend4) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.iconFriend0 = iconFriend0;
    this.iconFriend1 = iconFriend1;
    this.iconFriend2 = iconFriend2;
    this.iconFriend3 = iconFriend3;
    this.iconFriend4 = iconFriend4;
    this.layoutBlack = layoutBlack;
    this.layoutFriend = layoutFriend;
    this.layoutFriend0 = layoutFriend0;
    this.layoutFriend1 = layoutFriend1;
    this.layoutFriend2 = layoutFriend2;
    this.layoutFriend3 = layoutFriend3;
    this.layoutFriend4 = layoutFriend4;
    this.layoutPicture = layoutPicture;
    this.layoutReport = layoutReport;
    this.layoutWechatFriends = layoutWechatFriends;
    this.layoutWechatMoments = layoutWechatMoments;
    this.textFriend0 = textFriend0;
    this.textFriend1 = textFriend1;
    this.textFriend2 = textFriend2;
    this.textFriend3 = textFriend3;
    this.textFriend4 = textFriend4;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the view is added to it below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the view was attached, the binding is built from the inflated root, not from
    // the parent.
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in alphabetical order of the id names, and each failure breaks out of this
    // block. With icon_friend_1 and text_friend_2 both absent, the checks stop at icon_friend_1
    // and only that one is reported.
    missingId: {
      // id is reassigned before each lookup so that, at any break, it names the view that was not
      // found rather than an earlier one.
      id = R.id.icon_close;
      AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.icon_friend_0;
      AppCompatImageView iconFriend0 = ViewBindings.findChildViewById(rootView, id);
      if (iconFriend0 == null) {
        break missingId;
      }

      id = R.id.icon_friend_1;
      AppCompatImageView iconFriend1 = ViewBindings.findChildViewById(rootView, id);
      if (iconFriend1 == null) {
        break missingId;
      }

      id = R.id.icon_friend_2;
      AppCompatImageView iconFriend2 = ViewBindings.findChildViewById(rootView, id);
      if (iconFriend2 == null) {
        break missingId;
      }

      id = R.id.icon_friend_3;
      AppCompatImageView iconFriend3 = ViewBindings.findChildViewById(rootView, id);
      if (iconFriend3 == null) {
        break missingId;
      }

      id = R.id.icon_friend_4;
      AppCompatImageView iconFriend4 = ViewBindings.findChildViewById(rootView, id);
      if (iconFriend4 == null) {
        break missingId;
      }

      id = R.id.layout_black;
      LinearLayout layoutBlack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlack == null) {
        break missingId;
      }

      id = R.id.layout_friend;
      ConstraintLayout layoutFriend = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriend == null) {
        break missingId;
      }

      id = R.id.layout_friend_0;
      LinearLayout layoutFriend0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriend0 == null) {
        break missingId;
      }

      id = R.id.layout_friend_1;
      LinearLayout layoutFriend1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriend1 == null) {
        break missingId;
      }

      id = R.id.layout_friend_2;
      LinearLayout layoutFriend2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriend2 == null) {
        break missingId;
      }

      id = R.id.layout_friend_3;
      LinearLayout layoutFriend3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriend3 == null) {
        break missingId;
      }

      id = R.id.layout_friend_4;
      LinearLayout layoutFriend4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutFriend4 == null) {
        break missingId;
      }

      id = R.id.layout_picture;
      LinearLayout layoutPicture = ViewBindings.findChildViewById(rootView, id);
      if (layoutPicture == null) {
        break missingId;
      }

      id = R.id.layout_report;
      LinearLayout layoutReport = ViewBindings.findChildViewById(rootView, id);
      if (layoutReport == null) {
        break missingId;
      }

      id = R.id.layout_wechat_friends;
      LinearLayout layoutWechatFriends = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechatFriends == null) {
        break missingId;
      }

      id = R.id.layout_wechat_moments;
      LinearLayout layoutWechatMoments = ViewBindings.findChildViewById(rootView, id);
      if (layoutWechatMoments == null) {
        break missingId;
      }

      id = R.id.text_friend_0;
      AppCompatTextView textFriend0 = ViewBindings.findChildViewById(rootView, id);
      if (textFriend0 == null) {
        break missingId;
      }

      id = R.id.text_friend_1;
      AppCompatTextView textFriend1 = ViewBindings.findChildViewById(rootView, id);
      if (textFriend1 == null) {
        break missingId;
      }

      id = R.id.text_friend_2;
      AppCompatTextView textFriend2 = ViewBindings.findChildViewById(rootView, id);
      if (textFriend2 == null) {
        break missingId;
      }

      id = R.id.text_friend_3;
      AppCompatTextView textFriend3 = ViewBindings.findChildViewById(rootView, id);
      if (textFriend3 == null) {
        break missingId;
      }

      id = R.id.text_friend_4;
      AppCompatTextView textFriend4 = ViewBindings.findChildViewById(rootView, id);
      if (textFriend4 == null) {
        break missingId;
      }

      // Reached only when none of the checks broke out, so every argument is non-null. The root
      // cast throws ClassCastException if bind was given a view that is not a ConstraintLayout.
      return new DialogShareBinding((ConstraintLayout) rootView, iconClose, iconFriend0, iconFriend1,
          iconFriend2, iconFriend3, iconFriend4, layoutBlack, layoutFriend, layoutFriend0,
          layoutFriend1, layoutFriend2, layoutFriend3, layoutFriend4, layoutPicture, layoutReport,
          layoutWechatFriends, layoutWechatMoments, textFriend0, textFriend1, textFriend2, textFriend3,
          textFriend4);
    }
    // getResourceName yields "package:type/entry". For example, a missing icon_friend_3 reads
    // "Missing required view with ID: com.ralbenex.corgi:id/icon_friend_3".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so only the message tells a missing view apart
    // from other null dereferences during binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
