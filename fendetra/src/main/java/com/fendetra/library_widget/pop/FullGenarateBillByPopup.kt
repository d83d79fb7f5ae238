/*
 * Builds and shares a personal "friend impression" poster inside a full-screen popup. The user's
 * avatar loads first, then one avatar per evaluation tag, and only after every tag load finishes
 * are two copies of the poster painted: a 1500x2400 one for WeChat and Weibo sharing and a
 * 3750x6000 one for saving and preview. Both painters share the avatar, background and tag-avatar
 * fields and set success flags that the share and save buttons check. The user can upload a new
 * background photo; after the server approves it, both posters are repainted. Saving writes a JPEG
 * to app storage and then registers it with the system media library.
 */
package com.fendetra.library_widget.pop

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.text.TextPaint
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.ShareWxHelper
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FILE_FAIL
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FULL_GENERATE_BILL
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.EvaluatorTotalBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.event.HideLoadingEvent
import com.fendetra.commonmodule.event.ShowLoadingEvent
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.hideLoading
import com.fendetra.library_widget.R
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lxj.xpopup.impl.FullScreenPopupView
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent
import com.xys.libzxing.zxing.encoding.EncodingUtils
import org.jetbrains.anko.onClick

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLConnection
import java.net.URLEncoder
import java.util.UUID

/**
 * Popup that owns all poster state. It needs the hosting Activity, the evaluation data (score and
 * tags) and a percent line of text shown on the poster. The drawing fields are filled
 * asynchronously by Glide callbacks started in onCreate.
 */
class FullGenarateBillByPopup(context: Activity, evaluatorTotal: EvaluatorTotalBean, percent: String) : FullScreenPopupView(context) {
    /**
     * Held as Activity because the photo picker and the Weibo helper are given an Activity.
     */
    var mContext: Activity = context
    var mEvaluateBean = evaluatorTotal
    /**
     * Drawn unchanged as the small line of text inside the tip badge on both posters.
     */
    var mPercentTitle = percent
    /**
     * Filled in onCreate from the application's user info. The nickname, user id and avatar status
     * are read from it when drawing.
     */
    lateinit var mUserBean: AccountBean
    /**
     * Circular avatar source for both posters. It is set only in the first Glide callback, so
     * neither painter may run before that callback.
     */
    lateinit var mAvatar: Bitmap
    /**
     * Background that is cropped to fill the poster. It starts as the user avatar and is replaced
     * by an approved uploaded photo.
     */
    lateinit var mBackBit:Bitmap
    /**
     * Set by drawCanvas. It gates the WeChat, Moments and Weibo buttons, which share the small
     * poster.
     */
    var generaSuccess = false
    /**
     * Set by drawCanvasBig. It gates the save button, which writes the large poster.
     */
    var generaBigSuccess =false
    /**
     * Number of tag-avatar loads still outstanding. The tag callbacks decrement it, and both
     * posters are drawn when it reaches zero.
     */
    var length = 0
    /**
     * Tag index mapped to that tag's loaded avatar. A failed load leaves no entry, so the painters
     * fall back to a 100x100 size and draw only a plain white disc.
     */
    lateinit var mAvatarList: HashMap<Int, Bitmap>

    /**
     * Small 1500x2400 poster, used for sharing. It stays null until drawCanvas has run.
     */
    var allBitmap:Bitmap? = null
    /**
     * Large 3750x6000 poster, shown in iv_main_bill and saved to the gallery. It stays null until
     * drawCanvasBig has run.
     */
    var allBitmapBig:Bitmap? = null
    override fun getImplLayoutId(): Int {
        return R.layout.pop_generate_bill
    }

