/*
 * Message status callback: onProgress is optional, while onError and onSuccess must be
 * implemented.
 */
package com.ralbenex.libs.im.interfaces

interface IMessageStatusCallback<MSG> {
    fun onProgress(progress: Int, status: String) {
    }

    fun onError(code: Int, message: String)

    fun onSuccess(value: MSG?)
}
