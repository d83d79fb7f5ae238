/*
 * Binds the item_dynamic_single_1 layout to typed fields: it either inflates that layout or takes
 * a root that is already inflated, then resolves each required child id once and hands the views
 * to a private constructor. Both inflate overloads end in bind, so every instance comes out of
 * bind with all its fields non-null. bind checks the ids one after another and stops at the first
 * one that is absent. It turns that id into a NullPointerException carrying the id's resource
 * name. Callers then reach the views through the public final fields and the LinearLayout returned
 * by getRoot, without calling findViewById again.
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
import com.ralbenex.corgi.module.basic.widget.CorgiLikeButton;
import com.ralbenex.corgi.module.basic.widget.CorgiTopicLayout;
import com.ralbenex.corgi.widget.view.CorgiImageView;
import com.youth.banner.Banner;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the view tree
 * it was built from. To bind another inflated root, call bind again to get a new instance.
 */
public final class ItemDynamicSingle1Binding implements ViewBinding {
  /**
   * Root of the inflated layout. bind only casts the view it was given to LinearLayout, so this is
   * the same object the caller passed in, not a copy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnComment;

  @NonNull
  public final CorgiLikeButton btnLike;

  @NonNull
  public final AppCompatImageView btnMore;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final AppCompatImageView btnUnlockDynamic;

  @NonNull
  public final AppCompatImageView iconAvatar;

  /**
   * The only field typed as CorgiImageView. If the layout declares another class under
   * icon_avatar_mine, the assignment in bind fails with ClassCastException rather than reporting a
   * missing view.
   */
  @NonNull
  public final CorgiImageView iconAvatarMine;

  @NonNull
  public final AppCompatImageView iconAvatarTag;

  /**
   * There are three separate fields for icon_liked_avatar_1 to _3, each resolved by its own lookup
   * in bind. There is no array form, so stepping through them means naming each field.
   */
  @NonNull
  public final AppCompatImageView iconLikedAvatar1;

  @NonNull
  public final AppCompatImageView iconLikedAvatar2;

  @NonNull
  public final AppCompatImageView iconLikedAvatar3;

  @NonNull
  public final AppCompatImageView iconQuickComment;

  @NonNull
  public final AppCompatImageView iconUnlockDynamic;

  /**
   * Typed as the Banner view from com.youth.banner. bind requires both image_pager and
   * image_single, so the layout must contain both of them for binding to succeed.
   */
  @NonNull
  public final Banner imagePager;

  @NonNull
  public final AppCompatImageView imageSingle;

  @NonNull
  public final ConstraintLayout layoutComment;

  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final ConstraintLayout layoutOperation;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final CorgiTopicLayout layoutTopic;

  @NonNull
  public final AppCompatTextView textCommentHint;

  @NonNull
  public final AppCompatTextView textContent;

  @NonNull
  public final AppCompatTextView textLikeCount;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final AppCompatTextView textOnlyContent;

