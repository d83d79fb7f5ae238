/*
 * Converts between app user ids and chat user names by a leading "u": "42" becomes "u42", an id
 * already starting with u is kept, and toAppUserId strips one u. It also recognises the admin and
 * helper accounts by exact string match and reads message attributes with defaults.
 */
package com.ralbenex.service.easemob.extensions

import com.hyphenate.chat.EMMessage

/**
 * App 用户 id 与 IM 用户名的前缀
 */
private const val IM_USER_PREFIX = "u"

/**
 * These are exact, case-sensitive ids; "Admin" is not an admin.
 */
private const val ADMIN = "admin"
private const val CORGI_HELPER = "corgihelper"
private const val CORGI_MATCH_HELPER = "corgimatchhelper"
private const val DATE_HELPER = "datehelper"

/**
 * App 用户 id 转为 IM 用户名，已是 IM 用户名的保持不变
 */
fun String.toImUserId(): String = if (startsWith(IM_USER_PREFIX)) this else IM_USER_PREFIX + this

/**
 * The plain-function twins need their own JVM names because each would otherwise compile to the
 * same static method taking one String as its extension.
 */
@JvmName("toImUserIdOf")
fun toImUserId(userId: String): String = userId.toImUserId()

/**
 * IM 用户名转回 App 用户 id
 */
fun String.toAppUserId(): String = removePrefix(IM_USER_PREFIX)

/**
 * 系统管理员账号
 */
fun String.isAdmin(): Boolean = this == ADMIN

fun String.isCorgiHelper(): Boolean = this == CORGI_HELPER

@JvmName("isCorgiHelperOf")
fun isCorgiHelper(conversationId: String): Boolean = conversationId.isCorgiHelper()

fun String.isCorgiMatchHelper(): Boolean = this == CORGI_MATCH_HELPER

@JvmName("isCorgiMatchHelperOf")
fun isCorgiMatchHelper(conversationId: String): Boolean = conversationId.isCorgiMatchHelper()

fun String.isDateHelper(): Boolean = this == DATE_HELPER

/**
 * 消息扩展属性，没有时取默认值
 */
fun EMMessage.stringAttr(key: String, default: String = ""): String = getStringAttribute(key, default) ?: default

fun EMMessage.intAttr(key: String, default: Int = 0): Int = getIntAttribute(key, default)

fun EMMessage.boolAttr(key: String, default: Boolean = false): Boolean = getBooleanAttribute(key, default)
