/*
 * Holds typed references to the views of the withdraw screen layout, so callers do not have to
 * repeat id lookups. Either inflate overload builds the view tree from R.layout.activity_withdraw
 * and hands it to bind. bind can also be called directly on a tree that is already inflated. It
 * resolves each required child by id and passes them all to the private constructor. Because bind
 * constructs the object only after all twenty lookups succeed, every field is final and none is
 * null. Lookups run in a fixed order and stop at the first absent id, which is reported by name in
 * a NullPointerException.
 */
package com.ralbenex.corgi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.corgi.R;

/**
 * The private constructor means instances come only from bind, either directly or through inflate,
 * and getRoot exposes the top-level layout to ViewBinding users.
 */
public final class ActivityWithdrawBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is typed ConstraintLayout because bind casts
     * the supplied root to that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnWithdraw;

    @NonNull
    public final AppCompatEditText inputWithdrawAmount;

    /**
     * The views with these two ids must be ConstraintLayout instances, otherwise the typed
     * assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout layoutWithdrawOrder;

    @NonNull
    public final ConstraintLayout layoutWithdrawSubmit;

    /**
     * lineView and lineWithdrawAmount are bound as plain View, so only View methods are available
     * on them without a cast.
     */
    @NonNull
    public final View lineView;

    @NonNull
    public final View lineWithdrawAmount;

    @NonNull
    public final TextView textWechatNo;

    @NonNull
    public final TextView textWechatNoCopy;

    @NonNull
    public final TextView textWechatNoTitle;

    @NonNull
    public final TextView textWithdrawAmount;

    /**
     * Four of the amount and balance labels are typed AppCompatTextView while the other labels are
     * plain TextView; if a tag in the layout changes, the declared type here and in bind must
     * still match it.
     */
    @NonNull
    public final AppCompatTextView textWithdrawAmountDesc;

    @NonNull
    public final AppCompatTextView textWithdrawAmountTitle;

    @NonNull
    public final AppCompatTextView textWithdrawAmountUnit;

    @NonNull
    public final AppCompatTextView textWithdrawBalanceDesc;

    @NonNull
    public final TextView textWithdrawCode;

    @NonNull
    public final TextView textWithdrawCodeCopy;

    @NonNull
    public final TextView textWithdrawCodeTitle;

    @NonNull
    public final TextView textWithdrawInProgress;

    @NonNull
    public final TextView textWithdrawSubmitTime;

    @NonNull
    public final TextView textWithdrawTips;

    /**
     * Only stores references; bind, its sole caller, has already checked every argument for null.
     */
    private ActivityWithdrawBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnWithdraw,
            @NonNull AppCompatEditText inputWithdrawAmount, @NonNull ConstraintLayout layoutWithdrawOrder,
            @NonNull ConstraintLayout layoutWithdrawSubmit, @NonNull View lineView,
            @NonNull View lineWithdrawAmount, @NonNull TextView textWechatNo,
            @NonNull TextView textWechatNoCopy, @NonNull TextView textWechatNoTitle,
            @NonNull TextView textWithdrawAmount, @NonNull AppCompatTextView textWithdrawAmountDesc,
            @NonNull AppCompatTextView textWithdrawAmountTitle, @NonNull AppCompatTextView textWithdrawAmountUnit,
            @NonNull AppCompatTextView textWithdrawBalanceDesc, @NonNull TextView textWithdrawCode,
            @NonNull TextView textWithdrawCodeCopy, @NonNull TextView textWithdrawCodeTitle,
            @NonNull TextView textWithdrawInProgress, @NonNull TextView textWithdrawSubmitTime,
            @NonNull TextView textWithdrawTips) {
        this.rootView = rootView;
        this.btnWithdraw = btnWithdraw;
        this.inputWithdrawAmount = inputWithdrawAmount;
        this.layoutWithdrawOrder = layoutWithdrawOrder;
        this.layoutWithdrawSubmit = layoutWithdrawSubmit;
        this.lineView = lineView;
        this.lineWithdrawAmount = lineWithdrawAmount;
        this.textWechatNo = textWechatNo;
        this.textWechatNoCopy = textWechatNoCopy;
        this.textWechatNoTitle = textWechatNoTitle;
        this.textWithdrawAmount = textWithdrawAmount;
        this.textWithdrawAmountDesc = textWithdrawAmountDesc;
        this.textWithdrawAmountTitle = textWithdrawAmountTitle;
        this.textWithdrawAmountUnit = textWithdrawAmountUnit;
        this.textWithdrawBalanceDesc = textWithdrawBalanceDesc;
        this.textWithdrawCode = textWithdrawCode;
        this.textWithdrawCodeCopy = textWithdrawCodeCopy;
        this.textWithdrawCodeTitle = textWithdrawCodeTitle;
        this.textWithdrawInProgress = textWithdrawInProgress;
        this.textWithdrawSubmitTime = textWithdrawSubmitTime;
        this.textWithdrawTips = textWithdrawTips;
    }

    /**
     * Returns the same root instance that was passed to bind, on every call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Has no parent, so the tree gets no parent layout parameters and is never attached; the
     * caller must add getRoot to a window or container itself.
     */
    @NonNull
    public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with attachToParent true and a null
     * parent, the addView call throws a NullPointerException.
     */
    @NonNull
    public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false, so a given parent supplies layout parameters but the
        // inflater returns the layout root instead of the parent; attaching is done explicitly
        // below.
        View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a required child is missing, root is already added
        // to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Resolves the twenty required children in declaration order; rootView must be a
     * ConstraintLayout that contains every id, otherwise a NullPointerException or
     * ClassCastException results.
     */
    @NonNull
    public static ActivityWithdrawBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed.
        int id;
        // Each failed lookup breaks out of this block to the error path; the block can never fall
        // through, because it ends in a return.
        missingId: {
            id = R.id.btn_withdraw;
            MaterialButton btnWithdraw = ViewBindings.findChildViewById(rootView, id);
            if (btnWithdraw == null) {
                break missingId;
            }

            id = R.id.input_withdraw_amount;
            AppCompatEditText inputWithdrawAmount = ViewBindings.findChildViewById(rootView, id);
            if (inputWithdrawAmount == null) {
                break missingId;
            }

            id = R.id.layout_withdraw_order;
            ConstraintLayout layoutWithdrawOrder = ViewBindings.findChildViewById(rootView, id);
            if (layoutWithdrawOrder == null) {
                break missingId;
            }

            id = R.id.layout_withdraw_submit;
            ConstraintLayout layoutWithdrawSubmit = ViewBindings.findChildViewById(rootView, id);
            if (layoutWithdrawSubmit == null) {
                break missingId;
            }

            id = R.id.line_view;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.line_withdraw_amount;
            View lineWithdrawAmount = ViewBindings.findChildViewById(rootView, id);
            if (lineWithdrawAmount == null) {
                break missingId;
            }

            id = R.id.text_wechat_no;
            TextView textWechatNo = ViewBindings.findChildViewById(rootView, id);
            if (textWechatNo == null) {
                break missingId;
            }

            id = R.id.text_wechat_no_copy;
            TextView textWechatNoCopy = ViewBindings.findChildViewById(rootView, id);
            if (textWechatNoCopy == null) {
                break missingId;
            }

            id = R.id.text_wechat_no_title;
            TextView textWechatNoTitle = ViewBindings.findChildViewById(rootView, id);
            if (textWechatNoTitle == null) {
                break missingId;
            }

            id = R.id.text_withdraw_amount;
            TextView textWithdrawAmount = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawAmount == null) {
                break missingId;
            }

            id = R.id.text_withdraw_amount_desc;
            AppCompatTextView textWithdrawAmountDesc = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawAmountDesc == null) {
                break missingId;
            }

            id = R.id.text_withdraw_amount_title;
            AppCompatTextView textWithdrawAmountTitle = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawAmountTitle == null) {
                break missingId;
            }

            id = R.id.text_withdraw_amount_unit;
            AppCompatTextView textWithdrawAmountUnit = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawAmountUnit == null) {
                break missingId;
            }

            id = R.id.text_withdraw_balance_desc;
            AppCompatTextView textWithdrawBalanceDesc = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawBalanceDesc == null) {
                break missingId;
            }

            id = R.id.text_withdraw_code;
            TextView textWithdrawCode = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawCode == null) {
                break missingId;
            }

            id = R.id.text_withdraw_code_copy;
            TextView textWithdrawCodeCopy = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawCodeCopy == null) {
                break missingId;
            }

            id = R.id.text_withdraw_code_title;
            TextView textWithdrawCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawCodeTitle == null) {
                break missingId;
            }

            id = R.id.text_withdraw_in_progress;
            TextView textWithdrawInProgress = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawInProgress == null) {
                break missingId;
            }

            id = R.id.text_withdraw_submit_time;
            TextView textWithdrawSubmitTime = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawSubmitTime == null) {
                break missingId;
            }

            id = R.id.text_withdraw_tips;
            TextView textWithdrawTips = ViewBindings.findChildViewById(rootView, id);
            if (textWithdrawTips == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ActivityWithdrawBinding((ConstraintLayout) rootView, btnWithdraw,
                    inputWithdrawAmount, layoutWithdrawOrder, layoutWithdrawSubmit, lineView,
                    lineWithdrawAmount, textWechatNo, textWechatNoCopy, textWechatNoTitle,
                    textWithdrawAmount, textWithdrawAmountDesc, textWithdrawAmountTitle,
                    textWithdrawAmountUnit, textWithdrawBalanceDesc, textWithdrawCode,
                    textWithdrawCodeCopy, textWithdrawCodeTitle, textWithdrawInProgress,
                    textWithdrawSubmitTime, textWithdrawTips);
        }
        // Turns the numeric id into its full resource name so the message names the view instead
        // of a number; for example, if textWechatNo was absent, id still holds R.id.text_wechat_no
        // and the name ends in :id/text_wechat_no.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported because the lookups after it never ran, so
        // several absent views surface one at a time on successive attempts.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