  @NonNull
  public final AppCompatTextView textState;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Private, so instances come only from bind, which has already confirmed that every view exists.
   * Arguments follow the field order and are stored without further checks.
   */
  private ItemDynamicSingle1Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnComment, @NonNull CorgiLikeButton btnLike,
      @NonNull AppCompatImageView btnMore, @NonNull AppCompatImageView btnShare,
      @NonNull AppCompatImageView btnUnlockDynamic, @NonNull AppCompatImageView iconAvatar,
      @NonNull CorgiImageView iconAvatarMine, @NonNull AppCompatImageView iconAvatarTag,
      @NonNull AppCompatImageView iconLikedAvatar1, @NonNull AppCompatImageView iconLikedAvatar2,
      @NonNull AppCompatImageView iconLikedAvatar3, @NonNull AppCompatImageView iconQuickComment,
      @NonNull AppCompatImageView iconUnlockDynamic, @NonNull Banner imagePager,
      @NonNull AppCompatImageView imageSingle, @NonNull ConstraintLayout layoutComment,
      @NonNull ConstraintLayout layoutImage, @NonNull ConstraintLayout layoutOperation,
      @NonNull ConstraintLayout layoutTitle, @NonNull CorgiTopicLayout layoutTopic,
      @NonNull AppCompatTextView textCommentHint, @NonNull AppCompatTextView textContent,
      @NonNull AppCompatTextView textLikeCount, @NonNull AppCompatTextView textNickName,
      @NonNull AppCompatTextView textOnlyContent, @NonNull AppCompatTextView textState,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.btnMore = btnMore;
    this.btnShare = btnShare;
    this.btnUnlockDynamic = btnUnlockDynamic;
    this.iconAvatar = iconAvatar;
    this.iconAvatarMine = iconAvatarMine;
    this.iconAvatarTag = iconAvatarTag;
    this.iconLikedAvatar1 = iconLikedAvatar1;
    this.iconLikedAvatar2 = iconLikedAvatar2;
    this.iconLikedAvatar3 = iconLikedAvatar3;
    this.iconQuickComment = iconQuickComment;
    this.iconUnlockDynamic = iconUnlockDynamic;
    this.imagePager = imagePager;
    this.imageSingle = imageSingle;
    this.layoutComment = layoutComment;
    this.layoutImage = layoutImage;
    this.layoutOperation = layoutOperation;
    this.layoutTitle = layoutTitle;
    this.layoutTopic = layoutTopic;
    this.textCommentHint = textCommentHint;
    this.textContent = textContent;
    this.textLikeCount = textLikeCount;
    this.textNickName = textNickName;
    this.textOnlyContent = textOnlyContent;
    this.textState = textState;
    this.textTitle = textTitle;
  }

  /**
   * Returns the same LinearLayout on every call. The child fields are all views that bind found
   * below it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the result is detached and the inflater has no parent from which
   * to build layout parameters for the root.
   */
  @NonNull
  public static ItemDynamicSingle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ItemDynamicSingle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when a parent is given. The parent still lets the inflater create
    // fitting layout parameters, and attaching separately keeps root as the inflated view rather
    // than the parent that inflate would return with attach set.
    View root = inflater.inflate(R.layout.item_dynamic_single_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is missing, the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds this layout's ids, including one inflated elsewhere. It
   * throws instead of returning null, and the root must be a LinearLayout or the cast at the end
   * fails.
   */
  @NonNull
  public static ItemDynamicSingle1Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Labelled block used as a jump target. Each failed lookup breaks out to the code after the
    // block, while full success returns from inside it, so the throw below runs only on failure.
    missingId: {
      id = R.id.btn_comment;
      // Lookups run in field order and stop at the first miss. If both btn_comment and btn_like
      // are absent, the error names only btn_comment.
      AppCompatImageView btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_like;
      CorgiLikeButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_more;
      AppCompatImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_unlock_dynamic;
      AppCompatImageView btnUnlockDynamic = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockDynamic == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_avatar_mine;
      CorgiImageView iconAvatarMine = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarMine == null) {
        break missingId;
      }

      id = R.id.icon_avatar_tag;
      AppCompatImageView iconAvatarTag = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarTag == null) {
        break missingId;
      }

      id = R.id.icon_liked_avatar_1;
      AppCompatImageView iconLikedAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (iconLikedAvatar1 == null) {
        break missingId;
      }

      id = R.id.icon_liked_avatar_2;
      AppCompatImageView iconLikedAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (iconLikedAvatar2 == null) {
        break missingId;
      }

      id = R.id.icon_liked_avatar_3;
      AppCompatImageView iconLikedAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (iconLikedAvatar3 == null) {
        break missingId;
      }

      id = R.id.icon_quick_comment;
      AppCompatImageView iconQuickComment = ViewBindings.findChildViewById(rootView, id);
      if (iconQuickComment == null) {
        break missingId;
      }

      id = R.id.icon_unlock_dynamic;
      AppCompatImageView iconUnlockDynamic = ViewBindings.findChildViewById(rootView, id);
      if (iconUnlockDynamic == null) {
        break missingId;
      }

      id = R.id.image_pager;
      Banner imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      id = R.id.image_single;
      AppCompatImageView imageSingle = ViewBindings.findChildViewById(rootView, id);
      if (imageSingle == null) {
        break missingId;
      }

      id = R.id.layout_comment;
      ConstraintLayout layoutComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutComment == null) {
        break missingId;
      }

      id = R.id.layout_image;
      ConstraintLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.layout_operation;
      ConstraintLayout layoutOperation = ViewBindings.findChildViewById(rootView, id);
      if (layoutOperation == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_topic;
      CorgiTopicLayout layoutTopic = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopic == null) {
        break missingId;
      }

      id = R.id.text_comment_hint;
      AppCompatTextView textCommentHint = ViewBindings.findChildViewById(rootView, id);
      if (textCommentHint == null) {
        break missingId;
      }

      id = R.id.text_content;
      AppCompatTextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_like_count;
      AppCompatTextView textLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (textLikeCount == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_only_content;
      AppCompatTextView textOnlyContent = ViewBindings.findChildViewById(rootView, id);
      if (textOnlyContent == null) {
        break missingId;
      }

      id = R.id.text_state;
      AppCompatTextView textState = ViewBindings.findChildViewById(rootView, id);
      if (textState == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only after all lookups succeed, so a missing view is reported before the
      // LinearLayout cast can raise ClassCastException for a root of the wrong type.
      return new ItemDynamicSingle1Binding((LinearLayout) rootView, btnComment, btnLike, btnMore,
          btnShare, btnUnlockDynamic, iconAvatar, iconAvatarMine, iconAvatarTag, iconLikedAvatar1,
          iconLikedAvatar2, iconLikedAvatar3, iconQuickComment, iconUnlockDynamic, imagePager,
          imageSingle, layoutComment, layoutImage, layoutOperation, layoutTitle, layoutTopic,
          textCommentHint, textContent, textLikeCount, textNickName, textOnlyContent, textState,
          textTitle);
    }
    // Reached only through a break, so id holds the id of the failed lookup. For example, a
    // missing btn_like gives "Missing required view with ID: com.ralbenex.corgi:id/btn_like".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a null return, so a caller cannot end up holding a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
