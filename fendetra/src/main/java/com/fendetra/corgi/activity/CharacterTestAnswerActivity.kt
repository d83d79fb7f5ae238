/*
 * Shows the result picture of a character test picked by the intent's "key" extra, saves that key
 * to the user's profile, and lets the user save or share the picture. onCreate sizes the image
 * view and wires the buttons, then getAnwser sends two separate requests. One stores the character
 * and sets a preference flag; the other fetches a picture URL, loads it with Glide, scales it to
 * the view width and keeps it in mBitmap. Save and share both read mBitmap, so they only have an
 * image once that load has finished; onDestroy recycles it.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.event.LoginSuccessEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.android.synthetic.main.activity_character_test_answer.*
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.onClick

class CharacterTestAnswerActivity : BaseActivity() {

    var mImagePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_character_test_answer)
        btn_save.onClick {
            // mBitmap stays null until the picture download callback sets it, so a tap before then
            // only shows a toast asking the user to wait.
            mBitmap?.let {
                saveImage(it)
            }?:ToastUtil.showToast(mContext,"好哥哥，耐心等待呗")
        }
        btn_share.onClick {
            showSharePop()
        }
        val layoutParams = iv_pic.layoutParams
        // Width is the screen width minus a dp_19 margin on each side, and height keeps a 322:451
        // ratio. For example, a 1080 px screen with dp_19 = 57 px gives width 966 and height 966 /
        // 322 * 451 = 1353.
        layoutParams.width = (DensityUtil.getScreenWidth(mContext) - (resources.getDimension(R.dimen.dp_19)) * 2).toInt()
        layoutParams.height = (layoutParams.width / 322f * 451).toInt()
        iv_pic.requestLayout()//生效
        // A type of 1 or 2 turns the button into a plain back button. Any other value, including a
        // missing extra (-1), reloads the account and then opens MainActivity.
        if (intent.getIntExtra("type",-1) == 2||intent.getIntExtra("type",-1) == 1){
            btn_start_main.text = "返回"
            btn_start_main.onClick {
                finish()

            }
        }else{
            btn_start_main.onClick {
                getSelfData(mApplication.userInfo)
            }
        }

        getAnwser()
    }

    /**
     * super finishes this screen, and MainActivity is started after it, so back always leads to
     * the main screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(mContext,MainActivity::class.java))
    }

    /**
     * The popup's initView hides the share, report and block rows and wires the Weibo and WeChat
     * rows. Each of those rows passes the current mBitmap, which may still be null, and then
     * dismisses the popup.
     */
    private fun showSharePop() {
        val popHelper = PopWindowHelper()
        popHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun cancel() {
            }

            override fun confirm(it1: View) {
            }

            override fun initView(it1: View) {
                it1.findViewById<ImageView>(R.id.iv_cancel).onClick {
                    popHelper.popView.dismiss()
                }
                it1.findViewById<LinearLayout>(R.id.ll_share).visibility =  View.GONE
                // The title and description in this bundle are used only by the Weibo share.
                val bundle = Bundle()
                bundle.putString("title", "给你介绍个好看哒")
                bundle.putString("description", "就是个好看哒")
                it1.findViewById<LinearLayout>(R.id.ll_report).visibility =  View.INVISIBLE
                it1.findViewById<LinearLayout>(R.id.ll_drag_black).visibility =  View.INVISIBLE
                it1.findViewById<LinearLayout>(R.id.ll_weibo).onClick {
                    ShareWeiBoHelper().shareToWeibo(mActivity, false,
                        true, bundle,
                        mBitmap, BitmapFactory.decodeResource(resources, R.mipmap.icon_corgi))
                    popHelper.popView.dismiss()
                }
                it1.findViewById<LinearLayout>(R.id.ll_wechat).onClick {
                    // This row and the next differ only in the boolean passed to shareImage.
                    ShareWxHelper().shareImage(mActivity, mBitmap, true)
                    popHelper.popView.dismiss()
                }
                it1.findViewById<LinearLayout>(R.id.ll_circle).onClick {
                    ShareWxHelper().shareImage(mActivity, mBitmap, false)
                    popHelper.popView.dismiss()
                }
            }

        })
        popHelper.createPop(this, R.layout.pop_activity_share_action)
    }



    /**
     * Fetches the account for the userId stored in preferences and replaces the cached user with
     * it. telNo is copied from the passed-in accountInfo. It then broadcasts LoginSuccessEvent,
     * opens MainActivity and finishes. On failure it only runs the base callback and stays on this
     * screen.
     */
    private fun getSelfData(accountInfo:AccountBean) {
        HttpHelper.getInstance()
            .postGetUserInfo(PreferencesUtils.getString(mContext, "userId"), "",
                object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                    override fun onLogicSuccess(t: AccountBeanResponse?) {
                        super.onLogicSuccess(t)
                        val user = t?.data
                        if (user?.nickname != null && user.nickname.isNotEmpty()) {
                            // The push nickname update runs on its own thread, and only when the
                            // server returned a non-empty nickname.
                            Thread(Runnable {
                                EMClient.getInstance().pushManager()
                                    .updatePushNickname(user?.nickname)
                            }).start()
                        }
                        user?.telNo = accountInfo.telNo
                        // user!! throws a NullPointerException if the response or its data is
                        // null, and then nothing below runs.
                        mApplication.saveUserInfo(user!!)
                        Bus.send(LoginSuccessEvent())
                        startActivity(Intent(mContext, MainActivity::class.java))
                        finish()
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                    }
                })
    }

    /**
     * The two requests run independently and may complete in either order. Only the picture
     * request changes the UI.
     */
    private fun getAnwser() {
        val map = HashMap<String, Any>()
        map["userId"] = mApplication.userInfo.userId
        // A missing "key" extra is sent as an empty string in both requests.
        map["character"] = intent.getStringExtra("key") ?: ""
        com.fendetra.corgi.http.HttpHelper.getInstance().updateUser(map,object :MyBaseHttpRequestCallback<SimpleResponse>(){
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                // The flag is set only after the server accepts the character update.
                PreferencesUtils.putBoolean(mContext,SharePrefrenceConstants.LOGIN_USER_CHARACTER_FINISH,true)
            }
        })

        com.fendetra.corgi.http.HttpHelper.getInstance().getTestPicAnswer(intent.getStringExtra("key") ?: "",
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    // Skips the UI work when the activity is already finishing, so views of a
                    // closing screen are not touched.
                    if(!isFinishing) {
                        mImagePath = t?.data.toString()
                        // The DiskCacheStrategy.NONE below means Glide writes nothing to its disk
                        // cache, so every open downloads the picture again.
                        Glide.with(mContext!!)
                            .load(t?.data)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(object : CustomTarget<Drawable>() {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    val width: Int = resource.getIntrinsicWidth()
                                    val height: Int = resource.getIntrinsicHeight()
                                    val bitmap = DensityUtil.drawableToBitmap(resource)
                                    val matrix = Matrix()
                                    // The same factor scales both axes, which keeps the aspect
                                    // ratio while matching the view width. For example, a 644 x
                                    // 902 picture with a 966 px target gets a factor of 1.5 and
                                    // becomes 966 x 1353.
                                    val scaleWidth: Float =
                                        (DensityUtil.getScreenWidth(mContext) - (resources.getDimension(
                                            R.dimen.dp_19
                                        )) * 2) / width
                                    matrix.postScale(scaleWidth, scaleWidth)
                                    //4.    通过Bitmap.createBitmap(Bitmap source, int x, int y,int width,int height, Matrix m, booleanfilter)方法创建新的bitmap
                                    val newbitmap = Bitmap.createBitmap(
                                        bitmap,
                                        0,
                                        0,
                                        width,
                                        height,
                                        matrix,
                                        true
                                    )
                                    // createBitmap may hand back the source itself, for example
                                    // with an identity matrix. The source is recycled only when a
                                    // new bitmap was made, so the one now shown is never recycled.
                                    if (newbitmap !== bitmap) bitmap.recycle()
                                    mBitmap = newbitmap
                                    // MATRIX with no matrix set draws the bitmap at its own size
                                    // from the top-left. This is why it is pre-scaled above.
                                    iv_pic.scaleType = ImageView.ScaleType.MATRIX
                                    iv_pic.imageBitmap = newbitmap
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {

                                }
                            })
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }

            })

    }

    var mBitmap : Bitmap? = null

    /**
     * After this the bitmap is recycled, so nothing may draw, save or share mBitmap any more.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBitmap?.recycle()
    }

    /**
     * Writes the image as a JPEG at quality 100 to corgi/share.jpg under external storage,
     * overwriting the same file on every save. On success it asks the media scanner to index the
     * file. When storage is not mounted, it only logs and the user sees no toast.
     */
    private fun saveImage(image: Bitmap) {
        val state = Environment.getExternalStorageState()
        // 只有媒体挂在在手机上，并且可以操作的时候那么久开始保存
        if (Environment.MEDIA_MOUNTED == state) {
            val paths = Environment.getExternalStorageDirectory().absolutePath + "/corgi/share.jpg"
            val file = File(paths)
            try {
                if (!file.exists()) {//如果图片不存在
                    // The parent folder is created first, because createNewFile does not create
                    // missing directories.
                    file.parentFile.mkdirs()
                    file.createNewFile()
                }
                val outputStream = FileOutputStream(file)
                val isSuccess = image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                // A false result from compress is treated like an I/O error: the failure toast
                // shows and the return skips the media scan.
                if (!isSuccess) throw IOException("compress failed")
                ToastUtil.showToast(mContext,"图片已存储")
            } catch (e: IOException) {
                Log.e("tag", "saveBitmap: $e")
                ToastUtil.showToast(mContext,"图片保存失败")
                return
            }

            // This scan broadcast is reached only after a successful write.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            mContext?.sendBroadcast(intent)
        }
        else {
            Log.e("tag", "saveBitmap failure : sdcard not mounted")
        }
    }
}
