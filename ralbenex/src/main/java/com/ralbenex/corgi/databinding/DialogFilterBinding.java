/*
 * Holds direct references to the views of the dialog_filter layout, so callers reach them as
 * fields instead of repeated id lookups. Callers get an instance from an inflate method, which
 * inflates R.layout.dialog_filter and passes the result to bind. They can also call bind directly
 * on a view tree that is already inflated. bind looks up each required id under the root in a
 * fixed order and passes the views to the private constructor only when every lookup succeeds. The
 * first id not found ends the lookup with an exception that names it, and an instance keeps no
 * state beyond these final view references.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;
import com.ralbenex.libs.widget.RangeBarView;
import com.ralbenex.libs.widget.SwitchButton;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Each public field
 * below is final, set once by the constructor, and non-null because bind refuses to build an
 * instance when any lookup returns null.
 */
public final class DialogFilterBinding implements ViewBinding {
  /**
   * The top of the bound tree. bind casts its argument to LinearLayout before storing it here, so
   * a root of any other class fails with ClassCastException at that cast, after all the id lookups
   * have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the root by R.id.age_checked. The other fields ending in Checked are
   * AppCompatTextView too, one for each of the age, body, distance, education, income, industry,
   * role, status and xp groups.
   */
  @NonNull
  public final AppCompatTextView ageChecked;

  /**
   * ConstraintLayout at R.id.age_layout. The body, distance, role and status groups also use
   * ConstraintLayout for their layout fields, while education, income, industry and xp use
   * LinearLayout.
   */
  @NonNull
  public final ConstraintLayout ageLayout;

  /**
   * RangeBarView from the project's widget library, found by R.id.age_range. distanceRange at
   * R.id.distance_range has the same type, and nothing in this class sets its bounds or values.
   */
  @NonNull
  public final RangeBarView ageRange;

  @NonNull
  public final AppCompatTextView ageTitle;

  @NonNull
  public final AppCompatTextView authUserDesc;

  @NonNull
  public final ConstraintLayout authUserLayout;

  /**
   * SwitchButton from the project's widget library, found by R.id.auth_user_switch. filterSwitch
   * shares this type, and nothing here sets its state or listeners.
   */
  @NonNull
  public final SwitchButton authUserSwitch;

  @NonNull
  public final AppCompatTextView authUserTitle;

  @NonNull
  public final AppCompatTextView bodyChecked;

  @NonNull
  public final ConstraintLayout bodyLayout;

  /**
   * RecyclerView found by R.id.body_list. Nothing in this class sets an adapter or layout manager
   * on it or on the other list fields, so whoever uses the binding has to attach them.
   */
  @NonNull
  public final RecyclerView bodyList;

  @NonNull
  public final AppCompatTextView bodyTitle;

  /**
   * Both buttons are MaterialButton, and nothing here attaches click listeners to either, so any
   * handling has to be set on these fields from outside.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final AppCompatTextView distanceChecked;

  @NonNull
  public final ConstraintLayout distanceLayout;

  @NonNull
  public final RangeBarView distanceRange;

  @NonNull
  public final AppCompatTextView distanceTitle;

  @NonNull
  public final AppCompatTextView educationChecked;

  /**
   * AppCompatImageView at R.id.education_indicate. The income, industry, xp and precise-filter
   * groups each have an Indicate field of the same type.
   */
  @NonNull
  public final AppCompatImageView educationIndicate;

  /**
   * Declared as LinearLayout, so the view found at R.id.education_layout must be a LinearLayout or
   * one of its subclasses, otherwise bind throws ClassCastException when it assigns the lookup
   * result.
   */
  @NonNull
  public final LinearLayout educationLayout;

  @NonNull
  public final RecyclerView educationList;

  @NonNull
  public final AppCompatTextView educationTitle;

  /**
   * ConstraintLayout at R.id.education_title_layout. The income, industry and xp groups each pair
   * their LinearLayout with a TitleLayout field of the same type.
   */
  @NonNull
  public final ConstraintLayout educationTitleLayout;

