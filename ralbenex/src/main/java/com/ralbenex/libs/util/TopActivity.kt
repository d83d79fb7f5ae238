package com.ralbenex.libs.util

import android.app.Activity

/**
 * 栈顶 Activity（函数形式）
 */
fun getTopActivity(): Activity = topActivity
