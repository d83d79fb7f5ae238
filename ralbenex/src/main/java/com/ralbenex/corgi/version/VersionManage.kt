/*
 * Compares the installed app's version code with one supplied by the caller and, when the
 * installed code is lower, shows VersionDialog. Confirming downloads the package with
 * FileDownloader into the app's external downloads folder and forwards progress to the dialog. On
 * completion it starts the system installer; on an error it shows a toast and closes the dialog.
 */
package com.ralbenex.corgi.version

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.FragmentActivity

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.ralbenex.libs.util.application
import com.ralbenex.libs.util.toast

import java.io.File

class VersionManage(
    private val title: String,
    private val describe: String,
    private val isForce: Boolean,
    private val versionName: String,
    private val versionCode: Int,
    private val downloadUrl: String
) {
    fun check(activity: FragmentActivity) {
        val pm: PackageManager = application.packageManager
        val pn: String = application.packageName
        val info: PackageInfo = pm.getPackageInfo(pn, 0)
        // With an installed code of 12 and a remote code of 13 the dialog appears; equal or higher
        // installed codes do nothing.
        if (PackageInfoCompat.getLongVersionCode(info) < versionCode) {
            VersionDialog.Builder(activity)
                    .setForce(isForce)
                    .setTitle(title)
                    .setDescribe(describe)
                    .setConfirmListener { dialog, _ -> downloadApk(activity, dialog) }
                    .setCancelListener { dialog, _ -> dialog.dismiss() }
                    .build()
                    .show()
        }
    }

    private fun downloadApk(activity: FragmentActivity, dialog: VersionDialog) {
        dialog.setState(VersionDialog.State.DownloadStart)
        FileDownloader.setup(activity)
        FileDownloader.getImpl()
                .create(downloadUrl)
                .setPath(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, true)
                .setForceReDownload(true)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        // Percent is derived here from bytes, for example 256 of 1024 gives 25.
                        // Speed is passed through unchanged and shown with a KB/s label.
                        dialog.setState(VersionDialog.State.Downloading(totalBytes, soFarBytes, (soFarBytes.toDouble() / totalBytes * 100).toInt(), (task?.speed ?: 0)))
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        toast(activity, e?.message ?: "下载错误")
                        dialog.dismiss()
                    }

                    override fun warn(task: BaseDownloadTask?) {}
                    override fun completed(task: BaseDownloadTask?) {
                        // -3: download completed
                        if (task != null && task.status.toInt() == -3) {
                            installApk(activity, File("${task.path}${File.separator}${task.filename}"))
                        }
                        dialog.setState(VersionDialog.State.DownloadFinish)
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
                }).start()
    }

    fun installApk(activity: Activity, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri: Uri
        // From Android N on, apps that target N or later cannot hand a file URI to another app, so
        // a FileProvider content URI is granted read access. Its authority must match a declared
        // provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            uri = FileProvider.getUriForFile(activity, "${application.packageName}.fileProvider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        activity.startActivity(intent)
    }
}
