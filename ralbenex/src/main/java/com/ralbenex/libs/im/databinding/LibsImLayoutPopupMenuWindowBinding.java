/*
 * Binds the popup menu window layout: a LinearLayout root holding a RecyclerView menu list and a
 * title TextView. inflate loads the layout and optionally attaches it. bind finds both children by
 * id before building the binding and throws a NullPointerException naming the first missing id.
 */
package com.ralbenex.libs.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenex.libs.im.R;

/**
 * Instances come only from bind, so listMenu and textTitle are never null in a constructed
 * binding.
 */
public final class LibsImLayoutPopupMenuWindowBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView listMenu;

    @NonNull
    public final TextView textTitle;

    private LibsImLayoutPopupMenuWindowBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView listMenu,
            @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.listMenu = listMenu;
        this.textTitle = textTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LibsImLayoutPopupMenuWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LibsImLayoutPopupMenuWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params here; attachment happens below when requested and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.libs_im_layout_popup_menu_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LibsImLayoutPopupMenuWindowBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed lookup breaks out with id still set, so the code after the block can report
        // which view was absent.
        missingId:
        {
            id = R.id.list_menu;
            RecyclerView listMenu = ViewBindings.findChildViewById(rootView, id);
            if (listMenu == null) {
                break missingId;
            }

            // Reached only if list_menu was found. When both ids are missing, the message names
            // list_menu.
            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both children are found; another root
            // type throws ClassCastException.
            return new LibsImLayoutPopupMenuWindowBinding((LinearLayout) rootView, listMenu, textTitle);
        }
        // Example: with list_menu present and text_title absent, id holds R.id.text_title, and its
        // package:id/text_title name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
