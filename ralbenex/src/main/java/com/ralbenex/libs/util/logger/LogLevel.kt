/*
 * Wraps a log priority as an inline value class.
 */
package com.ralbenex.libs.util.logger

/**
 * [com.orhanobut.logger.Logger.VERBOSE]
 * [com.orhanobut.logger.Logger.DEBUG]
 * [com.orhanobut.logger.Logger.INFO]
 * [com.orhanobut.logger.Logger.WARN]
 * [com.orhanobut.logger.Logger.ERROR]
 * [com.orhanobut.logger.Logger.ASSERT]
 */
@JvmInline
value class LogLevel(val value: Int) {
    companion object {
        /**
         * The numbers rise from VERBOSE to ASSERT in the order of the priorities linked above.
         */
        val VERBOSE = LogLevel(2)
        val DEBUG = LogLevel(3)
        val INFO = LogLevel(4)
        val WARN = LogLevel(5)
        val ERROR = LogLevel(6)
        val ASSERT = LogLevel(7)
    }
}