  /**
   * AppCompatTextView at R.id.filter_desc, matching authUserDesc. These two groups are the ones
   * that combine a title, a description and a SwitchButton.
   */
  @NonNull
  public final AppCompatTextView filterDesc;

  @NonNull
  public final ConstraintLayout filterLayout;

  @NonNull
  public final SwitchButton filterSwitch;

  @NonNull
  public final AppCompatTextView filterTitle;

  @NonNull
  public final AppCompatTextView incomeChecked;

  @NonNull
  public final AppCompatImageView incomeIndicate;

  @NonNull
  public final LinearLayout incomeLayout;

  @NonNull
  public final RecyclerView incomeList;

  @NonNull
  public final AppCompatTextView incomeTitle;

  @NonNull
  public final ConstraintLayout incomeTitleLayout;

  @NonNull
  public final AppCompatTextView industryChecked;

  @NonNull
  public final AppCompatImageView industryIndicate;

  @NonNull
  public final LinearLayout industryLayout;

  @NonNull
  public final RecyclerView industryList;

  @NonNull
  public final AppCompatTextView industryTitle;

  @NonNull
  public final ConstraintLayout industryTitleLayout;

  /**
   * NestedScrollView at R.id.layout_scroll. Like every other field it is found by id anywhere
   * below the root, so it does not have to be a direct child of the root.
   */
  @NonNull
  public final NestedScrollView layoutScroll;

  /**
   * The precise-filter group has an indicator, a layout and a title, but no list or Checked text
   * view.
   */
  @NonNull
  public final AppCompatImageView preciseFilterIndicate;

  @NonNull
  public final ConstraintLayout preciseFilterLayout;

  @NonNull
  public final AppCompatTextView preciseFilterTitle;

  @NonNull
  public final AppCompatTextView roleChecked;

  @NonNull
  public final ConstraintLayout roleLayout;

  @NonNull
  public final RecyclerView roleList;

  @NonNull
  public final AppCompatTextView roleTitle;

  @NonNull
  public final AppCompatTextView statusChecked;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final RecyclerView statusList;

  @NonNull
  public final AppCompatTextView statusTitle;

  @NonNull
  public final AppCompatTextView xpChecked;

  @NonNull
  public final AppCompatImageView xpIndicate;

  @NonNull
  public final LinearLayout xpLayout;

  @NonNull
  public final RecyclerView xpList;

  @NonNull
  public final AppCompatTextView xpTitle;

