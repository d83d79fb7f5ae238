// Stand-in for FancyShowCaseView's OnViewInflateListener: told when the custom guide view is inflated.
package me.toptas.fancyshowcase.listener;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
