package com.ralbenex.corgi.module.basic.extensions

import com.ralbenex.libs.util.getMetaData

//获取渠道名称
val channel: String get() = getMetaData("CHANNEL_NAME")
//获取小米备用包名
val miPackageName: String get() = getMetaData("MI_PACKAGE_NAME")
