/*
 * Abstract callback with one success hook and one taking a failure message.
 */
package com.fendetra.commonmodule.util

abstract class LiaoCallBack {
    abstract fun success()
    abstract fun fail(msg:String)
}
