/*
 * Binds the expression panel of the extended input menu to typed fields. inflate loads the layout,
 * optionally adds it to a parent and hands the root to bind. bind finds the indicator, pager and
 * tab views by id and only then calls the private constructor. The root also serves as
 * llFaceContainer, so both fields hold the same LinearLayout. A missing child stops bind with a
 * NullPointerException naming that id, so callers get either a complete binding or none.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;
import com.ralbenex.libs.im.widget.view.expression.ExpressionIndicatorView;
import com.ralbenex.libs.im.widget.view.expression.ExpressionPagerView;
import com.ralbenex.libs.im.widget.view.expression.ExpressionScrollTabView;

/**
 * 扩展菜单-表情
 */
public final class LibsImLayoutConversationInputMenuExtendExpressionBinding implements ViewBinding {

    /**
     * Same object as llFaceContainer; getRoot returns it for callers that only need the top-level
     * view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ExpressionIndicatorView indicatorView;

    @NonNull
    public final LinearLayout llFaceContainer;

    @NonNull
    public final ExpressionPagerView pagerView;

    @NonNull
    public final ExpressionScrollTabView tabView;

    private LibsImLayoutConversationInputMenuExtendExpressionBinding(
            @NonNull LinearLayout rootView,
            @NonNull ExpressionIndicatorView indicatorView,
            @NonNull LinearLayout llFaceContainer,
            @NonNull ExpressionPagerView pagerView,
            @NonNull ExpressionScrollTabView tabView) {
        this.rootView = rootView;
        this.indicatorView = indicatorView;
        this.llFaceContainer = llFaceContainer;
        this.pagerView = pagerView;
        this.tabView = tabView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibsImLayoutConversationInputMenuExtendExpressionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a parent and stays detached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LibsImLayoutConversationInputMenuExtendExpressionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params of the parent's type, while false
        // keeps the inflater from attaching the root. The addView below attaches only on request
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.libs_im_layout_conversation_input_menu_extend_expression, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibsImLayoutConversationInputMenuExtendExpressionBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup stores its id in id before searching, so breaking out of this block leaves
        // id on the first view that was not found.
        missingId:
        {
            id = R.id.indicator_view;
            ExpressionIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorView == null) {
                break missingId;
            }

            // The root itself is the face container, so it is cast rather than looked up among the
            // children. A root that is not a LinearLayout fails here with ClassCastException.
            LinearLayout llFaceContainer = (LinearLayout) rootView;
            id = R.id.pager_view;
            ExpressionPagerView pagerView = ViewBindings.findChildViewById(rootView, id);
            if (pagerView == null) {
                break missingId;
            }

            id = R.id.tab_view;
            ExpressionScrollTabView tabView = ViewBindings.findChildViewById(rootView, id);
            if (tabView == null) {
                break missingId;
            }

            return new LibsImLayoutConversationInputMenuExtendExpressionBinding((LinearLayout) rootView, indicatorView,
                    llFaceContainer, pagerView, tabView);
        }
        // Example: if pager_view is missing, id still holds R.id.pager_view, and getResourceName
        // gives its full package:id/pager_view name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
