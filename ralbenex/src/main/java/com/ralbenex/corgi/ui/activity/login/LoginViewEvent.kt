/*
 * Closed set of results: loading and content toggles, a toast text, and success or failure
 * outcomes. The failure variants carry a message string.
 */
package com.ralbenex.corgi.ui.activity.login

sealed class LoginViewEvent {

    object ShowLoading : LoginViewEvent()
    object ShowContent : LoginViewEvent()

    data class Toast(val message: String) : LoginViewEvent()

    object SendSmsCodeSuccess : LoginViewEvent()
    object LoginSuccess : LoginViewEvent()
    object LoginQuickSuccess : LoginViewEvent()
    data class LoginFailure(val message: String) : LoginViewEvent()
    data class LoginQuickFailure(val message: String) : LoginViewEvent()
    object GetInfoSuccess : LoginViewEvent()
}
