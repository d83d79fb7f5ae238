/*
 * Checks permissions and, when any is missing, asks for them through the activity's result
 * registry, reporting one granted flag for the whole set.
 */
package com.ralbenex.libs.util.extensions

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralbenex.libs.util.toast
import java.util.concurrent.atomic.AtomicInteger

fun Context.isGrantedPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Gives each request its own registry key, so overlapping requests do not replace each other.
 */
private val requestCode = AtomicInteger()

/**
 * 申请权限，全部授予时回调 true；被拒绝时提示 [message]（为空则不提示）
 */
fun FragmentActivity.requestPermissions(message: String, permissions: Array<String>, callback: (granted: Boolean) -> Unit) {
    // When all permissions are held, the callback runs at once and nothing is registered.
    if (permissions.all { isGrantedPermission(it) }) {
        callback(true)
        return
    }
    var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
    // This register overload takes no lifecycle owner, so the launcher is unregistered by hand in
    // its own callback; the var exists so the lambda can reach it.
    launcher = activityResultRegistry.register(
        "libs_permissions_${requestCode.getAndIncrement()}",
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        launcher?.unregister()
        // A permission absent from the result map still counts if it is already granted.
        val granted = permissions.all { result[it] == true || isGrantedPermission(it) }
        if (!granted && message.isNotEmpty()) toast(message)
        callback(granted)
    }
    launcher.launch(permissions)
}

@JvmName("requestPermissionsVararg")
fun FragmentActivity.requestPermissions(message: String, vararg permissions: String, callback: (granted: Boolean) -> Unit) =
    requestPermissions(message, arrayOf(*permissions), callback)

@JvmName("requestPermissionsOf")
fun requestPermissions(activity: FragmentActivity, message: String, permissions: Array<String>, callback: (granted: Boolean) -> Unit) =
    activity.requestPermissions(message, permissions, callback)

