/*
 * Wraps the inflated dialog_cartoon_avatar layout and holds a typed reference to each required
 * child view, so callers read fields instead of calling findViewById. Either inflate overload
 * builds the view tree and hands it to bind, or a caller passes an existing tree straight to bind.
 * bind looks up every id in a fixed order and constructs the object only when all lookups succeed.
 * The first id it cannot find is turned into its resource name and thrown as a
 * NullPointerException. The fields never change after construction, and the root is reachable only
 * through getRoot.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;
import com.ralbenex.corgi.widget.view.CorgiImageView;

public final class DialogCartoonAvatarBinding implements ViewBinding {
  /**
   * Kept private so getRoot from the ViewBinding contract is the single way to reach it; it holds
   * the same view that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnCancel and btnConfirm are found by R.id.btn_cancel and R.id.btn_confirm under the root; the
   * binding only holds them and sets no listeners.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * iconAvatar and layoutAvatar carry no index and are separate from the six numbered slots below.
   */
  @NonNull
  public final AppCompatImageView iconAvatar;

  /**
   * The fields suffixed 0 through 5 form parallel groups of six: for each index n there is an
   * iconAvatarN, iconAvatarIndicatorN, layoutAvatarN, iconBackgroundN, iconBackgroundIndicatorN
   * and layoutBackgroundN. Only the suffix ties them together, so code that works on slot 2 must
   * use the suffix 2 field in every group.
   */
  @NonNull
  public final CorgiImageView iconAvatar0;

  @NonNull
  public final CorgiImageView iconAvatar1;

  @NonNull
  public final CorgiImageView iconAvatar2;

  @NonNull
  public final CorgiImageView iconAvatar3;

  @NonNull
  public final CorgiImageView iconAvatar4;

  @NonNull
  public final CorgiImageView iconAvatar5;

  /**
   * Typed AppCompatImageView, while the background indicators further down are plain View, so only
   * these six can take image calls without a cast.
   */
  @NonNull
  public final AppCompatImageView iconAvatarIndicator0;

  @NonNull
  public final AppCompatImageView iconAvatarIndicator1;

  @NonNull
  public final AppCompatImageView iconAvatarIndicator2;

  @NonNull
  public final AppCompatImageView iconAvatarIndicator3;

  @NonNull
  public final AppCompatImageView iconAvatarIndicator4;

  @NonNull
  public final AppCompatImageView iconAvatarIndicator5;

  @NonNull
  public final CorgiImageView iconBackground0;

  @NonNull
  public final CorgiImageView iconBackground1;

  @NonNull
  public final CorgiImageView iconBackground2;

  @NonNull
  public final CorgiImageView iconBackground3;

  @NonNull
  public final CorgiImageView iconBackground4;

  @NonNull
  public final CorgiImageView iconBackground5;

  /**
   * Declared as plain View, so callers get only the View API for these six indicators; whatever
   * View subtype the layout uses at these ids still passes the lookup.
   */
  @NonNull
  public final View iconBackgroundIndicator0;

  @NonNull
  public final View iconBackgroundIndicator1;

  @NonNull
  public final View iconBackgroundIndicator2;

  @NonNull
  public final View iconBackgroundIndicator3;

  @NonNull
  public final View iconBackgroundIndicator4;

  @NonNull
  public final View iconBackgroundIndicator5;

  @NonNull
  public final CardView layoutAvatar;

  @NonNull
  public final CardView layoutAvatar0;

  @NonNull
  public final CardView layoutAvatar1;

  @NonNull
  public final CardView layoutAvatar2;

  @NonNull
  public final CardView layoutAvatar3;

  @NonNull
  public final CardView layoutAvatar4;

  @NonNull
  public final CardView layoutAvatar5;

  @NonNull
  public final CardView layoutBackground0;

  @NonNull
  public final CardView layoutBackground1;

  @NonNull
  public final CardView layoutBackground2;

  @NonNull
  public final CardView layoutBackground3;

  @NonNull
  public final CardView layoutBackground4;

  @NonNull
  public final CardView layoutBackground5;

  /**
   * layoutBackgroundColor and layoutCharacter are ConstraintLayouts found inside the root, not the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout layoutBackgroundColor;

  @NonNull
  public final ConstraintLayout layoutCharacter;

  @NonNull
  public final AppCompatTextView textBackgroundTitle;

  @NonNull
  public final AppCompatTextView textCharacterTitle;

  private DialogCartoonAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull AppCompatImageView iconAvatar, @NonNull CorgiImageView iconAvatar0,
      @NonNull CorgiImageView iconAvatar1, @NonNull CorgiImageView iconAvatar2,
      @NonNull CorgiImageView iconAvatar3, @NonNull CorgiImageView iconAvatar4,
      @NonNull CorgiImageView iconAvatar5, @NonNull AppCompatImageView iconAvatarIndicator0,
      @NonNull AppCompatImageView iconAvatarIndicator1, @NonNull AppCompatImageView iconAvatarIndicator2,
      @NonNull AppCompatImageView iconAvatarIndicator3, @NonNull AppCompatImageView iconAvatarIndicator4,
      @NonNull AppCompatImageView iconAvatarIndicator5, @NonNull CorgiImageView iconBackground0,
      @NonNull CorgiImageView iconBackground1, @NonNull CorgiImageView iconBackground2,
      @NonNull CorgiImageView iconBackground3, @NonNull CorgiImageView iconBackground4,
      @NonNull CorgiImageView iconBackground5, @NonNull View iconBackgroundIndicator0,
      @NonNull View iconBackgroundIndicator1, @NonNull View iconBackgroundIndicator2,
      @NonNull View iconBackgroundIndicator3, @NonNull View iconBackgroundIndicator4,
      @NonNull View iconBackgroundIndicator5, @NonNull CardView layoutAvatar,
      @NonNull CardView layoutAvatar0, @NonNull CardView layoutAvatar1,
      @NonNull CardView layoutAvatar2, @NonNull CardView layoutAvatar3,
      @NonNull CardView layoutAvatar4, @NonNull CardView layoutAvatar5,
      @NonNull CardView layoutBackground0, @NonNull CardView layoutBackground1,
      @NonNull CardView layoutBackground2, @NonNull CardView layoutBackground3,
      @NonNull CardView layoutBackground4, @NonNull CardView layoutBackground5,
      @NonNull ConstraintLayout layoutBackgroundColor, @NonNull ConstraintLayout layoutCharacter,
      @NonNull AppCompatTextView textBackgroundTitle, @NonNull AppCompatTextView textCharacterTitle) {
    // Each field is final and assigned exactly once here, so the references stay fixed for the
    // binding's lifetime even if views are later removed from the tree.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.iconAvatar = iconAvatar;
    this.iconAvatar0 = iconAvatar0;
    this.iconAvatar1 = iconAvatar1;
    this.iconAvatar2 = iconAvatar2;
    this.iconAvatar3 = iconAvatar3;
    this.iconAvatar4 = iconAvatar4;
    this.iconAvatar5 = iconAvatar5;
    this.iconAvatarIndicator0 = iconAvatarIndicator0;
    this.iconAvatarIndicator1 = iconAvatarIndicator1;
    this.iconAvatarIndicator2 = iconAvatarIndicator2;
    this.iconAvatarIndicator3 = iconAvatarIndicator3;
    this.iconAvatarIndicator4 = iconAvatarIndicator4;
    this.iconAvatarIndicator5 = iconAvatarIndicator5;
    this.iconBackground0 = iconBackground0;
    this.iconBackground1 = iconBackground1;
    this.iconBackground2 = iconBackground2;
    this.iconBackground3 = iconBackground3;
    this.iconBackground4 = iconBackground4;
    this.iconBackground5 = iconBackground5;
    this.iconBackgroundIndicator0 = iconBackgroundIndicator0;
    this.iconBackgroundIndicator1 = iconBackgroundIndicator1;
    this.iconBackgroundIndicator2 = iconBackgroundIndicator2;
    this.iconBackgroundIndicator3 = iconBackgroundIndicator3;
    this.iconBackgroundIndicator4 = iconBackgroundIndicator4;
    this.iconBackgroundIndicator5 = iconBackgroundIndicator5;
    this.layoutAvatar = layoutAvatar;
    this.layoutAvatar0 = layoutAvatar0;
    this.layoutAvatar1 = layoutAvatar1;
    this.layoutAvatar2 = layoutAvatar2;
    this.layoutAvatar3 = layoutAvatar3;
    this.layoutAvatar4 = layoutAvatar4;
    this.layoutAvatar5 = layoutAvatar5;
    this.layoutBackground0 = layoutBackground0;
    this.layoutBackground1 = layoutBackground1;
    this.layoutBackground2 = layoutBackground2;
    this.layoutBackground3 = layoutBackground3;
    this.layoutBackground4 = layoutBackground4;
    this.layoutBackground5 = layoutBackground5;
    this.layoutBackgroundColor = layoutBackgroundColor;
    this.layoutCharacter = layoutCharacter;
    this.textBackgroundTitle = textBackgroundTitle;
    this.textCharacterTitle = textCharacterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call; it is the top of the tree that all the other
    // fields live in.
    return rootView;
  }

  @NonNull
  public static DialogCartoonAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no LayoutParams derived from
    // a parent container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static DialogCartoonAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build the root's LayoutParams from parent
    // while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.dialog_cartoon_avatar, parent, false);
    // Attaching here rather than through the inflater keeps root equal to the layout's own root
    // view; with attachToRoot true the inflater would return parent, which bind would then cast
    // and search.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the layout lacks any required id, and by then the root may already have been added
    // to parent.
    return bind(root);
  }

  /**
   * Also usable directly on a view inflated elsewhere, as long as it is a ConstraintLayout whose
   * descendants carry every id looked up below.
   */
  @NonNull
  public static DialogCartoonAvatarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id set.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several ids are missing only the first one
      // reached is reported. For example, if icon_avatar_3 and layout_avatar are both absent, the
      // break at the icon_avatar_3 check leaves id equal to R.id.icon_avatar_3 and the
      // layout_avatar lookup never runs.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_avatar_0;
      // findChildViewById returns its result cast to the declared variable type, so a view at this
      // id that is not a CorgiImageView fails here with a ClassCastException instead of the
      // missing-view exception.
      CorgiImageView iconAvatar0 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar0 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_1;
      CorgiImageView iconAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar1 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_2;
      CorgiImageView iconAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar2 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_3;
      CorgiImageView iconAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar3 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_4;
      CorgiImageView iconAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar4 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_5;
      CorgiImageView iconAvatar5 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar5 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_indicator_0;
      AppCompatImageView iconAvatarIndicator0 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarIndicator0 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_indicator_1;
      AppCompatImageView iconAvatarIndicator1 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarIndicator1 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_indicator_2;
      AppCompatImageView iconAvatarIndicator2 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarIndicator2 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_indicator_3;
      AppCompatImageView iconAvatarIndicator3 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarIndicator3 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_indicator_4;
      AppCompatImageView iconAvatarIndicator4 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarIndicator4 == null) {
        break missingId;
      }

      id = R.id.icon_avatar_indicator_5;
      AppCompatImageView iconAvatarIndicator5 = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarIndicator5 == null) {
        break missingId;
      }

      // The background icons use the same CorgiImageView type as the avatar icons, so the same
      // ClassCastException rule applies to icon_background_0 through icon_background_5.
      id = R.id.icon_background_0;
      CorgiImageView iconBackground0 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground0 == null) {
        break missingId;
      }

      id = R.id.icon_background_1;
      CorgiImageView iconBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground1 == null) {
        break missingId;
      }

      id = R.id.icon_background_2;
      CorgiImageView iconBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground2 == null) {
        break missingId;
      }

      id = R.id.icon_background_3;
      CorgiImageView iconBackground3 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground3 == null) {
        break missingId;
      }

      id = R.id.icon_background_4;
      CorgiImageView iconBackground4 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground4 == null) {
        break missingId;
      }

      id = R.id.icon_background_5;
      CorgiImageView iconBackground5 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground5 == null) {
        break missingId;
      }

      id = R.id.icon_background_indicator_0;
      View iconBackgroundIndicator0 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackgroundIndicator0 == null) {
        break missingId;
      }

      id = R.id.icon_background_indicator_1;
      View iconBackgroundIndicator1 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackgroundIndicator1 == null) {
        break missingId;
      }

      id = R.id.icon_background_indicator_2;
      View iconBackgroundIndicator2 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackgroundIndicator2 == null) {
        break missingId;
      }

      id = R.id.icon_background_indicator_3;
      View iconBackgroundIndicator3 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackgroundIndicator3 == null) {
        break missingId;
      }

      id = R.id.icon_background_indicator_4;
      View iconBackgroundIndicator4 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackgroundIndicator4 == null) {
        break missingId;
      }

      id = R.id.icon_background_indicator_5;
      View iconBackgroundIndicator5 = ViewBindings.findChildViewById(rootView, id);
      if (iconBackgroundIndicator5 == null) {
        break missingId;
      }

      // layoutAvatar is checked before the numbered cards, so its absence is reported ahead of any
      // missing layout_avatar_N.
      id = R.id.layout_avatar;
      CardView layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.layout_avatar_0;
      CardView layoutAvatar0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar0 == null) {
        break missingId;
      }

      id = R.id.layout_avatar_1;
      CardView layoutAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar1 == null) {
        break missingId;
      }

      id = R.id.layout_avatar_2;
      CardView layoutAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar2 == null) {
        break missingId;
      }

      id = R.id.layout_avatar_3;
      CardView layoutAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar3 == null) {
        break missingId;
      }

      id = R.id.layout_avatar_4;
      CardView layoutAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar4 == null) {
        break missingId;
      }

      id = R.id.layout_avatar_5;
      CardView layoutAvatar5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar5 == null) {
        break missingId;
      }

      id = R.id.layout_background_0;
      CardView layoutBackground0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground0 == null) {
        break missingId;
      }

      id = R.id.layout_background_1;
      CardView layoutBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground1 == null) {
        break missingId;
      }

      id = R.id.layout_background_2;
      CardView layoutBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground2 == null) {
        break missingId;
      }

      id = R.id.layout_background_3;
      CardView layoutBackground3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground3 == null) {
        break missingId;
      }

      id = R.id.layout_background_4;
      CardView layoutBackground4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground4 == null) {
        break missingId;
      }

      id = R.id.layout_background_5;
      CardView layoutBackground5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground5 == null) {
        break missingId;
      }

      // The two section containers and the two titles are checked last, so a layout missing only
      // these fails after every slot view has already been found.
      id = R.id.layout_background_color;
      ConstraintLayout layoutBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackgroundColor == null) {
        break missingId;
      }

      id = R.id.layout_character;
      ConstraintLayout layoutCharacter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCharacter == null) {
        break missingId;
      }

      id = R.id.text_background_title;
      AppCompatTextView textBackgroundTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBackgroundTitle == null) {
        break missingId;
      }

      id = R.id.text_character_title;
      AppCompatTextView textCharacterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCharacterTitle == null) {
        break missingId;
      }

      // Reached only when all 44 lookups returned non-null. The cast requires the root itself to
      // be a ConstraintLayout; any other root type throws ClassCastException here, after all the
      // lookups have succeeded.
      return new DialogCartoonAvatarBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          iconAvatar, iconAvatar0, iconAvatar1, iconAvatar2, iconAvatar3, iconAvatar4, iconAvatar5,
          iconAvatarIndicator0, iconAvatarIndicator1, iconAvatarIndicator2, iconAvatarIndicator3,
          iconAvatarIndicator4, iconAvatarIndicator5, iconBackground0, iconBackground1,
          iconBackground2, iconBackground3, iconBackground4, iconBackground5,
          iconBackgroundIndicator0, iconBackgroundIndicator1, iconBackgroundIndicator2,
          iconBackgroundIndicator3, iconBackgroundIndicator4, iconBackgroundIndicator5,
          layoutAvatar, layoutAvatar0, layoutAvatar1, layoutAvatar2, layoutAvatar3, layoutAvatar4,
          layoutAvatar5, layoutBackground0, layoutBackground1, layoutBackground2, layoutBackground3,
          layoutBackground4, layoutBackground5, layoutBackgroundColor, layoutCharacter,
          textBackgroundTitle, textCharacterTitle);
    }
    // Runs only after a break; getResourceName turns the integer id into its full
    // package:type/entry name for the message, and itself throws Resources.NotFoundException if
    // the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never get a partial binding, since the constructor has not run when this is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
