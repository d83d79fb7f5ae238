/*
 * TextView helpers read text as a String. Two countdown extensions start a CountDownTimer right
 * away, disable the view while it ticks and re-enable it on finish. They return the running timer
 * and pass cancel to doOnLifecycle on the given owner. chooseBirthday shows a date picker and
 * hands the formatted choice to a callback.
 */
package com.ralbenex.corgi.module.basic.extensions.view

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.ralbenex.libs.util.doOnLifecycle
import com.ralbenex.libs.util.formatDate
import com.ralbenex.libs.util.pattern_yyyyMMdd
import com.ralbenex.libs.util.yearsAgo
import com.ralbenex.libs.widget.SweepView

import kotlin.math.roundToInt

/**
 * TextView.getText() 简写
 */
fun TextView.getTextString(): String = this.text.toString()

/**
 * TextView 内容是否为空
 */
fun TextView.isTextEmpty(): Boolean = this.text.toString().isEmpty()

/**
 * TextView 内容是否不为空
 */
fun TextView.isTextNotEmpty(): Boolean = this.text.toString().isNotEmpty()

/**
 * 开始倒数计时
 * @param secondInFuture 最多倒数多秒
 * @param onTick 计时中执行操作
 * @param onFinish 结束后执行操作
 */
fun TextView.startCountDown(
    lifecycleOwner: LifecycleOwner,
    secondInFuture: Int = 60,
    onTick: TextView.(Int) -> Unit,
    onFinish: TextView.() -> Unit
) = object : CountDownTimer(secondInFuture * 1000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Disabling on every tick keeps the view from being triggered again mid-count.
        this@startCountDown.isEnabled = false
        // Rounds to the nearest second so timer lag doesn't skip a number. For example, 59,980 ms
        // gives 59.98, shown as 60, and 1,499 ms gives 1.
        val tickSecond = (millisUntilFinished / 1000F).roundToInt()
        onTick.invoke(this@startCountDown, tickSecond)
    }

    override fun onFinish() {
        this@startCountDown.isEnabled = true
        onFinish.invoke(this@startCountDown)
    }
}.also { it.start() }.apply {
    // CountDownTimer.cancel does not call onFinish, so a view cancelled mid-count stays disabled.
    lifecycleOwner.doOnLifecycle {
        this.cancel()
    }
}


/**
 * Same flow as the TextView version, but the interval is configurable and onTick gets raw
 * milliseconds with no rounding.
 */
fun SweepView.startCountDown(
    lifecycleOwner: LifecycleOwner,
    millisInFuture: Long = 60 * 1000.toLong(),
    countDownInterval: Long = 1000.toLong(),
    onTick: (Long) -> Unit,
    onFinish: () -> Unit
) = object : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        this@startCountDown.isEnabled = false
        onTick.invoke(millisUntilFinished)
    }

    override fun onFinish() {
        this@startCountDown.isEnabled = true
        onFinish.invoke()
    }
}.also { it.start() }.apply {
    lifecycleOwner.doOnLifecycle {
        this.cancel()
    }
}

/**
 * The selectable range runs from yearsAgo(118) to yearsAgo(). The picked time is formatted with
 * pattern_yyyyMMdd("/") before block receives it.
 */
fun Context.chooseBirthday(block: (String) -> Unit) {
    CardDatePickerDialog.builder(this)
        .setTitle("选择日期")
        .showBackNow(false)
        .setTouchHideable(false)
        .showFocusDateInfo(false)
        .setWrapSelectorWheel(false)
        .setDisplayType(0, 1, 2)
        .setMinTime(yearsAgo(118))
        .setMaxTime(yearsAgo())
        .setOnChoose { block(formatDate(it, pattern_yyyyMMdd("/"))) }
        .build()
        .show()
}
