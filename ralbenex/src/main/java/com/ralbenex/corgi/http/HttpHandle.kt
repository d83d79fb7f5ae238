/*
 * Callback the host supplies to react when the login has expired.
 */
package com.ralbenex.corgi.http

interface HttpHandle {

    fun handleLoginExpired()

}
