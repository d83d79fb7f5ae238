/*
 * Defines the contract for building one banner page's view from its position and typed data.
 */
package com.fendetra.corgi.adapter;

import android.content.Context;
import android.view.View;

import com.fendetra.corgi.widget.LMBanners;

public interface LBaseAdapter<T> {

    View getView(LMBanners banners, Context context, int position, T data);
}
