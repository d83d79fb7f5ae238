/*
 * Closed set of actions. The data subclasses carry a new field value or a token, and the objects
 * are commands with no payload, so a `when` over them can be exhaustive.
 */
package com.ralbenex.corgi.ui.activity.login

sealed class LoginViewAction {

    data class UpdatePhoneNo(val phoneNo: String) : LoginViewAction()
    data class UpdateSmsCode(val smsCode: String) : LoginViewAction()
    data class UpdatePhoneNoCode(val code: String) : LoginViewAction()
    data class UpdatePhoneNoMaxLength(val maxLength: Int) : LoginViewAction()

    object SendSmsCode : LoginViewAction()
    object Login : LoginViewAction()
    data class LoginByQuick(val token: String) : LoginViewAction()
    object GetInfo : LoginViewAction()
}
