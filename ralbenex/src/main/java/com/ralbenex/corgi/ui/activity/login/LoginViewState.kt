/*
 * Immutable snapshot of the login form fields.
 */
package com.ralbenex.corgi.ui.activity.login

data class LoginViewState(
    val phoneNo: String = "",
    val phoneNoCode: String = "",
    val phoneNoMaxLength: Int = 11,
    val smsCode: String = ""
) {
    /**
     * Recomputed on each read. With max 11, a phone of length 11 and a code of length 4 give true;
     * a phone of length 10 gives false.
     */
    val isLoginEnable: Boolean get() = phoneNo.length >= phoneNoMaxLength && smsCode.length >= 4
}
