/*
 * Provides stack-frame helpers for picking a log tag, with Java-friendly names for each.
 */
package com.ralbenex.libs.util.logger

/**
 * 日志框架自身及线程调用栈的帧，取 tag 时跳过
 */
val StackTraceElement.isIgnorable: Boolean
    /**
     * Frames from the logger package and the thread and VM stack calls at the top of
     * Thread.getStackTrace are skipped, so the first frame left is the caller.
     */
    @JvmName("isIgnorableProperty")
    get() = className.startsWith("com.ralbenex.libs.util.logger.") ||
            className.startsWith("java.lang.Thread") ||
            className.startsWith("dalvik.system.VMStack")

fun StackTraceElement.isIgnorable(): Boolean = isIgnorable

@JvmName("isIgnorableOf")
fun isIgnorable(element: StackTraceElement): Boolean = element.isIgnorable

/**
 * 不含包名和内部类部分的类名
 */
val StackTraceElement.simpleClassName: String
    get() = className.substringAfterLast('.').substringBefore('$')

@JvmName("simpleClassNameOf")
fun StackTraceElement.getSimpleClassName(): String = simpleClassName

@JvmName("simpleClassNameOfElement")
fun getSimpleClassName(element: StackTraceElement): String = element.simpleClassName
