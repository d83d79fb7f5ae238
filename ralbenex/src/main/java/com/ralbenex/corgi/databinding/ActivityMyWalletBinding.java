/*
 * Binds the activity_my_wallet layout: a LinearLayout root with a withdraw button, a tab strip, a
 * ViewPager2 and three text views for balance, balance title and income. The inflate overloads
 * create the view tree from the layout and pass it to bind, which can also take a tree inflated
 * elsewhere. bind resolves the six child ids in a fixed order and stops at the first one that is
 * not found, reporting that id's resource name. A returned binding therefore never holds a null
 * view.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.ralbenex.corgi.R;

public final class ActivityMyWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnWithdraw;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final ViewPager2 pagerView;

  @NonNull
  public final AppCompatTextView textBalance;

  @NonNull
  public final AppCompatTextView textBalanceTitle;

  @NonNull
  public final AppCompatTextView textIncome;

  private ActivityMyWalletBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnWithdraw, @NonNull TabLayout layoutTab,
      @NonNull ViewPager2 pagerView, @NonNull AppCompatTextView textBalance,
      @NonNull AppCompatTextView textBalanceTitle, @NonNull AppCompatTextView textIncome) {
    this.rootView = rootView;
    this.btnWithdraw = btnWithdraw;
    this.layoutTab = layoutTab;
    this.pagerView = pagerView;
    this.textBalance = textBalance;
    this.textBalanceTitle = textBalanceTitle;
    this.textIncome = textIncome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent keeps its layout params for the root, while attachToRoot false makes inflate
    // return the root view itself.
    View root = inflater.inflate(R.layout.activity_my_wallet, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWalletBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id set.
    int id;
    missingId: {
      // The lookup order decides which id is named when several are missing: with both
      // btn_withdraw and text_income absent, the block exits at btn_withdraw and that name is
      // reported.
      id = R.id.btn_withdraw;
      MaterialButton btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      TabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.pager_view;
      ViewPager2 pagerView = ViewBindings.findChildViewById(rootView, id);
      if (pagerView == null) {
        break missingId;
      }

      id = R.id.text_balance;
      AppCompatTextView textBalance = ViewBindings.findChildViewById(rootView, id);
      if (textBalance == null) {
        break missingId;
      }

      id = R.id.text_balance_title;
      AppCompatTextView textBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBalanceTitle == null) {
        break missingId;
      }

      id = R.id.text_income;
      AppCompatTextView textIncome = ViewBindings.findChildViewById(rootView, id);
      if (textIncome == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout; the children are passed in field
      // order.
      return new ActivityMyWalletBinding((LinearLayout) rootView, btnWithdraw, layoutTab,
          pagerView, textBalance, textBalanceTitle, textIncome);
    }
    // getResourceName gives a package:type/entry name, so a missing text_income yields a message
    // ending in id/text_income.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
