// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth): taps on the sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
