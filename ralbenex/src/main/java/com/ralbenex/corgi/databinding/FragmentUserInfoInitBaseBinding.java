/*
 * Binds the fragment_user_info_init_base layout: a NestedScrollView root with two avatar text
 * buttons, an avatar image inside a CardView, a nickname refresh icon, a nickname edit field and a
 * birthday text. Inflating hands the new view to bind, which resolves the seven children by id in
 * declaration order. It then passes them to the private constructor, or throws
 * NullPointerException naming the first id not found. All references are final, so after the
 * layout is inflated again a fresh binding is needed to reach the new views.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.corgi.R;

public final class FragmentUserInfoInitBaseBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; the same object bind received.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView btnCartoonAvatar;

  @NonNull
  public final AppCompatTextView btnPictureAvatar;

  @NonNull
  public final AppCompatImageView iconAvatar;

  @NonNull
  public final AppCompatImageView iconRefreshNickname;

  @NonNull
  public final AppCompatEditText inputNickName;

  @NonNull
  public final CardView layoutAvatar;

  @NonNull
  public final AppCompatTextView textBirthday;

  private FragmentUserInfoInitBaseBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView btnCartoonAvatar, @NonNull AppCompatTextView btnPictureAvatar,
      @NonNull AppCompatImageView iconAvatar, @NonNull AppCompatImageView iconRefreshNickname,
      @NonNull AppCompatEditText inputNickName, @NonNull CardView layoutAvatar,
      @NonNull AppCompatTextView textBirthday) {
    this.rootView = rootView;
    this.btnCartoonAvatar = btnCartoonAvatar;
    this.btnPictureAvatar = btnPictureAvatar;
    this.iconAvatar = iconAvatar;
    this.iconRefreshNickname = iconRefreshNickname;
    this.inputNickName = inputNickName;
    this.layoutAvatar = layoutAvatar;
    this.textBirthday = textBirthday;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no parent-derived layout
   * params.
   */
  @NonNull
  public static FragmentUserInfoInitBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoInitBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here defers attachment to the addView below, which runs only when asked; a null parent
    // with attachToParent true throws there.
    View view = inflater.inflate(R.layout.fragment_user_info_init_base, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentUserInfoInitBaseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order. For example, a layout lacking only layout_avatar passes the
    // first five checks and fails at that id, and text_birthday is never searched.
    missingId: {
      id = R.id.btn_cartoon_avatar;
      AppCompatTextView btnCartoonAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnCartoonAvatar == null) {
        break missingId;
      }

      id = R.id.btn_picture_avatar;
      AppCompatTextView btnPictureAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnPictureAvatar == null) {
        break missingId;
      }

      id = R.id.icon_avatar;
      AppCompatImageView iconAvatar = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatar == null) {
        break missingId;
      }

      id = R.id.icon_refresh_nickname;
      AppCompatImageView iconRefreshNickname = ViewBindings.findChildViewById(rootView, id);
      if (iconRefreshNickname == null) {
        break missingId;
      }

      id = R.id.input_nick_name;
      AppCompatEditText inputNickName = ViewBindings.findChildViewById(rootView, id);
      if (inputNickName == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      CardView layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.text_birthday;
      AppCompatTextView textBirthday = ViewBindings.findChildViewById(rootView, id);
      if (textBirthday == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new FragmentUserInfoInitBaseBinding((NestedScrollView) rootView, btnCartoonAvatar,
          btnPictureAvatar, iconAvatar, iconRefreshNickname, inputNickName, layoutAvatar,
          textBirthday);
    }
    // The message carries the resource name of the id held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
