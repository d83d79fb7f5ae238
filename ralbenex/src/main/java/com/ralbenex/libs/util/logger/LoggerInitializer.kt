/*
 * Runs at app startup through androidx.startup to route logging through the Orhanobut logger. It
 * registers an AndroidLogAdapter tagged with the app label, then calls initLogger with a printer
 * that forwards each message by level.
 */
package com.ralbenex.libs.util.logger

import android.content.Context
import androidx.startup.Initializer
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.PrettyFormatStrategy
import com.ralbenex.libs.util.AppInitializer
import com.ralbenex.libs.util.application
import com.orhanobut.logger.Logger as OrhanobutLogger

/**
 * 日志模块初始化
 */
class LoggerInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        val strategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false) // 是否显示线程信息
            .methodCount(0) // 打印多少条
            .methodOffset(0) // 打印的起始位置
            .tag(application.applicationInfo.loadLabel(application.packageManager).toString()) // 默认只能设置一个全局的标签，可以集成动态设置
            .build()

        OrhanobutLogger.addLogAdapter(object : AndroidLogAdapter(strategy) {
            // This adapter never writes output, since it rejects every priority.
            override fun isLoggable(priority: Int, tag: String?): Boolean = false
        })

        initLogger(false, object : LoggerPrinter {
            override fun log(level: LogLevel, tag: String, message: String, thr: Throwable?) {
                // ASSERT has no branch and its messages are dropped; tag and thr are ignored.
                when (level) {
                    LogLevel.VERBOSE -> OrhanobutLogger.v(message)
                    LogLevel.DEBUG -> OrhanobutLogger.d(message)
                    LogLevel.INFO -> OrhanobutLogger.i(message)
                    LogLevel.WARN -> OrhanobutLogger.w(message)
                    LogLevel.ERROR -> OrhanobutLogger.e(message)
                }
            }

            override fun logWtf(tag: String, message: String, thr: Throwable?) {
                // Only the message is passed on, without the tag or throwable.
                OrhanobutLogger.wtf(message)
            }

        })
    }

    /**
     * create reads application, so AppInitializer must run first.
     */
    override fun dependencies() = listOf(AppInitializer::class.java)
}
