/*
 * Binds the message list layout, whose root is a SwipeRefreshLayout holding a tips container and a
 * RecyclerView. inflate loads the layout and passes the root to bind. bind finds the two children
 * by id, reuses the root as layoutRefresh and builds the binding. A missing child raises a
 * NullPointerException with its resource name.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;

/**
 * 消息列表
 */
public final class LibsImLayoutConversationMessageListBinding implements ViewBinding {

    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final FrameLayout containerTips;

    /**
     * Same instance as rootView; bind gets it by casting the root, not by lookup.
     */
    @NonNull
    public final SwipeRefreshLayout layoutRefresh;

    @NonNull
    public final RecyclerView listMessage;

    private LibsImLayoutConversationMessageListBinding(
            @NonNull SwipeRefreshLayout rootView,
            @NonNull FrameLayout containerTips,
            @NonNull SwipeRefreshLayout layoutRefresh,
            @NonNull RecyclerView listMessage) {
        this.rootView = rootView;
        this.containerTips = containerTips;
        this.layoutRefresh = layoutRefresh;
        this.listMessage = listMessage;
    }

    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibsImLayoutConversationMessageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibsImLayoutConversationMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching while parent still supplies layout params;
        // attachment happens below only when requested, with a non-null parent.
        View root = inflater.inflate(R.layout.libs_im_layout_conversation_message_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibsImLayoutConversationMessageListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Breaking out of this block skips construction and leaves id on the failed lookup.
        missingId:
        {
            id = R.id.container_tips;
            FrameLayout containerTips = ViewBindings.findChildViewById(rootView, id);
            if (containerTips == null) {
                break missingId;
            }

            // Unlike the two children, the refresh layout is the root, so it is cast. Any other
            // root type throws ClassCastException here, before list_message is checked.
            SwipeRefreshLayout layoutRefresh = (SwipeRefreshLayout) rootView;

            id = R.id.list_message;
            RecyclerView listMessage = ViewBindings.findChildViewById(rootView, id);
            if (listMessage == null) {
                break missingId;
            }

            return new LibsImLayoutConversationMessageListBinding((SwipeRefreshLayout) rootView, containerTips,
                    layoutRefresh, listMessage);
        }
        // id is the last id assigned before the failure. For example, it is R.id.list_message when
        // the tips container exists but the list does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
