/*
 * Routes log calls through the shared Logger settings: isLoggable filters by priority and tag,
 * ASSERT goes to the printer's logWtf, and other levels go to log. TAG derives the caller's class
 * name from the current stack.
 */
package com.ralbenex.libs.util.logger

import android.util.Log
import com.ralbenex.libs.util.isAppDebug

/**
 * 日志输出
 */
interface LoggerPrinter {
    fun log(level: LogLevel, tag: String, message: String, thr: Throwable?)

    fun logWtf(tag: String, message: String, thr: Throwable?)
}

/**
 * 直接输出到 android.util.Log
 */
class SimpleLoggerPrinter : LoggerPrinter {
    override fun log(level: LogLevel, tag: String, message: String, thr: Throwable?) {
        // The stack trace is appended after a newline, since Log.println takes no Throwable.
        Log.println(level.value, tag, if (thr == null) message else message + "\n" + Log.getStackTraceString(thr))
    }

    override fun logWtf(tag: String, message: String, thr: Throwable?) {
        Log.wtf(tag, message, thr)
    }
}

/**
 * 设置日志输出方式；[isLoggable] 为 false 时不输出任何日志
 */
fun initLogger(isLoggable: Boolean = isAppDebug, printer: LoggerPrinter = SimpleLoggerPrinter()) {
    // The flag is captured once, so the filter ignores priority and tag.
    Logger.isLoggable = { _, _ -> isLoggable }
    Logger.printer = printer
}

/**
 * 默认只在可调试包中输出
 */
@Suppress("UNUSED_PARAMETER")
fun isLoggableDefault(priority: Int, tag: String?): Boolean = try {
    // Any exception from reading isAppDebug is treated as not loggable.
    isAppDebug
} catch (e: Exception) {
    false
}

/**
 * 调用栈中第一个非日志框架类的简单类名
 */
val TAG: String
    get() = Thread.currentThread().stackTrace.firstOrNull { !it.isIgnorable }?.simpleClassName ?: "Logger"

fun log(level: LogLevel, tag: String, message: String, thr: Throwable?) {
    if (!Logger.isLoggable(level.value, tag)) return
    if (level == LogLevel.ASSERT) Logger.printer.logWtf(tag, message, thr)
    else Logger.printer.log(level, tag, message, thr)
}

/**
 * 以调用处的类名为 tag 输出一条 DEBUG 日志
 */
fun log(message: String) = log(LogLevel.DEBUG, TAG, message, null)

/**
 * Returns the receiver, so it can sit inside an expression; null logs as the text null.
 */
fun Any?.logd(tag: String = TAG): Any? = apply { log(LogLevel.DEBUG, tag, toString(), null) }
