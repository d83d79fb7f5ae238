/*
 * Puts the PictureSelector library, imported as LuckPictureSelector, behind one singleton. It
 * offers camera capture, single and multiple image picking, mixed image-and-video picking, and
 * preview. Every gallery and preview call uses the same Glide engine and the same style, which
 * configSelectorStyle builds again on each call from the given context. Results reach callers
 * through lambdas: a cancel does nothing, and a null result list never reaches the lambda.
 * launchSingleImageSelector is a thin layer over launchImageSelector that reduces the list to one
 * path.
 */
package com.ralbenex.corgi.selector

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.basic.PictureSelector as LuckPictureSelector

object PictureSelector {

    /**
     * Unlike the gallery calls, the camera call sets no style or image engine. Only the first
     * item's realPath goes to block, and a null or empty result skips block entirely.
     */
    fun launchCameraOfImage(context: Context, block: (path: String) -> Unit) {
        LuckPictureSelector.create(context)
            .openCamera(SelectMimeType.ofImage())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.run {
                        if(isNotEmpty()){
                            block(result[0].realPath)
                        }
                    }
                }

                override fun onCancel() {}
            })
    }


    fun launchSingleImageSelector(
        context: Context,
        block: (path: String) -> Unit,
    ) {
        // Asking for one image sends launchImageSelector down its SINGLE-mode branch; the wrapper
        // then turns the list into its first realPath and drops an empty list.
        launchImageSelector(context, maxSelectNum = 1,
            block = { list ->
                if (list.isNotEmpty()) block(list[0].realPath)
            })
    }


    fun launchImageSelector(
        context: Context,
        maxSelectNum: Int = 1,
        selectedList: List<LocalMedia> = emptyList(),
        block: (list: List<LocalMedia>) -> Unit,
    ) {
        val selectorModel = LuckPictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
        // Exactly 1 selects SINGLE mode. Any other value, including 0 or a negative number, goes
        // to setMaxSelectNum unchanged; for example, 9 lets the user pick up to nine images.
        if (maxSelectNum == 1) {
            selectorModel.setSelectionMode(SelectModeConfig.SINGLE)
        } else {
            selectorModel.setMaxSelectNum(maxSelectNum)
        }
        selectorModel
            .setSelectorUIStyle(configSelectorStyle(context))
            .setImageEngine(GlideEngine.createGlideEngine)
            .setSelectedData(selectedList)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // The ArrayList is handed to block as a List. A null result is skipped, but an
                    // empty list is still delivered, unlike the single-image wrapper, which
                    // filters it out.
                    result?.run(block)
                }

                override fun onCancel() {}
            })
    }


    fun launchSelector(
        context: Context,
        selectedList: List<LocalMedia> = emptyList(),
        block: (list: List<LocalMedia>) -> Unit,
    ) {
        // ofAll lets both images and videos be picked. No selection mode or maximum is set here,
        // so the library's defaults apply.
        LuckPictureSelector.create(context)
            .openGallery(SelectMimeType.ofAll())
            .setSelectorUIStyle(configSelectorStyle(context))
            .setImageEngine(GlideEngine.createGlideEngine)
            .setSelectedData(selectedList)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.run(block)
                }

                override fun onCancel() {}
            })
    }

    fun previewBySelector(activity: FragmentActivity, position: Int, mediaList: ArrayList<LocalMedia>) {
        // Opens a full-screen preview at index position of mediaList. Videos start on their own,
        // play once without looping, and resume from where they were paused.
        LuckPictureSelector.create(activity)
            .openPreview()
            .setImageEngine(GlideEngine.createGlideEngine)
            .setSelectorUIStyle(configSelectorStyle(activity))
            .isAutoVideoPlay(true)
            .isLoopAutoVideoPlay(false)
            .isPreviewFullScreenMode(true)
            .isVideoPauseResumePlay(true)
            .startActivityPreview(position, false, mediaList)
    }

    /**
     * Bar heights are converted from dp to pixels for the device; for example, 60 dp on a screen
     * with density 3 gives 180 px. Text sizes are set as plain integers, and colors are resolved
     * from the context's resources through ContextCompat.
     */
    private fun configSelectorStyle(context: Context): PictureSelectorStyle {
        // 标题栏设置
        val title = TitleBarStyle()
        title.isHideCancelButton = true
        title.isDisplayTitleBarLine = true
        title.titleBarHeight = DensityUtil.dip2px(context, 60f)
        title.titleBackgroundColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_white)
        title.titleDrawableRightResource = R.drawable.corgi_selector_icon_arrow_down_24
        title.titleLeftBackResource = R.drawable.corgi_selector_icon_close
        title.titleTextColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_black)
        // 底部导航栏设置
        val main = BottomNavBarStyle()
        main.bottomNarBarHeight = DensityUtil.dip2px(context, 50f)
        // The bottom bar's count badge uses size 14 text on the corgi_selector_num_selected
        // drawable; preview text is gray when no item is picked and black once one is.
        main.bottomSelectNumTextSize = 14
        main.bottomSelectNumResources = R.drawable.corgi_selector_num_selected
        main.bottomPreviewNormalTextSize = 16
        main.bottomPreviewNormalTextColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_gray)
        main.bottomPreviewSelectTextColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_black)
        main.bottomNarBarBackgroundColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_white)
        main.bottomEditorTextColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_black)
        main.bottomOriginalTextColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_black)
        // 相册列表设置
        val selectorMainStyle = SelectMainStyle()
        selectorMainStyle.isSelectNumberStyle = true //设置选中样式
        selectorMainStyle.isDarkStatusBarBlack = true //是否深色模式
        selectorMainStyle.isPreviewSelectNumberStyle = true //预览界面选中样式
        selectorMainStyle.selectBackground = R.drawable.corgi_selector_num_selector //列表右下角选中背景
        selectorMainStyle.mainListBackgroundColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_white)
        selectorMainStyle.previewSelectBackground = R.drawable.corgi_selector_preview_num_selector //预览选中背景
        selectorMainStyle.selectNormalTextColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_gray) //在预览界面，右上角默认文字颜色
        selectorMainStyle.selectTextColor =
            ContextCompat.getColor(context, R.color.corgi_selector_color_black)
        // The confirm button text is fixed here and not read from string resources, so it does not
        // change with the device language.
        selectorMainStyle.selectText = "已完成"
        selectorMainStyle.selectTextSize = 16
        selectorMainStyle.adapterSelectTextSize = 14
        selectorMainStyle.selectNormalTextSize = 16
        selectorMainStyle.previewSelectTextSize = 16
        // The title, bottom-bar and main-list styles are put together into one
        // PictureSelectorStyle; each launch gets a new instance, and no state is kept between
        // calls.
        val selectorStyle = PictureSelectorStyle()
        selectorStyle.titleBarStyle = title
        selectorStyle.bottomBarStyle = main
        selectorStyle.selectMainStyle = selectorMainStyle
        return selectorStyle
    }
}
