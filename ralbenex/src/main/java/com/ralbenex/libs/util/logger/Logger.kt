/*
 * Holds global logging settings: the active printer and a predicate deciding what is loggable.
 */
package com.ralbenex.libs.util.logger

interface Logger {

    companion object {
        var printer: LoggerPrinter = SimpleLoggerPrinter()

        /**自定义日志可打印的逻辑，默认为[isLoggableDefault]*/
        var isLoggable: (priority: Int, tag: String?) -> Boolean = ::isLoggableDefault
    }

    /**
     * Implementers may override this tag.
     */
    val loggerTag: String get() = TAG
}