  /**
   * The last field, matching the last id that bind checks. A new field also needs a constructor
   * parameter, an assignment, and a lookup in bind whose variable is passed at the matching
   * position in the constructor call.
   */
  @NonNull
  public final ConstraintLayout xpTitleLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Parameters follow the field order, which is alphabetical by field name. Many parameters share
   * a type, so swapping two of them in the call from bind would still compile but would bind the
   * wrong views.
   */
  private DialogFilterBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView ageChecked,
      @NonNull ConstraintLayout ageLayout, @NonNull RangeBarView ageRange,
      @NonNull AppCompatTextView ageTitle, @NonNull AppCompatTextView authUserDesc,
      @NonNull ConstraintLayout authUserLayout, @NonNull SwitchButton authUserSwitch,
      @NonNull AppCompatTextView authUserTitle, @NonNull AppCompatTextView bodyChecked,
      @NonNull ConstraintLayout bodyLayout, @NonNull RecyclerView bodyList,
      @NonNull AppCompatTextView bodyTitle, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnConfirm, @NonNull AppCompatTextView distanceChecked,
      @NonNull ConstraintLayout distanceLayout, @NonNull RangeBarView distanceRange,
      @NonNull AppCompatTextView distanceTitle, @NonNull AppCompatTextView educationChecked,
      @NonNull AppCompatImageView educationIndicate, @NonNull LinearLayout educationLayout,
      @NonNull RecyclerView educationList, @NonNull AppCompatTextView educationTitle,
      @NonNull ConstraintLayout educationTitleLayout, @NonNull AppCompatTextView filterDesc,
      @NonNull ConstraintLayout filterLayout, @NonNull SwitchButton filterSwitch,
      @NonNull AppCompatTextView filterTitle, @NonNull AppCompatTextView incomeChecked,
      @NonNull AppCompatImageView incomeIndicate, @NonNull LinearLayout incomeLayout,
      @NonNull RecyclerView incomeList, @NonNull AppCompatTextView incomeTitle,
      @NonNull ConstraintLayout incomeTitleLayout, @NonNull AppCompatTextView industryChecked,
      @NonNull AppCompatImageView industryIndicate, @NonNull LinearLayout industryLayout,
      @NonNull RecyclerView industryList, @NonNull AppCompatTextView industryTitle,
      @NonNull ConstraintLayout industryTitleLayout, @NonNull NestedScrollView layoutScroll,
      @NonNull AppCompatImageView preciseFilterIndicate,
      @NonNull ConstraintLayout preciseFilterLayout,
      @NonNull AppCompatTextView preciseFilterTitle, @NonNull AppCompatTextView roleChecked,
      @NonNull ConstraintLayout roleLayout, @NonNull RecyclerView roleList,
      @NonNull AppCompatTextView roleTitle, @NonNull AppCompatTextView statusChecked,
      @NonNull ConstraintLayout statusLayout, @NonNull RecyclerView statusList,
      @NonNull AppCompatTextView statusTitle, @NonNull AppCompatTextView xpChecked,
      @NonNull AppCompatImageView xpIndicate, @NonNull LinearLayout xpLayout,
      @NonNull RecyclerView xpList, @NonNull AppCompatTextView xpTitle,
      @NonNull ConstraintLayout xpTitleLayout) {
    // Plain assignments with no checks of their own. The non-null contract of each field depends
    // on bind having tested every lookup result first.
    this.rootView = rootView;
    this.ageChecked = ageChecked;
    this.ageLayout = ageLayout;
    this.ageRange = ageRange;
    this.ageTitle = ageTitle;
    this.authUserDesc = authUserDesc;
    this.authUserLayout = authUserLayout;
    this.authUserSwitch = authUserSwitch;
    this.authUserTitle = authUserTitle;
    this.bodyChecked = bodyChecked;
    this.bodyLayout = bodyLayout;
    this.bodyList = bodyList;
    this.bodyTitle = bodyTitle;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.distanceChecked = distanceChecked;
    this.distanceLayout = distanceLayout;
    this.distanceRange = distanceRange;
    this.distanceTitle = distanceTitle;
    this.educationChecked = educationChecked;
    this.educationIndicate = educationIndicate;
    this.educationLayout = educationLayout;
    this.educationList = educationList;
    this.educationTitle = educationTitle;
    this.educationTitleLayout = educationTitleLayout;
    this.filterDesc = filterDesc;
    this.filterLayout = filterLayout;
    this.filterSwitch = filterSwitch;
    this.filterTitle = filterTitle;
    this.incomeChecked = incomeChecked;
    this.incomeIndicate = incomeIndicate;
    this.incomeLayout = incomeLayout;
    this.incomeList = incomeList;
    this.incomeTitle = incomeTitle;
    this.incomeTitleLayout = incomeTitleLayout;
    this.industryChecked = industryChecked;
    this.industryIndicate = industryIndicate;
    this.industryLayout = industryLayout;
    this.industryList = industryList;
    this.industryTitle = industryTitle;
    this.industryTitleLayout = industryTitleLayout;
    this.layoutScroll = layoutScroll;
    this.preciseFilterIndicate = preciseFilterIndicate;
    this.preciseFilterLayout = preciseFilterLayout;
    this.preciseFilterTitle = preciseFilterTitle;
    this.roleChecked = roleChecked;
    this.roleLayout = roleLayout;
    this.roleList = roleList;
    this.roleTitle = roleTitle;
    this.statusChecked = statusChecked;
    this.statusLayout = statusLayout;
    this.statusList = statusList;
    this.statusTitle = statusTitle;
    this.xpChecked = xpChecked;
    this.xpIndicate = xpIndicate;
    this.xpLayout = xpLayout;
    this.xpList = xpList;
    this.xpTitle = xpTitle;
    this.xpTitleLayout = xpTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The root gets no layout params from a
    // container and is not attached anywhere, so the caller has to place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. LayoutInflater then returns the layout's
    // own root and uses parent, if given, only to build its layout params. Letting the inflater
    // attach would make it return parent instead, and bind would then look for the ids under the
    // wrong view.
    View root = inflater.inflate(R.layout.dialog_filter, parent, false);
    if (attachToParent) {
      // The view is added before bind runs. If a required id is missing, the exception is thrown
      // while root is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view for the error.
    int id;
    // A labeled block rather than a chain of nested ifs. Each found view becomes a typed local,
    // and a break skips the return, so control drops to the error path after the block.
    missingId: {
      // id is written before every lookup so that, on a break, it still holds the id that failed.
      // For example, if age_layout is absent, id equals R.id.age_layout when control leaves the
      // block, and age_range and every later id are never searched.
      id = R.id.age_checked;
      // The generic result is assigned to the declared type. If a view of another class sits at
      // this id, bind throws ClassCastException here instead of reporting the view as missing.
      AppCompatTextView ageChecked = ViewBindings.findChildViewById(rootView, id);
      if (ageChecked == null) {
        break missingId;
      }

      id = R.id.age_layout;
      ConstraintLayout ageLayout = ViewBindings.findChildViewById(rootView, id);
      if (ageLayout == null) {
        break missingId;
      }

      id = R.id.age_range;
      RangeBarView ageRange = ViewBindings.findChildViewById(rootView, id);
      if (ageRange == null) {
        break missingId;
      }

      id = R.id.age_title;
      AppCompatTextView ageTitle = ViewBindings.findChildViewById(rootView, id);
      if (ageTitle == null) {
        break missingId;
      }

      id = R.id.auth_user_desc;
      AppCompatTextView authUserDesc = ViewBindings.findChildViewById(rootView, id);
      if (authUserDesc == null) {
        break missingId;
      }

      id = R.id.auth_user_layout;
      ConstraintLayout authUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (authUserLayout == null) {
        break missingId;
      }

      id = R.id.auth_user_switch;
      SwitchButton authUserSwitch = ViewBindings.findChildViewById(rootView, id);
      if (authUserSwitch == null) {
        break missingId;
      }

      id = R.id.auth_user_title;
      AppCompatTextView authUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (authUserTitle == null) {
        break missingId;
      }

      id = R.id.body_checked;
      AppCompatTextView bodyChecked = ViewBindings.findChildViewById(rootView, id);
      if (bodyChecked == null) {
        break missingId;
      }

      id = R.id.body_layout;
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.body_list;
      RecyclerView bodyList = ViewBindings.findChildViewById(rootView, id);
      if (bodyList == null) {
        break missingId;
      }

      id = R.id.body_title;
      AppCompatTextView bodyTitle = ViewBindings.findChildViewById(rootView, id);
      if (bodyTitle == null) {
        break missingId;
      }

      // The buttons are checked like every other view, so a layout without btn_cancel or
      // btn_confirm cannot be bound at all.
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

      id = R.id.distance_checked;
      AppCompatTextView distanceChecked = ViewBindings.findChildViewById(rootView, id);
      if (distanceChecked == null) {
        break missingId;
      }

      id = R.id.distance_layout;
      ConstraintLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distance_range;
      RangeBarView distanceRange = ViewBindings.findChildViewById(rootView, id);
      if (distanceRange == null) {
        break missingId;
      }

      id = R.id.distance_title;
      AppCompatTextView distanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.education_checked;
      AppCompatTextView educationChecked = ViewBindings.findChildViewById(rootView, id);
      if (educationChecked == null) {
        break missingId;
      }

      id = R.id.education_indicate;
      AppCompatImageView educationIndicate = ViewBindings.findChildViewById(rootView, id);
      if (educationIndicate == null) {
        break missingId;
      }

      id = R.id.education_layout;
      LinearLayout educationLayout = ViewBindings.findChildViewById(rootView, id);
      if (educationLayout == null) {
        break missingId;
      }

      id = R.id.education_list;
      RecyclerView educationList = ViewBindings.findChildViewById(rootView, id);
      if (educationList == null) {
        break missingId;
      }

      id = R.id.education_title;
      AppCompatTextView educationTitle = ViewBindings.findChildViewById(rootView, id);
      if (educationTitle == null) {
        break missingId;
      }

      id = R.id.education_title_layout;
      ConstraintLayout educationTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (educationTitleLayout == null) {
        break missingId;
      }

      id = R.id.filter_desc;
      AppCompatTextView filterDesc = ViewBindings.findChildViewById(rootView, id);
      if (filterDesc == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      ConstraintLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_switch;
      SwitchButton filterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (filterSwitch == null) {
        break missingId;
      }

      id = R.id.filter_title;
      AppCompatTextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.income_checked;
      AppCompatTextView incomeChecked = ViewBindings.findChildViewById(rootView, id);
      if (incomeChecked == null) {
        break missingId;
      }

      id = R.id.income_indicate;
      AppCompatImageView incomeIndicate = ViewBindings.findChildViewById(rootView, id);
      if (incomeIndicate == null) {
        break missingId;
      }

      id = R.id.income_layout;
      LinearLayout incomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomeLayout == null) {
        break missingId;
      }

      id = R.id.income_list;
      RecyclerView incomeList = ViewBindings.findChildViewById(rootView, id);
      if (incomeList == null) {
        break missingId;
      }

      id = R.id.income_title;
      AppCompatTextView incomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (incomeTitle == null) {
        break missingId;
      }

      id = R.id.income_title_layout;
      ConstraintLayout incomeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomeTitleLayout == null) {
        break missingId;
      }

      id = R.id.industry_checked;
      AppCompatTextView industryChecked = ViewBindings.findChildViewById(rootView, id);
      if (industryChecked == null) {
        break missingId;
      }

      id = R.id.industry_indicate;
      AppCompatImageView industryIndicate = ViewBindings.findChildViewById(rootView, id);
      if (industryIndicate == null) {
        break missingId;
      }

      id = R.id.industry_layout;
      LinearLayout industryLayout = ViewBindings.findChildViewById(rootView, id);
      if (industryLayout == null) {
        break missingId;
      }

      id = R.id.industry_list;
      RecyclerView industryList = ViewBindings.findChildViewById(rootView, id);
      if (industryList == null) {
        break missingId;
      }

      id = R.id.industry_title;
      AppCompatTextView industryTitle = ViewBindings.findChildViewById(rootView, id);
      if (industryTitle == null) {
        break missingId;
      }

      id = R.id.industry_title_layout;
      ConstraintLayout industryTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (industryTitleLayout == null) {
        break missingId;
      }

      // The lookups run in the same alphabetical order as the fields. When several ids are absent,
      // the one reported is the earliest in that order, not the first one in the layout file.
      id = R.id.layout_scroll;
      NestedScrollView layoutScroll = ViewBindings.findChildViewById(rootView, id);
      if (layoutScroll == null) {
        break missingId;
      }

      id = R.id.precise_filter_indicate;
      AppCompatImageView preciseFilterIndicate = ViewBindings.findChildViewById(rootView, id);
      if (preciseFilterIndicate == null) {
        break missingId;
      }

      id = R.id.precise_filter_layout;
      ConstraintLayout preciseFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (preciseFilterLayout == null) {
        break missingId;
      }

      id = R.id.precise_filter_title;
      AppCompatTextView preciseFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (preciseFilterTitle == null) {
        break missingId;
      }

      id = R.id.role_checked;
      AppCompatTextView roleChecked = ViewBindings.findChildViewById(rootView, id);
      if (roleChecked == null) {
        break missingId;
      }

      id = R.id.role_layout;
      ConstraintLayout roleLayout = ViewBindings.findChildViewById(rootView, id);
      if (roleLayout == null) {
        break missingId;
      }

      id = R.id.role_list;
      RecyclerView roleList = ViewBindings.findChildViewById(rootView, id);
      if (roleList == null) {
        break missingId;
      }

      id = R.id.role_title;
      AppCompatTextView roleTitle = ViewBindings.findChildViewById(rootView, id);
      if (roleTitle == null) {
        break missingId;
      }

      id = R.id.status_checked;
      AppCompatTextView statusChecked = ViewBindings.findChildViewById(rootView, id);
      if (statusChecked == null) {
        break missingId;
      }

      id = R.id.status_layout;
      ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.status_list;
      RecyclerView statusList = ViewBindings.findChildViewById(rootView, id);
      if (statusList == null) {
        break missingId;
      }

      id = R.id.status_title;
      AppCompatTextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.xp_checked;
      AppCompatTextView xpChecked = ViewBindings.findChildViewById(rootView, id);
      if (xpChecked == null) {
        break missingId;
      }

      id = R.id.xp_indicate;
      AppCompatImageView xpIndicate = ViewBindings.findChildViewById(rootView, id);
      if (xpIndicate == null) {
        break missingId;
      }

      id = R.id.xp_layout;
      LinearLayout xpLayout = ViewBindings.findChildViewById(rootView, id);
      if (xpLayout == null) {
        break missingId;
      }

      id = R.id.xp_list;
      RecyclerView xpList = ViewBindings.findChildViewById(rootView, id);
      if (xpList == null) {
        break missingId;
      }

      id = R.id.xp_title;
      AppCompatTextView xpTitle = ViewBindings.findChildViewById(rootView, id);
      if (xpTitle == null) {
        break missingId;
      }

      id = R.id.xp_title_layout;
      ConstraintLayout xpTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (xpTitleLayout == null) {
        break missingId;
      }

      // Reached only when all 58 lookups returned non-null views. The arguments are listed in
      // constructor order, and the cast of rootView is the last check that can fail.
      return new DialogFilterBinding((LinearLayout) rootView, ageChecked, ageLayout, ageRange,
          ageTitle, authUserDesc, authUserLayout, authUserSwitch, authUserTitle, bodyChecked,
          bodyLayout, bodyList, bodyTitle, btnCancel, btnConfirm, distanceChecked, distanceLayout,
          distanceRange, distanceTitle, educationChecked, educationIndicate, educationLayout,
          educationList, educationTitle, educationTitleLayout, filterDesc, filterLayout,
          filterSwitch, filterTitle, incomeChecked, incomeIndicate, incomeLayout, incomeList,
          incomeTitle, incomeTitleLayout, industryChecked, industryIndicate, industryLayout,
          industryList, industryTitle, industryTitleLayout, layoutScroll, preciseFilterIndicate,
          preciseFilterLayout, preciseFilterTitle, roleChecked, roleLayout, roleList, roleTitle,
          statusChecked, statusLayout, statusList, statusTitle, xpChecked, xpIndicate, xpLayout,
          xpList, xpTitle, xpTitleLayout);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry. For
    // example, when the xp_list lookup fails, the name ends in id/xp_list, which points to the id
    // that has to be present under the root.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException even though nothing was dereferenced, so callers have to
    // catch that type to handle a missing view. Only the first missing id appears in the message,
    // even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