    /**
     * Starts the avatar load chain, wires up the background-change upload, subscribes to upload
     * results on the bus and binds the cancel, save and share buttons.
     */
    override fun onCreate() {
        super.onCreate()
        // The non-null assertion throws if the application has no user info, so the popup assumes
        // a logged-in user.
        mUserBean = (TinkerManager.getTinkerApplicationLike() as BaseApplication).mUserInfo!!

        // Drawing waits on a chain of loads: the user avatar first, then one load per tag. Both
        // posters are drawn once every tag load has finished, delivered or failed, or right away
        // when there are no tags. mBackBit starts as the user avatar until another background is
        // picked.
        Glide.with(mContext).asBitmap().load(AppUtils.fetchUserAvatarDetail(mUserBean))
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Both the avatar and the default background use the same bitmap until a new
                    // background is approved.
                    mAvatar = resource
                    mBackBit = resource
                    // A fresh map per avatar delivery, so tag bitmaps from an earlier run are
                    // discarded.
                    mAvatarList = HashMap<Int, Bitmap>()
                    // length counts the tag loads still pending. With no tags the loop never runs,
                    // so both posters are drawn right away.
                    length = mEvaluateBean.tags.size
                    if (length == 0) {
                        drawCanvas()
                        drawCanvasBig()
                    }
                    // The index i is captured per load, so each bitmap is stored under its own tag
                    // position however the loads finish.
                    for (i in 0..mEvaluateBean.tags.size - 1) {
                        // The tag avatar URL gets AppUtils.picMask appended unless the tag status
                        // is "created". centerCrop is applied before delivery.
                        Glide.with(mContext).asBitmap()
                            .load(mEvaluateBean.tags[i].evaluatorAvatar + if(mEvaluateBean.tags[i].status == "created") "" else AppUtils.picMask).centerCrop().into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    mAvatarList[i] = resource
                                    // Each load, delivered or failed, decrements the counter, so
                                    // drawing starts only once every tag load has finished.
                                    length--
                                    if (length == 0) {
                                        drawCanvas()
                                        drawCanvasBig()
                                    }
                                }

                                // A failed load stores nothing in mAvatarList but still counts
                                // down, so one bad URL does not stall drawing.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    length--
                                    if (length == 0) {
                                        drawCanvas()
                                        drawCanvasBig()
                                    }
                                }
                            })
                    }
                }
            })
        // "Change picture" flow: ask for permissions, pick one photo, then upload it. The upload
        // result comes back through the bus observer registered further down.
        findViewById<TextView>(R.id.tv_change_pic).onClick {
            PermissionsUtil.getInstance()
                .requestPermission(mContext.applicationContext,
                    object : PermissionListener {
                        override fun permissionGranted(permission: Array<out String>) {
                            // The album is limited to one photo, with puzzle and clean menus off,
                            // so the result list holds exactly one entry.
                            EasyPhotos.createAlbum(mContext as Activity, true, GlideEngine.getInstance())
                                .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                                .setCount(1)
                                .setPuzzleMenu(false)
                                .setCleanMenu(false)
                                .start(object : SelectCallback() {
                                    override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                                        // Only the first photo is used, which matches setCount(1).
                                        val path = photos[0].path
                                        val pathList = arrayListOf<String>()
                                        pathList.add(path)
                                        var ossPathList  = arrayListOf<String>()
                                        pathList.forEach {
                                            // Each local path gets a remote key of the form
                                            // share/<stored userId>/<random UUID>. The random part
                                            // keeps repeated uploads from overwriting each other.
                                            ossPathList.add("share/" + PreferencesUtils.getString(mContext, "userId") + "/" + UUID.randomUUID())
                                        }
                                        // The loading indicator shown here is hidden on every
                                        // later branch: by the painters on success, and explicitly
                                        // on rejection, unknown status or failure.
                                        Bus.send(ShowLoadingEvent())
                                        // Uploads the picked file under the generated key, tagged
                                        // with UPLOAD_FULL_GENERATE_BILL so the observer below can
                                        // tell this upload from others.
                                        OssHelper().getOos(
                                            pathList,
                                            ossPathList,
                                            0,
                                            UPLOAD_FULL_GENERATE_BILL
                                        )
                                    }
                                })
                        }

                        // Reached when any of the camera or storage permissions is refused. No
                        // upload starts.
                        override fun permissionDenied(permission: Array<out String>) {
                            Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                )
        }
        // Handles upload results while the popup is open. This subscription is tied to this object
        // by registerInBus and released in onDismiss. Events of other types fall through both
        // checks and are ignored.
        Bus.observe<UploadAvatarEvent>().subscribe {
            if(it.type == UPLOAD_FULL_GENERATE_BILL){
                // The first uploaded URL is sent for a content check before the new background is
                // accepted.
                HttpHelper.getInstance()
                    .checkPicIllegel(it.avatarUrl[0],object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onSuccess(t: SimpleResponse?) {
                            super.onSuccess(t)
                            // The uploaded image is checked first. "check" rejects it and hides the
                            // loader, "normal" redraws (drawCanvas hides it), and any other value
                            // hides the loader.
                            if(t?.data.toString() == "check"){
                                ToastUtil.showToast(mContext, "图片审核不通过哦～")
                                Bus.send(HideLoadingEvent())
                            }else if(t?.data.toString()  == "normal"){
                                // The new background is loaded from the local file, not the
                                // uploaded URL. With no local path, nothing is redrawn.
                                if(it.localPath.size > 0){
                                    Glide.with(mContext).asBitmap().load(it.localPath.get(0)).into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            // Only the background changes. The avatar and tag
                                            // bitmaps are reused, and both posters are rebuilt
                                            // from scratch.
                                            mBackBit = resource
                                            drawCanvas()
                                            drawCanvasBig()
                                        }
                                    })
                                }
                            }else{
                                ToastUtil.showToast(mContext, "未知状况")
                                Bus.send(HideLoadingEvent())
                            }
                        }
                        // A network or server failure shows the server message and clears the
                        // loading indicator.
                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            ToastUtil.showToast(mContext, msg)
                            Bus.send(HideLoadingEvent())
                        }
                    })
            }
            // Upload failures reported by the bus hide the loader and show a toast through the
            // Bugly application context.
            if(it.type == UPLOAD_FILE_FAIL){
                hideLoading()
                ToastUtil.showToast(Bugly.applicationContext, "上传失败")
            }
        }.registerInBus(this)

        // Closing the popup goes through onDismiss, which drops the bus subscription.
        findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
        // Saving needs the large poster, so it waits for generaBigSuccess rather than
        // generaSuccess.
        findViewById<LinearLayout>(R.id.ll_save).onClick {
            MobclickAgent.onEvent(context, "MINE_bill_share")
            // Before drawCanvasBig has finished, the user only sees a "generating" toast.
            if(generaBigSuccess){
                saveBitmap(allBitmapBig!!)
            }else{
                ToastUtil.showToast(mContext, "生成中...")
            }

        }
        // The WeChat and Moments buttons differ only in the boolean passed to shareImage. Both
        // share the small poster.
        findViewById<LinearLayout>(R.id.ll_wechat).onClick {
            MobclickAgent.onEvent(context, "MINE_bill_share")
            val shareHelp = ShareWxHelper()
            if(generaSuccess){
                shareHelp.shareImage(context, allBitmap, true)
            }else{
                ToastUtil.showToast(mContext, "生成中...")
            }

        }
        findViewById<LinearLayout>(R.id.ll_circle).onClick {
            MobclickAgent.onEvent(context, "MINE_bill_share")
            val shareHelp = ShareWxHelper()
            if(generaSuccess){
                shareHelp.shareImage(context, allBitmap, false)
            }else{
                ToastUtil.showToast(mContext, "生成中...")
            }
        }
        findViewById<LinearLayout>(R.id.ll_weibo).onClick {
            MobclickAgent.onEvent(context, "MINE_bill_share")
            // The Weibo share sends fixed title and description texts, the small poster and the
            // decoded round app icon.
            if(generaSuccess){
                val bundle = Bundle()
                bundle.putString("title", "给你介绍个好看哒")
                bundle.putString("description", "就是个好看哒")
                val shareHelpHelper = ShareWeiBoHelper()
                shareHelpHelper.shareToWeibo(
                    mContext as Activity,
                    false,
                    true,
                    bundle,
                    allBitmap,
                    BitmapFactory.decodeResource(resources, R.mipmap.icon_corgi_round)
                )
            }else{
                ToastUtil.showToast(mContext, "生成中...")
            }
        }

    }

    /**
     * Records the share analytics event with a "type" attribute, unlike the button handlers, which
     * log the event without attributes.
     */
    fun saveMock(type:String){
        val map: MutableMap<String, Any> = HashMap()
        map["type"] = type
        MobclickAgent.onEventObject(mContext, "MINE_bill_share", map)
    }

    /**
     * Paints the 1500x2400 poster, whose coordinates are the 750x1200 design scaled by 2. The
     * layers go background crop, base overlay, score band, texts, round avatar, tag icon, QR code
     * and tag pills. At the end it sets generaSuccess and hides the loader. It reads mBackBit,
     * mAvatar, mAvatarList and mEvaluateBean, so it must run after the avatar callback.
     */
    fun drawCanvas(){
        allBitmap =  Bitmap.createBitmap(1500, 2400, Bitmap.Config.ARGB_8888) //创建一个用于存放绘制图形的类 Bitmap
        val canvas = Canvas(allBitmap!!) //创建一张画布canvas
        val paint = Paint() //创建一只画笔
        val rectBase = Rect(0, 0, 750, 1200)  //底图区域
        val rectCanvas = Rect(0, 0, 1500, 2400)
        val option = BitmapFactory.Options()
        // inScaled false decodes the base overlay at its pixel size, so the fixed 750x1200 source
        // rect lines up with the image instead of a density-scaled copy.
        option.inScaled = false
        option.inPreferredConfig = Bitmap.Config.ARGB_8888

        var mBack = mBackBit
        var originWidth = mBack.width
        var originHeight = mBack.height
        val w = originWidth.toFloat()
        val h = originHeight.toFloat()
        val baseW = 750
        val baseH = 1200
        // 750/1200 = 0.625 is the poster aspect ratio. The background is center-cropped to this
        // ratio before being stretched over the whole canvas.
        val base01 = (baseW.toFloat() / baseH)
        val resultRect: Rect
        val moveLenght: Float
        // Taller than the poster crops top and bottom. For example, 600x1200 has ratio 0.5, so
        // resultH = 960 and the shift is 120, giving rect (0,120,600,1080). Wider crops the sides:
        // 1000x1000 gives resultW 625 and shift 187.5, giving (187,0,812,1000).
        if((w / h) < base01){
            val resultH = w / base01
            moveLenght = (((h - resultH) / 2).toFloat())
            resultRect = Rect(0, moveLenght.toInt(), originWidth, (resultH + moveLenght).toInt())
        }else{
            val resultW = h * base01
            moveLenght = (((w - resultW) / 2).toFloat())
            resultRect = Rect(moveLenght.toInt(), 0, (resultW + moveLenght).toInt(), originHeight)
        }
        canvas.drawBitmap(mBack, resultRect, rectCanvas, null)
        // The mutable ARGB copy of the base overlay is drawn over the background, so its
        // transparent areas let the cropped photo show through.
        var base = BitmapFactory.decodeResource(resources, R.mipmap.base, option).copy(Bitmap.Config.ARGB_8888, true)
        base.density = resources.displayMetrics.densityDpi
        canvas.drawBitmap(base, rectBase, rectCanvas, null)
        //背景色
        paint.style = Paint.Style.FILL  //画笔颜色为填充（实心）
        paint.color = resources.getColor(R.color.transblack) //设置画笔颜色
        paint.isAntiAlias = true
        // The band spans x from -502 to 1000 and y from 1432 to 1732. Its left end sits off the
        // canvas, so only the right-side rounded corners (radius 200) are visible.
        var recf = Rect(-2 * 251, 2 * 716, 4 * 250, 2 * 866)
        var rectF =
            RectF(recf) //这个绘制了一个矩形区域
        val times = 2f
        canvas.drawRoundRect(rectF, 100 * times, 100 * times, paint) //绘制矩形区域

        //分数
        val score =
            (if (mEvaluateBean.totalScore.toInt() != 0) mEvaluateBean.totalScore.toInt() else "--").toString()
        paint.textSize = 80 * times
        paint.color = resources.getColor(R.color.colorPrimary)
        paint.isFakeBoldText = true
        // Drawn at (372,1604) in 160px bold. The texts below reuse the same paint, so their
        // colour, size and bold flag are set again each time.
        canvas.drawText(score, 186 * times, 802 * times, paint) //绘制"分数"

        var tips =
            BitmapFactory.decodeResource(resources, R.mipmap.bg_tip)
        tips.density = resources.displayMetrics.densityDpi
        // Tip badge: its 102x33 source is stretched to 248x82 at (620,1490). The percent text
        // drawn next has its baseline at (630,1520), inside this badge.
        recf = Rect(620, 1490, 868, 1572)
        canvas.drawBitmap(tips, Rect(0, 0, 102, 33), recf, paint)
        //绘制小万言
        val words = mPercentTitle
        paint.textSize = 14 * times
        paint.color = resources.getColor(R.color.black_00)
        canvas.drawText(words, 315 * times, 760 * times, paint) //绘制"小万言"

        //绘制"用户的马克都信息"
        val sweet = mUserBean.nickname + "的好友印象分"
        paint.textSize = 20 * times
        paint.color = resources.getColor(R.color.white)
        paint.isFakeBoldText = true
        canvas.drawText(sweet, 186 * times, 838 * times, paint)

        //绘制头像
        val bitmapWidth1 = 1
        val bitmapW = mAvatar.width
        val bitmapH = mAvatar.height
        val bh = (1 / 1).toFloat()
        var recF: Rect
        if ((bitmapW.toFloat() / bitmapH) < bh) {
            recF = Rect(
                0,
                (bitmapH - (bitmapW / bitmapWidth1)) / 2,
                bitmapW,
                ((bitmapH - (bitmapW / bitmapWidth1)) / 2) + (bitmapW / bitmapWidth1)
            )
        } else {
            recF = Rect(
                (bitmapW - (bitmapH * bitmapWidth1)) / 2,
                0,
                ((bitmapW - (bitmapH * bitmapWidth1)) / 2) + (bitmapH * bitmapWidth1),
                bitmapH
            )
        }
        // The 126px round avatar is enlarged to 252x252 here.
        val targetRect = Rect(88, 1456, 88 + 252, 1456 + 252)
        val backpaintHead = Paint(Paint.ANTI_ALIAS_FLAG)
        backpaintHead.color = resources.getColor(R.color.white)
        backpaintHead.isFilterBitmap = true
        val striporterDuffXfermode = Paint(Paint.ANTI_ALIAS_FLAG)
        // SRC_IN keeps avatar pixels only where the white circle was drawn first, so the circle
        // must be painted before the avatar for the mask to work.
        striporterDuffXfermode.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) //只在Drawable和Canvas相交的地方绘制Drawable
        val targetBitmap = Bitmap.createBitmap(126, 126, Bitmap.Config.ARGB_8888)
        val canvasHead = Canvas(targetBitmap)
        canvasHead.drawCircle(63f, 63f, 63f, backpaintHead)
        canvasHead.drawFilter = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
        canvasHead.drawBitmap(
            mAvatar,
            recF,
            Rect(0, 0, 126, 126),
            striporterDuffXfermode
        ) //绘制图像
        canvas.drawBitmap(targetBitmap, Rect(0, 0, 126, 126), targetRect, null)
        tips = BitmapFactory.decodeResource(
            resources,
            R.mipmap.icon_tc_tag
        )
        // icon_tc_tag is stretched from 96x56 to 284x146 below the avatar.
        recf = Rect(116, 1630, 116 + 284, 1630 + 146)
        canvas.drawBitmap(tips, Rect(0, 0, 96, 56), recf, null)

        // The QR code encodes a download link that carries the URL-encoded nickname, the user id
        // and the avatar status. It is rendered at 400x400 and shrunk to 174x174 in the
        // bottom-right corner.
        val qrCodeForScan = EncodingUtils.createQRCode(
            "https://www.app.example/countDownload?user=${URLEncoder.encode(mUserBean.nickname.toString(), "UTF-8")}&uId=${mUserBean.userId}&redirect=evaluate&source=${mUserBean.avatarStatus}",
            400,
            400,
            null
        )

        //二维码
        recf = Rect(1226,2142 ,1400,2316)
        canvas.drawBitmap(qrCodeForScan, Rect(0, 0, 400, 400), recf, null)

        //不同样式
        val arrays = mEvaluateBean.tags
        // The tags are split into two rows: indices below size/2 go in the first row and the rest
        // in the second. With 5 tags the rows hold 2 and 3. With 1 tag the first row is empty and
        // the second holds it.
        val middle = (arrays.size / 2)
        var offsetX = 0
        if(middle > 0){
            for(i in 0 .. middle -1){
                val model = arrays[i]
                val words1 = model.tag
                val words2 = "x"+ model.count
                //计算文字长度
                val textWidth = getTextWidth(words1, 22 * times)
                val countTextWidth = getTextWidth(words2, 22 * times)
                paint.style = Paint.Style.FILL  //画笔颜色为填充（实心）
                paint.color = resources.getColor(R.color.transblack) //设置画笔颜色
                paint.isAntiAlias = true
                // Text starts at 174 + offsetX: a 60px margin, 8px padding, the 88px avatar and an
                // 18px gap.
                val x =  (30 * 2 + 4 * 2 + 44 * 2 + 9 * 2 + offsetX).toFloat()
                // The pill runs from 60 + offsetX to the end of the count text plus 17px, so its
                // width is textWidth + countTextWidth + 157. The first row spans y 1800 to 1912.
                recf = Rect((30 * 2 + offsetX), 1800, (x + textWidth + 13 * 2 + countTextWidth + 17).toInt() , 1912)
                rectF = RectF(recf)//这个绘制了一个矩形区域
                canvas.drawRoundRect(rectF, 100 * times, 100 * times, paint) //绘制矩形区域

                paint.textSize = 22 * times
                paint.color = resources.getColor(R.color.colorPrimary)
                paint.isFakeBoldText = true
                // Baseline y 1870 (935 x 2) sits inside the first-row pill. The tag name is drawn
                // in the primary colour and the "x<count>" after a 26px gap in white.
                canvas.drawText(words1, x, 935 * times, paint) //绘制文字

                paint.color = resources.getColor(R.color.white)
                canvas.drawText(words2, x + textWidth + 13 * 2, 935 * times, paint) //绘制文字

                // A missing entry (failed load) keeps the 100x100 default, so the crop math still
                // runs but no avatar is drawn over the white disc.
                var tmpImg = mAvatarList[i]
                var bitmapWidth = 100
                var bitmapHeight = 100


                tmpImg?.let {
                    bitmapWidth = it.width
                    bitmapHeight = it.height
                }

                if ((bitmapWidth.toFloat() / bitmapHeight) < bh) {
                    recF = Rect(
                        0,
                        (bitmapHeight - (bitmapWidth / bitmapWidth1)) / 2,
                        bitmapWidth,
                        ((bitmapHeight - (bitmapWidth / bitmapWidth1)) / 2) + (bitmapWidth / bitmapWidth1)
                    )
                } else {
                    recF = Rect(
                        (bitmapWidth - (bitmapHeight * bitmapWidth1)) / 2,
                        0,
                        ((bitmapWidth - (bitmapHeight * bitmapWidth1)) / 2) + (bitmapHeight * bitmapWidth1),
                        bitmapHeight
                    )
                }
                // The 88x88 avatar slot starts 8px inside the pill's left edge, with 12px above
                // and below within the 112px-tall pill.
                val rec = Rect(30 * 2 + 4 * 2 + offsetX, 1812, 30 * 2 + 4 * 2 + 44 * 2 + offsetX, 1900)
                val backpaint = Paint(Paint.ANTI_ALIAS_FLAG)
                backpaint.color = resources.getColor(R.color.white)
                backpaint.isFilterBitmap = true

                val porterDuffXfermode = Paint(Paint.ANTI_ALIAS_FLAG)
                porterDuffXfermode.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) //只在Drawable和Canvas相交的地方绘制Drawable
                val bitmap = Bitmap.createBitmap(126, 126, Bitmap.Config.ARGB_8888)
                val canvasAvatar = Canvas(bitmap)
                canvasAvatar.drawCircle(63f, 63f, 63f, backpaint)
                canvasAvatar.drawFilter = PaintFlagsDrawFilter(
                    0,
                    Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                )
                tmpImg?.let {
                    canvasAvatar.drawBitmap(
                        it,
                        recF,
                        Rect(0, 0, 126, 126),
                        porterDuffXfermode
                    ) //绘制图像
                }
                canvas.drawBitmap(bitmap, Rect(0, 0, 126, 126), rec, null)

                // Each step adds textWidth + countTextWidth + 226. That is 69px more than the pill
                // width, so pills in a row are separated by a fixed 69px gap. Wide tags can run
                // past the 1500px canvas edge.
                offsetX+= (83 * 2 + textWidth + 13 * 2 + countTextWidth + 17 * 2).toInt()
            }
        }
        val size = arrays.size
        // The second row starts again at the left margin and spans y 1960 to 2072, with text
        // baseline 2032 (1016 x 2).
        if(middle < size){
            offsetX = 0
            for (i in middle..size - 1){
                val model = arrays[i]
                val words1 = model.tag
                val words2 = "x"+ model.count
                //计算文字长度
                val textWidth = getTextWidth(words1, 22 * times)
                val countTextWidth = getTextWidth(words2, 22 * times)
                paint.style = Paint.Style.FILL  //画笔颜色为填充（实心）
                paint.color = resources.getColor(R.color.transblack) //设置画笔颜色
                paint.isAntiAlias = true
                val x =  (30 * 2 + 4 * 2 + 44 * 2 + 9 * 2 + offsetX).toFloat()
                recf = Rect((30 * 2 + offsetX), 1960, (x + textWidth + 13 * 2 + countTextWidth + 17).toInt() , 2072)
                rectF = RectF(recf)//这个绘制了一个矩形区域
                canvas.drawRoundRect(rectF, 100 * times, 100 * times, paint) //绘制矩形区域

                paint.textSize = 22 * times
                paint.color = resources.getColor(R.color.colorPrimary)
                paint.isFakeBoldText = true
                canvas.drawText(words1, x, 1016 * times, paint) //绘制文字

                paint.color = resources.getColor(R.color.white)
                canvas.drawText(words2, x + textWidth + 13 * 2, 1016 * times, paint) //绘制文字

                val tmpImg = mAvatarList[i]
                // The default size of 100 is used when the tag avatar failed to load, as in the
                // first row.
                val avatarWidth = tmpImg?.width ?: 100
                val avatarHeight = tmpImg?.height ?: 100

                // Same centered square crop as the first row, written with min-side arithmetic.
                // For example, 300x200 gives (50,0,250,200).
                if(avatarWidth < avatarHeight){
                    recF = Rect(0, (avatarHeight - avatarWidth) / 2, avatarWidth, avatarWidth + (avatarHeight - avatarWidth) / 2)
                }else{
                    recF = Rect((avatarWidth - avatarHeight) / 2, 0, avatarHeight + (avatarWidth - avatarHeight) / 2, avatarHeight)
                }

                val rec = Rect(30 * 2 + 4 * 2 + offsetX, 1972, 30 * 2 + 4 * 2 + 44 * 2 + offsetX, 2060)

                val backpaint = Paint(Paint.ANTI_ALIAS_FLAG)
                backpaint.color = resources.getColor(R.color.white)
                backpaint.isFilterBitmap = true

                val porterDuffXfermode = Paint(Paint.ANTI_ALIAS_FLAG)
                porterDuffXfermode.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) //只在Drawable和Canvas相交的地方绘制Drawable
                val bitmap = Bitmap.createBitmap(126, 126, Bitmap.Config.ARGB_8888)
                val canvasAvatar = Canvas(bitmap)
                canvasAvatar.drawCircle(63f, 63f, 63f, backpaint)
                canvasAvatar.drawFilter =
                    PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                tmpImg?.let {
                    canvasAvatar.drawBitmap(it, recF, Rect(0, 0,126, 126), porterDuffXfermode) //绘制图像
                }
                canvas.drawBitmap(bitmap, Rect(0, 0, 126, 126), rec, null)

                offsetX+= (83 * 2 + textWidth + 13 * 2 + countTextWidth + 17 * 2).toInt()

            }
        }
        // The small poster is now complete, so the share buttons become active. The loader is
        // hidden even if drawCanvasBig has not run yet.
        generaSuccess = true
        Bus.send(HideLoadingEvent())
    }

    /**
     * Same layout as drawCanvas at 5x scale on a 3750x6000 canvas, with times = 5. Some pixel
     * offsets are fixed values rather than multiples. At the end it marks the save button ready,
     * shows the poster in iv_main_bill and hides the loader.
     */
    fun drawCanvasBig(){
        allBitmapBig = Bitmap.createBitmap(3750, 6000, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(allBitmapBig!!)
        val paint = Paint() //创建一只画笔
        val rectBase = Rect(0, 0, 750, 1200)  //底图区域
        // 3750x6000 is the 750x1200 base scaled by 5. The base overlay is stretched to cover it.
        val rectCanvas = Rect(0, 0, 3750, 6000)  //底图区域
        val option = BitmapFactory.Options()
        option.inScaled = false
        option.inPreferredConfig = Bitmap.Config.ARGB_8888

        var mBack = mBackBit
        var originWidth = mBack.width
        var originHeight = mBack.height
        val w = originWidth.toFloat()
        val h = originHeight.toFloat()
        val baseW = 750
        val baseH = 1200
        val base01 = (baseW.toFloat() / baseH)
        val resultRect: Rect
        val moveLenght: Float
        if((w / h) < base01){
            val resultH = w / base01
            moveLenght = (((h - resultH) / 2).toFloat())
            resultRect = Rect(0, moveLenght.toInt(), originWidth, (resultH + moveLenght).toInt())
        }else{
            val resultW = h * base01
            moveLenght = (((w - resultW) / 2).toFloat())
            resultRect = Rect(moveLenght.toInt(), 0, (resultW + moveLenght).toInt(), originHeight)
        }
        canvas.drawBitmap(mBack, resultRect, rectCanvas, null)

        var base = BitmapFactory.decodeResource(resources, R.mipmap.base, option).copy(Bitmap.Config.ARGB_8888, true)
        base.density = resources.displayMetrics.densityDpi
        canvas.drawBitmap(base, rectBase, rectCanvas, null)
        //背景色
        paint.style = Paint.Style.FILL  //画笔颜色为填充（实心）
        paint.color = resources.getColor(R.color.transblack) //设置画笔颜色
        paint.isAntiAlias = true
        // The band covers x from -1255 to 2500 and y from 3580 to 4330, with corner radius 500, so
        // again only the right corners show.
        var recf = Rect(-251 * 5, 716 * 5, 500 * 5, 866 * 5)
        var rectF = RectF(recf) //这个绘制了一个矩形区域
        val times = 5f
        canvas.drawRoundRect(rectF, 100 * times, 100 * times, paint) //绘制矩形区域

        //分数
        val score = (if (mEvaluateBean.totalScore.toInt() != 0) mEvaluateBean.totalScore.toInt() else "--").toString()
        paint.textSize = 80 * times
        paint.color = resources.getColor(R.color.colorPrimary)
        paint.isFakeBoldText = true
        canvas.drawText(score, 186 * times, 802 * times, paint) //绘制"分数"

        var tips = BitmapFactory.decodeResource(resources, R.mipmap.bg_tip)
        tips.density = resources.displayMetrics.densityDpi
        // The 102x33 tip source fills 620x205 at (1550,3725). The percent text baseline lands at
        // (1575,3800).
        recf = Rect(1550, 3725, 2170, 3930)
        canvas.drawBitmap(tips, Rect(0, 0, 102, 33), recf, paint)
        //绘制小万言
        val words = mPercentTitle
        paint.textSize = 14 * times
        paint.color = resources.getColor(R.color.black_00)
        canvas.drawText(words, 315 * times, 760 * times, paint) //绘制"小万言"

        //绘制"用户的马克都信息"
        val sweet = mUserBean.nickname + "的好友印象分"
        paint.textSize = 20 * times
        paint.color = resources.getColor(R.color.white)
        paint.isFakeBoldText = true
        canvas.drawText(sweet, 186 * times, 838 * times, paint)

        //绘制头像
        val bitmapWidth1 = 1
        val bitmapHeight1 = 1
        val bitmapW = mAvatar.width
        val bitmapH = mAvatar.height
        // bitmapWidth1/bitmapHeight1 is 1/1, so the crop is again a centered square of the avatar.
        val bh = (bitmapWidth1 / bitmapHeight1).toFloat()
        var recF: Rect
        if ((bitmapW.toFloat() / bitmapH) < bh) {
            recF = Rect(
                0,
                (bitmapH - (bitmapW / bitmapWidth1)) / 2,
                bitmapW,
                ((bitmapH - (bitmapW / bitmapWidth1)) / 2) + (bitmapW / bitmapWidth1)
            )
        } else {
            recF = Rect(
                (bitmapW - (bitmapH * bitmapWidth1)) / 2,
                0,
                ((bitmapW - (bitmapH * bitmapWidth1)) / 2) + (bitmapH * bitmapWidth1),
                bitmapH
            )
        }
        // The 126px circular avatar is enlarged five times to 630x630 at (220,3640).
        val targetRect =
            Rect(220, 3640, 220 + 630, 3640 + 630)
        val backpaintHead =
            Paint(Paint.ANTI_ALIAS_FLAG)
        backpaintHead.color = resources.getColor(R.color.white)
        backpaintHead.isFilterBitmap = true
        val striporterDuffXfermode =
            Paint(Paint.ANTI_ALIAS_FLAG)
        striporterDuffXfermode.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.SRC_IN) //只在Drawable和Canvas相交的地方绘制Drawable
        val targetBitmap =
            Bitmap.createBitmap(126, 126, Bitmap.Config.ARGB_8888)
        val canvasHead = Canvas(targetBitmap)
        canvasHead.drawCircle(63f, 63f, 63f, backpaintHead)
        canvasHead.drawFilter = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
        canvasHead.drawBitmap(
            mAvatar,
            recF,
            Rect(0, 0, 126, 126),
            striporterDuffXfermode
        ) //绘制图像
        canvas.drawBitmap(targetBitmap, Rect(0, 0, 126, 126), targetRect, null)
        tips = BitmapFactory.decodeResource(
            resources,
            R.mipmap.icon_tc_tag
        )
        // The tag icon fills 710x365 at (290,4075).
        recf = Rect(290, 4075, 290 + 710, 4075 + 365)
        canvas.drawBitmap(tips, Rect(0, 0, 96, 56), recf, null)

        val qrCodeForScan = EncodingUtils.createQRCode(
            "https://www.app.example/countDownload?user=${URLEncoder.encode(mUserBean.nickname.toString(), "UTF-8")}&uId=${mUserBean.userId}&redirect=evaluate&source=${mUserBean.avatarStatus}",
            400,
            400,
            null
        )

        //二维码
        recf = Rect(3065,5355 ,3500,5790)
        canvas.drawBitmap(qrCodeForScan, Rect(0, 0, 400, 400), recf, null)

        //不同样式
        val arrays = mEvaluateBean.tags
        val middle = (arrays.size / 2)
        var offsetX = 0
        if(middle > 0){
            for(i in 0 .. middle -1){
                val model = arrays[i]
                val words1 = model.tag
                val words2 = "x"+ model.count
                //计算文字长度
                val textWidth = getTextWidth(words1, 22 * times)
                val countTextWidth = getTextWidth(words2, 22 * times)
                paint.style = Paint.Style.FILL  //画笔颜色为填充（实心）
                paint.color = resources.getColor(R.color.transblack) //设置画笔颜色
                paint.isAntiAlias = true
                // Text starts at 435 + offsetX (150 + 20 + 220 + 45). The pill spans y 4500 to
                // 4780 and the text baseline is 4675.
                val x =  (30 * 5 + 4 * 5 + 44 * 5 + 9 * 5 + offsetX).toFloat()
                // The trailing pad after the count text stays a fixed 17px here, while the other
                // gaps are multiplied by 5.
                recf = Rect((30 * 5 + offsetX), 4500, (x + textWidth + 13 * 5 + countTextWidth + 17).toInt() , 4780)
                rectF = RectF(recf)//这个绘制了一个矩形区域
                canvas.drawRoundRect(rectF, 100 * times, 100 * times, paint) //绘制矩形区域

                paint.textSize = 22 * times
                paint.color = resources.getColor(R.color.colorPrimary)
                paint.isFakeBoldText = true
                canvas.drawText(words1, x, 935 * times, paint) //绘制文字

                paint.color = resources.getColor(R.color.white)
                canvas.drawText(words2, x + textWidth + 13 * 5, 935 * times, paint) //绘制文字

                var tmpImg = mAvatarList[i]
                var bitmapWidth = 100
                var bitmapHeight = 100


                tmpImg?.let {
                    bitmapWidth = it.width
                    bitmapHeight = it.height
                }

                if ((bitmapWidth.toFloat() / bitmapHeight) < bh) {
                    recF = Rect(
                        0,
                        (bitmapHeight - (bitmapWidth / bitmapWidth1)) / 2,
                        bitmapWidth,
                        ((bitmapHeight - (bitmapWidth / bitmapWidth1)) / 2) + (bitmapWidth / bitmapWidth1)
                    )
                } else {
                    recF = Rect(
                        (bitmapWidth - (bitmapHeight * bitmapWidth1)) / 2,
                        0,
                        ((bitmapWidth - (bitmapHeight * bitmapWidth1)) / 2) + (bitmapHeight * bitmapWidth1),
                        bitmapHeight
                    )
                }
                // The 220x220 avatar slot is 30px inside the top and bottom of the 280px-tall
                // first-row pill.
                val rec = Rect(30 * 5 + 4 * 5 + offsetX, 4530, 30 * 5 + 4 * 5 + 44 * 5 + offsetX, 4750)
                val backpaint = Paint(Paint.ANTI_ALIAS_FLAG)
                backpaint.color = resources.getColor(R.color.white)
                backpaint.isFilterBitmap = true

                val porterDuffXfermode = Paint(Paint.ANTI_ALIAS_FLAG)
                porterDuffXfermode.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) //只在Drawable和Canvas相交的地方绘制Drawable
                val bitmap = Bitmap.createBitmap(126, 126, Bitmap.Config.ARGB_8888)
                val canvasAvatar = Canvas(bitmap)
                canvasAvatar.drawCircle(63f, 63f, 63f, backpaint)
                canvasAvatar.drawFilter = PaintFlagsDrawFilter(
                    0,
                    Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
                )
                tmpImg?.let {
                    canvasAvatar.drawBitmap(
                        it,
                        recF,
                        Rect(0, 0, 126, 126),
                        porterDuffXfermode
                    ) //绘制图像
                }
                canvas.drawBitmap(bitmap, Rect(0, 0, 126, 126), rec, null)

                // Advance = textWidth + countTextWidth + 565, so the next pill starts to the right
                // of this one, leaving the same gap each time.
                offsetX+= (83 * 5 + textWidth + 13 * 5 + countTextWidth + 17 * 5).toInt()
            }
        }
        val size = arrays.size
        if(middle < size){
            offsetX = 0
            for (i in middle..size - 1){
                val model = arrays[i]
                val words1 = model.tag
                val words2 = "x"+ model.count
                //计算文字长度
                val textWidth = getTextWidth(words1, 22 * times)
                val countTextWidth = getTextWidth(words2, 22 * times)
                paint.style = Paint.Style.FILL  //画笔颜色为填充（实心）
                paint.color = resources.getColor(R.color.transblack) //设置画笔颜色
                paint.isAntiAlias = true
                val x =  (30 * 5 + 4 * 5 + 44 * 5 + 9 * 5 + offsetX).toFloat()
                // The second row spans y 4900 to 5180, with text baseline 5080 (1016 x 5).
                recf = Rect((30 * 5 + offsetX), 4900, (x + textWidth + 13 * 5 + countTextWidth + 17).toInt() , 5180)
                rectF = RectF(recf)//这个绘制了一个矩形区域
                canvas.drawRoundRect(rectF, 100 * times, 100 * times, paint) //绘制矩形区域

                paint.textSize = 22 * times
                paint.color = resources.getColor(R.color.colorPrimary)
                paint.isFakeBoldText = true
                canvas.drawText(words1, x, 1016 * times, paint) //绘制文字

                paint.color = resources.getColor(R.color.white)
                canvas.drawText(words2, x + textWidth + 13 * 5, 1016 * times, paint) //绘制文字

                val tmpImg = mAvatarList[i]
                val avatarWidth = tmpImg?.width ?: 100
                val avatarHeight = tmpImg?.height ?: 100

                if(avatarWidth < avatarHeight){
                    recF = Rect(0, (avatarHeight - avatarWidth) / 2, avatarWidth, avatarWidth + (avatarHeight - avatarWidth) / 2)
                }else{
                    recF = Rect((avatarWidth - avatarHeight) / 2, 0, avatarHeight + (avatarWidth - avatarHeight) / 2, avatarHeight)
                }

                // The second-row avatar slot spans y 4930 to 5150, again a 220px square.
                val rec = Rect(30 * 5 + 4 * 5 + offsetX, 4930, 30 * 5 + 4 * 5 + 44 * 5 + offsetX, 5150)

                val backpaint = Paint(Paint.ANTI_ALIAS_FLAG)
                backpaint.color = resources.getColor(R.color.white)
                backpaint.isFilterBitmap = true

                val porterDuffXfermode = Paint(Paint.ANTI_ALIAS_FLAG)
                porterDuffXfermode.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) //只在Drawable和Canvas相交的地方绘制Drawable
                val bitmap = Bitmap.createBitmap(126, 126, Bitmap.Config.ARGB_8888)
                val canvasAvatar = Canvas(bitmap)
                canvasAvatar.drawCircle(63f, 63f, 63f, backpaint)
                canvasAvatar.drawFilter =
                    PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                tmpImg?.let {
                    canvasAvatar.drawBitmap(it, recF, Rect(0, 0,126, 126), porterDuffXfermode) //绘制图像
                }
                canvas.drawBitmap(bitmap, Rect(0, 0, 126, 126), rec, null)

                offsetX+= (83 * 5 + textWidth + 13 * 5 + countTextWidth + 17 * 5).toInt()

            }
        }
        // The save button becomes usable and the preview shows the large poster. Because the
        // preview is set only here, a background change updates it only after this method runs
        // again.
        generaBigSuccess = true
        findViewById<EaseImageView>(R.id.iv_main_bill).setImageBitmap(allBitmapBig)
        Bus.send(HideLoadingEvent())
    }

     /**
      * Builds a new TextPaint for each call, so measuring never disturbs the drawing paint's bold
      * flag or colour. The width comes only from the text and size.
      */
     fun getTextWidth(text: String?, txtSize: Float): Float {
        val tp = TextPaint()
        tp.textSize = txtSize
        return tp.measureText(text)
    }

    //保存图片
    fun saveBitmap(bitmap: Bitmap) {
        // Files go under the app's own external pictures directory in "corgishare". mkdir creates
        // only that last folder.
        val dirPath = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "corgishare")
        //在应用的图片目录下创建名为corgishare的文件夹，用来存放生成的图片
        if(!dirPath.exists()){
            dirPath.mkdir()
        }
        // The file is named after the current time in milliseconds. If a file with that name
        // already exists it is deleted first, so the new poster replaces it.
        val fileName: String = System.currentTimeMillis().toString() + ".jpg"
        val file = File(dirPath, fileName)
        if(file.exists()) {
            file.delete()
        }
        try {
            //通过IO流的方式来压缩保存图片
            FileOutputStream(file).use { fileOutputStream ->
            val isSuccess: Boolean = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            //保存图片后通知媒体库更新
            if(isSuccess){
                fileOutputStream.flush()
                fileOutputStream.close()
                // The stream is flushed and closed before the file is registered or copied, so the
                // media step reads complete data.
                scanFile(file)
            } else {
                ToastUtil.showToast(context, "图片保存失败")
            }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtil.showToast(context, "图片保存失败")
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showToast(context, "图片保存失败")
        }
    }

    /**
     * Releases the bus subscription registered in onCreate, so upload events no longer reach a
     * closed popup.
     */
    override fun onDismiss() {
        super.onDismiss()
        Bus.unregister(this)
    }
    /**
     * Makes the saved JPEG visible in the gallery. The success toast appears here rather than in
     * saveBitmap.
     */
    fun scanFile(file: File) {
        val type = getMimeType(file)
        // From Android 10 on, a new MediaStore image row is created under DCIM and the app file's
        // bytes are copied into it. The app-private file itself stays where it is.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
            val displayName = file.name
            val contentResolver = mContext.contentResolver
            val newUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, type)
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            })
            if (newUri != null) {
                // If the copy fails, the half-created MediaStore row is deleted so no empty entry
                // is left in the gallery.
                try {
                    contentResolver.openOutputStream(newUri)!!.use { os ->
                        FileInputStream(file).use { inputStream -> FileUtils.copy(inputStream, os) }
                    }
                    ToastUtil.showToast(context, "图片保存成功")
                } catch (e: IOException) {
                    e.printStackTrace()
                    contentResolver.delete(newUri, null, null)
                    ToastUtil.showToast(context, "图片保存失败")
                }
            }else{
                ToastUtil.showToast(context, "图片保存失败")
            }
        }else{
            // On older versions, the file is scanned in place at its path with the MIME type from
            // its name. The toast shows the scanned path once the scan callback runs.
            MediaScannerConnection.scanFile(TinkerManager.getTinkerApplicationLike().application, arrayOf(file.path), arrayOf(type)) { path: String?, uri: Uri? ->
                ToastUtil.showToast(context, "图片已成功保存到"+path)
            }
        }
    }

    /**
     * Gets the MIME type from the file name through the JDK's file name map, so the result depends
     * only on the extension (".jpg" here) and not on the file's contents.
     */
    fun getMimeType(file: File): String {
        val fileNameMap = URLConnection.getFileNameMap()
        val type = fileNameMap.getContentTypeFor(file.name)
        return type
    }
}
