/*
 * Binds the dialog_today_rank layout: a ConstraintLayout root holding a button, two image views, a
 * SweepView from com.ralbenex.libs.widget and a RecyclerView. Each is exposed as a public final
 * field. Both inflate overloads inflate the layout and end in bind, which finds the five children
 * by id in a fixed order. bind throws NullPointerException with the resource name of the first one
 * missing.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.SweepView;

public final class DialogTodayRankBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnFollowAll;

  public final AppCompatImageView iconClose;

  /**
   * Typed as SweepView, so the view under icon_sweep in the layout must be that class; otherwise
   * bind's typed local throws ClassCastException.
   */
  public final SweepView iconSweep;

  public final AppCompatImageView iconUpRank;

  /**
   * Only the view is held here; this class sets no adapter or layout manager on it.
   */
  public final RecyclerView listRank;

  private DialogTodayRankBinding(ConstraintLayout rootView, MaterialButton btnFollowAll,
      AppCompatImageView iconClose, SweepView iconSweep, AppCompatImageView iconUpRank,
      RecyclerView listRank) {
    this.rootView = rootView;
    this.btnFollowAll = btnFollowAll;
    this.iconClose = iconClose;
    this.iconSweep = iconSweep;
    this.iconUpRank = iconUpRank;
    this.listRank = listRank;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTodayRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTodayRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_today_rank, parent, false);
    // attachToParent true requires a non-null parent, since the view is added with parent.addView
    // rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTodayRankBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks stop at the first null, so if list_rank and icon_close were both missing, only
    // icon_close, which is looked up earlier, would appear in the message.
    missingId: {
      id = R.id.btn_follow_all;
      MaterialButton btnFollowAll = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowAll == null) {
        break missingId;
      }

      id = R.id.icon_close;
      AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.icon_sweep;
      SweepView iconSweep = ViewBindings.findChildViewById(rootView, id);
      if (iconSweep == null) {
        break missingId;
      }

      id = R.id.icon_up_rank;
      AppCompatImageView iconUpRank = ViewBindings.findChildViewById(rootView, id);
      if (iconUpRank == null) {
        break missingId;
      }

      id = R.id.list_rank;
      RecyclerView listRank = ViewBindings.findChildViewById(rootView, id);
      if (listRank == null) {
        break missingId;
      }

      return new DialogTodayRankBinding((ConstraintLayout) rootView, btnFollowAll, iconClose,
          iconSweep, iconUpRank, listRank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
