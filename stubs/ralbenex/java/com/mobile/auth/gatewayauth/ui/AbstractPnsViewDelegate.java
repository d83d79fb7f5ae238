// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth): wires up the views of a
// custom sign-in page layout. The page is never shown here, so onViewCreated is never called.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /** Looks the id up in the page's view; null while no page is shown. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }
}
