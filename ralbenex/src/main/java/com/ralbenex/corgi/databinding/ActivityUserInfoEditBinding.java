/*
 * Binds the views of the activity_user_info_edit layout to typed fields so callers reach each
 * widget without their own findViewById calls. A caller either inflates the layout through one of
 * the two inflate methods, which both end in bind, or hands an already inflated tree straight to
 * bind. bind looks up thirty-five child views by id in a fixed order. It stops at the first one
 * that is absent and throws with that id's resource name; otherwise it passes every found view to
 * the private constructor. The result holds the NestedScrollView root plus references that are
 * fixed at construction.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class ActivityUserInfoEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to NestedScrollView so
   * callers can use scroll methods without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconAvatarCertified;

  /**
   * Unlike the other layout fields this one is a CardView, so bind requires the view with id
   * layout_avatar to be a CardView or the assignment from the lookup fails with a
   * ClassCastException.
   */
  @NonNull
  public final CardView layoutAvatar;

  @NonNull
  public final LinearLayout layoutAvatarCertified;

  @NonNull
  public final LinearLayout layoutAvatarText;

  @NonNull
  public final LinearLayout layoutBirthday;

  @NonNull
  public final LinearLayout layoutBody;

  @NonNull
  public final LinearLayout layoutDesc;

  @NonNull
  public final LinearLayout layoutEducation;

  @NonNull
  public final LinearLayout layoutInterest;

  @NonNull
  public final LinearLayout layoutLikeBody;

  @NonNull
  public final LinearLayout layoutLove;

  @NonNull
  public final LinearLayout layoutMakeFriendsPurpose;

  @NonNull
  public final LinearLayout layoutMonthlyIncome;

  @NonNull
  public final LinearLayout layoutNickName;

  @NonNull
  public final LinearLayout layoutProfession;

  @NonNull
  public final LinearLayout layoutRole;

  @NonNull
  public final LinearLayout layoutXp;

  /**
   * The only ProgressBar in the binding; its id progress_perfection is looked up after every
   * layout field and before the text fields.
   */
  @NonNull
  public final ProgressBar progressPerfection;

  @NonNull
  public final AppCompatTextView textAvatarCartoon;

  @NonNull
  public final AppCompatTextView textAvatarEdit;

  @NonNull
  public final AppCompatTextView textAvatarEditDesc;

  @NonNull
  public final AppCompatTextView textBirthday;

  @NonNull
  public final AppCompatTextView textBody;

  @NonNull
  public final AppCompatTextView textDesc;

  @NonNull
  public final AppCompatTextView textEducation;

  @NonNull
  public final AppCompatTextView textLikeBody;

  @NonNull
  public final AppCompatTextView textLove;

  @NonNull
  public final AppCompatTextView textMakeFriendsPurpose;

  @NonNull
  public final AppCompatTextView textMonthlyIncome;

  @NonNull
  public final AppCompatTextView textNickName;

  @NonNull
  public final AppCompatTextView textPerfection;

  @NonNull
  public final AppCompatTextView textProfession;

  @NonNull
  public final AppCompatTextView textRole;

  @NonNull
  public final AppCompatTextView textXp;

  /**
   * Takes one argument per field in declaration order, and bind passes them positionally. Adding,
   * removing or reordering a view means changing this parameter list, the assignments and the call
   * in bind together; otherwise two same-typed views, such as any of the many LinearLayouts, can
   * be swapped without a compile error.
   */
  private ActivityUserInfoEditBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView iconAvatar, @NonNull AppCompatImageView iconAvatarCertified,
      @NonNull CardView layoutAvatar, @NonNull LinearLayout layoutAvatarCertified,
      @NonNull LinearLayout layoutAvatarText, @NonNull LinearLayout layoutBirthday,
      @NonNull LinearLayout layoutBody, @NonNull LinearLayout layoutDesc,
      @NonNull LinearLayout layoutEducation, @NonNull LinearLayout layoutInterest,
      @NonNull LinearLayout layoutLikeBody, @NonNull LinearLayout layoutLove,
      @NonNull LinearLayout layoutMakeFriendsPurpose, @NonNull LinearLayout layoutMonthlyIncome,
      @NonNull LinearLayout layoutNickName, @NonNull LinearLayout layoutProfession,
      @NonNull LinearLayout layoutRole, @NonNull LinearLayout layoutXp,
      @NonNull ProgressBar progressPerfection, @NonNull AppCompatTextView textAvatarCartoon,
      @NonNull AppCompatTextView textAvatarEdit, @NonNull AppCompatTextView textAvatarEditDesc,
      @NonNull AppCompatTextView textBirthday, @NonNull AppCompatTextView textBody,
      @NonNull AppCompatTextView textDesc, @NonNull AppCompatTextView textEducation,
      @NonNull AppCompatTextView textLikeBody, @NonNull AppCompatTextView textLove,
      @NonNull AppCompatTextView textMakeFriendsPurpose,
      @NonNull AppCompatTextView textMonthlyIncome, @NonNull AppCompatTextView textNickName,
      @NonNull AppCompatTextView textPerfection, @NonNull AppCompatTextView textProfession,
      @NonNull AppCompatTextView textRole, @NonNull AppCompatTextView textXp) {
    this.rootView = rootView;
    this.iconAvatar = iconAvatar;
    this.iconAvatarCertified = iconAvatarCertified;
    this.layoutAvatar = layoutAvatar;
    this.layoutAvatarCertified = layoutAvatarCertified;
    this.layoutAvatarText = layoutAvatarText;
    this.layoutBirthday = layoutBirthday;
    this.layoutBody = layoutBody;
    this.layoutDesc = layoutDesc;
    this.layoutEducation = layoutEducation;
    this.layoutInterest = layoutInterest;
    this.layoutLikeBody = layoutLikeBody;
    this.layoutLove = layoutLove;
    this.layoutMakeFriendsPurpose = layoutMakeFriendsPurpose;
    this.layoutMonthlyIncome = layoutMonthlyIncome;
    this.layoutNickName = layoutNickName;
    this.layoutProfession = layoutProfession;
    this.layoutRole = layoutRole;
    this.layoutXp = layoutXp;
    this.progressPerfection = progressPerfection;
    this.textAvatarCartoon = textAvatarCartoon;
    this.textAvatarEdit = textAvatarEdit;
    this.textAvatarEditDesc = textAvatarEditDesc;
    this.textBirthday = textBirthday;
    this.textBody = textBody;
    this.textDesc = textDesc;
    this.textEducation = textEducation;
    this.textLikeBody = textLikeBody;
    this.textLove = textLove;
    this.textMakeFriendsPurpose = textMakeFriendsPurpose;
    this.textMonthlyIncome = textMonthlyIncome;
    this.textNickName = textNickName;
    this.textPerfection = textPerfection;
    this.textProfession = textProfession;
    this.textRole = textRole;
    this.textXp = textXp;
  }

  /**
   * Satisfies ViewBinding.getRoot; the NestedScrollView return type is allowed because it is a
   * View subtype.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent: the root then gets no layout parameters from a parent
   * and is left for the caller to attach, for example via setContentView(getRoot()).
   */
  @NonNull
  public static ActivityUserInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static ActivityUserInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false even when a parent is given. The parent is then used
    // only to build the root's layout parameters, and the returned View is the layout root itself
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_user_info_edit, parent, false);
    // Attaching by hand after inflation keeps the binding's root equal to the inflated
    // NestedScrollView; letting inflate attach would instead return the parent, and bind would
    // search and cast the wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child id surfaces here as the NullPointerException thrown by bind, after the
    // root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only one produced by inflate; rootView
   * itself must be a NestedScrollView or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityUserInfoEditBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The labeled block replaces thirty-five nested ifs: each failed check jumps past the return
    // to the error code below, and only a run where all lookups succeed reaches the constructor.
    missingId: {
      // id is set before each lookup so that, at a break, it still names the view that was not
      // found. Example: if icon_avatar and icon_avatar_certified are found but layout_avatar is
      // absent, the block exits with id equal to R.id.layout_avatar and the message names that id.
      id = R.id.icon_avatar;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id and returns
      // null when none has it. The result is assigned to the declared type, so a view of another
      // class under this id fails with a ClassCastException rather than a null.
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_avatar_certified;
      AppCompatImageView iconAvatarCertified = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarCertified == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      CardView layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.layout_avatar_certified;
      LinearLayout layoutAvatarCertified = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatarCertified == null) {
        break missingId;
      }

      id = R.id.layout_avatar_text;
      LinearLayout layoutAvatarText = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatarText == null) {
        break missingId;
      }

      id = R.id.layout_birthday;
      LinearLayout layoutBirthday = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthday == null) {
        break missingId;
      }

      id = R.id.layout_body;
      LinearLayout layoutBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutBody == null) {
        break missingId;
      }

      id = R.id.layout_desc;
      LinearLayout layoutDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutDesc == null) {
        break missingId;
      }

      id = R.id.layout_education;
      LinearLayout layoutEducation = ViewBindings.findChildViewById(rootView, id);
      if (layoutEducation == null) {
        break missingId;
      }

      id = R.id.layout_interest;
      LinearLayout layoutInterest = ViewBindings.findChildViewById(rootView, id);
      if (layoutInterest == null) {
        break missingId;
      }

      id = R.id.layout_like_body;
      LinearLayout layoutLikeBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutLikeBody == null) {
        break missingId;
      }

      id = R.id.layout_love;
      LinearLayout layoutLove = ViewBindings.findChildViewById(rootView, id);
      if (layoutLove == null) {
        break missingId;
      }

      id = R.id.layout_make_friends_purpose;
      LinearLayout layoutMakeFriendsPurpose = ViewBindings.findChildViewById(rootView, id);
      if (layoutMakeFriendsPurpose == null) {
        break missingId;
      }

      id = R.id.layout_monthly_income;
      LinearLayout layoutMonthlyIncome = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonthlyIncome == null) {
        break missingId;
      }

      id = R.id.layout_nick_name;
      LinearLayout layoutNickName = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickName == null) {
        break missingId;
      }

      id = R.id.layout_profession;
      LinearLayout layoutProfession = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfession == null) {
        break missingId;
      }

      id = R.id.layout_role;
      LinearLayout layoutRole = ViewBindings.findChildViewById(rootView, id);
      if (layoutRole == null) {
        break missingId;
      }

      id = R.id.layout_xp;
      LinearLayout layoutXp = ViewBindings.findChildViewById(rootView, id);
      if (layoutXp == null) {
        break missingId;
      }

      id = R.id.progress_perfection;
      ProgressBar progressPerfection = ViewBindings.findChildViewById(rootView, id);
      if (progressPerfection == null) {
        break missingId;
      }

      id = R.id.text_avatar_cartoon;
      AppCompatTextView textAvatarCartoon = ViewBindings.findChildViewById(rootView, id);
      if (textAvatarCartoon == null) {
        break missingId;
      }

      id = R.id.text_avatar_edit;
      AppCompatTextView textAvatarEdit = ViewBindings.findChildViewById(rootView, id);
      if (textAvatarEdit == null) {
        break missingId;
      }

      id = R.id.text_avatar_edit_desc;
      AppCompatTextView textAvatarEditDesc = ViewBindings.findChildViewById(rootView, id);
      if (textAvatarEditDesc == null) {
        break missingId;
      }

      id = R.id.text_birthday;
      AppCompatTextView textBirthday = ViewBindings.findChildViewById(rootView, id);
      if (textBirthday == null) {
        break missingId;
      }

      id = R.id.text_body;
      AppCompatTextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.text_desc;
      AppCompatTextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_education;
      AppCompatTextView textEducation = ViewBindings.findChildViewById(rootView, id);
      if (textEducation == null) {
        break missingId;
      }

      id = R.id.text_like_body;
      AppCompatTextView textLikeBody = ViewBindings.findChildViewById(rootView, id);
      if (textLikeBody == null) {
        break missingId;
      }

      id = R.id.text_love;
      AppCompatTextView textLove = ViewBindings.findChildViewById(rootView, id);
      if (textLove == null) {
        break missingId;
      }

      id = R.id.text_make_friends_purpose;
      AppCompatTextView textMakeFriendsPurpose = ViewBindings.findChildViewById(rootView, id);
      if (textMakeFriendsPurpose == null) {
        break missingId;
      }

      id = R.id.text_monthly_income;
      AppCompatTextView textMonthlyIncome = ViewBindings.findChildViewById(rootView, id);
      if (textMonthlyIncome == null) {
        break missingId;
      }

      id = R.id.text_nick_name;
      AppCompatTextView textNickName = ViewBindings.findChildViewById(rootView, id);
      if (textNickName == null) {
        break missingId;
      }

      id = R.id.text_perfection;
      AppCompatTextView textPerfection = ViewBindings.findChildViewById(rootView, id);
      if (textPerfection == null) {
        break missingId;
      }

      id = R.id.text_profession;
      AppCompatTextView textProfession = ViewBindings.findChildViewById(rootView, id);
      if (textProfession == null) {
        break missingId;
      }

      id = R.id.text_role;
      AppCompatTextView textRole = ViewBindings.findChildViewById(rootView, id);
      if (textRole == null) {
        break missingId;
      }

      id = R.id.text_xp;
      AppCompatTextView textXp = ViewBindings.findChildViewById(rootView, id);
      if (textXp == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups returned non-null; the cast ties this binding to
      // a layout whose root is a NestedScrollView.
      return new ActivityUserInfoEditBinding((NestedScrollView) rootView, iconAvatar,
          iconAvatarCertified, layoutAvatar, layoutAvatarCertified, layoutAvatarText, layoutBirthday,
          layoutBody, layoutDesc, layoutEducation, layoutInterest, layoutLikeBody, layoutLove,
          layoutMakeFriendsPurpose, layoutMonthlyIncome, layoutNickName, layoutProfession,
          layoutRole, layoutXp, progressPerfection, textAvatarCartoon, textAvatarEdit,
          textAvatarEditDesc, textBirthday, textBody, textDesc, textEducation, textLikeBody,
          textLove, textMakeFriendsPurpose, textMonthlyIncome, textNickName, textPerfection,
          textProfession, textRole, textXp);
    }
    // Converts the last id tried into its full resource name for a readable message; the lookups
    // stop at the first missing view, so later missing views are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch failures around inflate or bind see
    // this type for a layout that lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
