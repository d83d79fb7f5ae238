/*
 * Builds and shows list dialogs through one replaceable builder factory, so the dialog style for
 * every later call can be changed in one place. The selectors set the optional title, pass the
 * tapped index (and checked state) to the callback, and return the shown dialog.
 */
package com.ralbenex.libs.util.design

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * 创建对话框的工厂，由 [initAlertBuilderFactory] 全局设置
 */
fun interface AlertBuilderFactory {
    fun create(context: Context): AlertDialog.Builder
}

/**
 * Starts with AppCompat builders until initAlertBuilderFactory replaces it.
 */
private var alertBuilderFactory: AlertBuilderFactory = getAppCompat()

fun initAlertBuilderFactory(factory: AlertBuilderFactory) {
    alertBuilderFactory = factory
}

/**
 * AppCompat 样式的对话框
 */
fun getAppCompat(): AlertBuilderFactory = AlertBuilderFactory { AlertDialog.Builder(it) }

/**
 * 单选列表对话框
 */
fun Context.selector(
    items: List<CharSequence>,
    title: CharSequence? = null,
    onClick: (dialog: DialogInterface, which: Int) -> Unit
): AlertDialog = alertBuilderFactory.create(this)
    .apply { title?.let { setTitle(it) } }
    .setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
    .show()

/**
 * Needs the fragment to be attached, since requireContext throws otherwise.
 */
fun Fragment.selector(
    items: List<CharSequence>,
    title: CharSequence? = null,
    onClick: (dialog: DialogInterface, which: Int) -> Unit
): AlertDialog = requireContext().selector(items, title, onClick)

/**
 * 多选列表对话框
 */
fun Context.multiChoiceSelector(
    items: List<CharSequence>,
    checkedItems: BooleanArray,
    title: CharSequence? = null,
    onClick: (dialog: DialogInterface, which: Int, isChecked: Boolean) -> Unit
): AlertDialog = alertBuilderFactory.create(this)
    .apply { title?.let { setTitle(it) } }
    .setMultiChoiceItems(items.toTypedArray(), checkedItems) { dialog, which, isChecked -> onClick(dialog, which, isChecked) }
    .show()
