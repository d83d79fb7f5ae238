/*
 * Lets the user pick one of six cartoon avatars and one of six background colours, previews the
 * pair in a large image view, and on confirm draws that view into a bitmap, saves it to the cache
 * and hands the file path to a listener. A Builder creates and styles the dialog, then stores
 * itself in the dialog so later code can reach the activity and the listener. Picking an avatar
 * also selects its paired background through avatarBackgroundList, while picking a background
 * changes only the colour. Call build() before show().
 */
package com.ralbenex.corgi.ui.dialog

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogCartoonAvatarBinding
import com.ralbenex.corgi.module.basic.utils.FileUtil
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.extensions.requestPermissions
import com.ralbenex.libs.util.toast

class CartoonAvatarDialog : BasicBindingDialogFragment<DialogCartoonAvatarBinding>() {

    /**
     * Set only by Builder.build(); a fragment restored by the FragmentManager is created without
     * it.
     */
    lateinit var builder: Builder

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // A restored instance has no builder, so it dismisses rather than letting show() or the
        // confirm click read an uninitialized property.
        if (!this::builder.isInitialized) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnConfirm.setOnClickListener {
            // The save steps run in the callback given to requestPermissions on the builder's
            // activity; the snapshot is 160dp square by the system display metrics, e.g. 480x480
            // px at density 3.
            builder.activity.requestPermissions("需要存储权限，以便将卡通头像存储使用", arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)) {
                //获取头像bitmap
                val avatarBitmap = FileUtil.createViewBitmap(
                    binding.iconAvatar,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, Resources.getSystem().displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, Resources.getSystem().displayMetrics).toInt()
                )
                //保存bitmap到本地
                if (avatarBitmap != null) {
                    // A null path means saving failed and leads to the toast in the else branch; a
                    // null bitmap leads to the same toast.
                    val avatarPath = FileUtil.saveBitmap2Cache(avatarBitmap)
                    if (avatarPath != null) {
                        // Copied to a local so the nullable property can be smart-cast and
                        // invoked.
                        val confirmListener = builder.confirmListener
                        if (confirmListener != null) {
                            // The dialog is not dismissed here; the listener gets the dialog so it
                            // can close it after using the path.
                            confirmListener(this@CartoonAvatarDialog, avatarPath)
                        } else {
                            dismiss()
                        }
                    } else {
                        toast("卡通头像获取失败")
                    }
                } else {
                    toast("卡通头像获取失败")
                }
            }
        }
        // Thumbnails are filled first, then the default index 0 selects avatar 0 together with its
        // paired background 4.
        initList()
        refreshAvatarIndicator()
        // Each avatar tile passes its position, which indexes cartoonAvatarList directly.
        binding.layoutAvatar0.setOnClickListener {
            refreshAvatarIndicator(0)
        }
        binding.layoutAvatar1.setOnClickListener {
            refreshAvatarIndicator(1)
        }
        binding.layoutAvatar2.setOnClickListener {
            refreshAvatarIndicator(2)
        }
        binding.layoutAvatar3.setOnClickListener {
            refreshAvatarIndicator(3)
        }
        binding.layoutAvatar4.setOnClickListener {
            refreshAvatarIndicator(4)
        }
        binding.layoutAvatar5.setOnClickListener {
            refreshAvatarIndicator(5)
        }
        // Background tiles pass an index into backgroundList and leave the chosen avatar
        // unchanged.
        binding.layoutBackground0.setOnClickListener {
            refreshBackgroundIndicator(0)
        }
        binding.layoutBackground1.setOnClickListener {
            refreshBackgroundIndicator(1)
        }
        binding.layoutBackground2.setOnClickListener {
            refreshBackgroundIndicator(2)
        }
        binding.layoutBackground3.setOnClickListener {
            refreshBackgroundIndicator(3)
        }
        binding.layoutBackground4.setOnClickListener {
            refreshBackgroundIndicator(4)
        }
        binding.layoutBackground5.setOnClickListener {
            refreshBackgroundIndicator(5)
        }
    }

    /**
     * Default background for each avatar, as an index into backgroundList; every value must lie in
     * 0..5, and repeats are allowed (avatars 2 and 4 both use colour 3).
     */
    private val avatarBackgroundList = intArrayOf(4, 1, 3, 5, 3, 0)
    private val cartoonAvatarList = intArrayOf(
        R.mipmap.icon_cartoon_avatar_0, R.mipmap.icon_cartoon_avatar_1, R.mipmap.icon_cartoon_avatar_2,
        R.mipmap.icon_cartoon_avatar_3, R.mipmap.icon_cartoon_avatar_4, R.mipmap.icon_cartoon_avatar_5
    )
    private val backgroundList = intArrayOf(
        R.color.cartoon_avatar_0, R.color.cartoon_avatar_1, R.color.cartoon_avatar_2,
        R.color.cartoon_avatar_3, R.color.cartoon_avatar_4, R.color.cartoon_avatar_5
    )

    /**
     * Avatar thumbnails are drawn on their paired colours, and swatches follow backgroundList
     * order, so a swatch's position matches the index used by refreshBackgroundIndicator.
     */
    private fun initList() {
        binding.iconAvatar0.setImageResource(cartoonAvatarList[0])
        binding.iconAvatar1.setImageResource(cartoonAvatarList[1])
        binding.iconAvatar2.setImageResource(cartoonAvatarList[2])
        binding.iconAvatar3.setImageResource(cartoonAvatarList[3])
        binding.iconAvatar4.setImageResource(cartoonAvatarList[4])
        binding.iconAvatar5.setImageResource(cartoonAvatarList[5])
        binding.iconAvatar0.setBackgroundResource(backgroundList[avatarBackgroundList[0]])
        binding.iconAvatar1.setBackgroundResource(backgroundList[avatarBackgroundList[1]])
        binding.iconAvatar2.setBackgroundResource(backgroundList[avatarBackgroundList[2]])
        binding.iconAvatar3.setBackgroundResource(backgroundList[avatarBackgroundList[3]])
        binding.iconAvatar4.setBackgroundResource(backgroundList[avatarBackgroundList[4]])
        binding.iconAvatar5.setBackgroundResource(backgroundList[avatarBackgroundList[5]])
        binding.iconBackground0.setBackgroundResource(backgroundList[0])
        binding.iconBackground1.setBackgroundResource(backgroundList[1])
        binding.iconBackground2.setBackgroundResource(backgroundList[2])
        binding.iconBackground3.setBackgroundResource(backgroundList[3])
        binding.iconBackground4.setBackgroundResource(backgroundList[4])
        binding.iconBackground5.setBackgroundResource(backgroundList[5])
    }

    /**
     * Valid indexes are 0..5; anything else throws at the array lookups. Exactly one indicator
     * stays visible, and the background selection is reset to the avatar's pair, e.g. index 5 sets
     * background 0, replacing any colour picked earlier.
     */
    private fun refreshAvatarIndicator(avatarIndex: Int = 0) {
        binding.iconAvatarIndicator0.visibility = if (avatarIndex == 0) View.VISIBLE else View.GONE
        binding.iconAvatarIndicator1.visibility = if (avatarIndex == 1) View.VISIBLE else View.GONE
        binding.iconAvatarIndicator2.visibility = if (avatarIndex == 2) View.VISIBLE else View.GONE
        binding.iconAvatarIndicator3.visibility = if (avatarIndex == 3) View.VISIBLE else View.GONE
        binding.iconAvatarIndicator4.visibility = if (avatarIndex == 4) View.VISIBLE else View.GONE
        binding.iconAvatarIndicator5.visibility = if (avatarIndex == 5) View.VISIBLE else View.GONE
        binding.iconAvatar.setImageResource(cartoonAvatarList[avatarIndex])
        refreshBackgroundIndicator(avatarBackgroundList[avatarIndex])
    }

    /**
     * Shows one indicator and recolours the preview behind the current avatar; the index must be
     * 0..5.
     */
    private fun refreshBackgroundIndicator(backgroundIndex: Int) {
        binding.iconBackgroundIndicator0.visibility = if (backgroundIndex == 0) View.VISIBLE else View.GONE
        binding.iconBackgroundIndicator1.visibility = if (backgroundIndex == 1) View.VISIBLE else View.GONE
        binding.iconBackgroundIndicator2.visibility = if (backgroundIndex == 2) View.VISIBLE else View.GONE
        binding.iconBackgroundIndicator3.visibility = if (backgroundIndex == 3) View.VISIBLE else View.GONE
        binding.iconBackgroundIndicator4.visibility = if (backgroundIndex == 4) View.VISIBLE else View.GONE
        binding.iconBackgroundIndicator5.visibility = if (backgroundIndex == 5) View.VISIBLE else View.GONE
        binding.iconAvatar.setBackgroundResource(backgroundList[backgroundIndex])
    }

    /**
     * Uses the builder's activity, so build() must have attached a builder; the fixed tag is the
     * same for every instance.
     */
    fun show(): CartoonAvatarDialog {
        super.show(builder.activity.supportFragmentManager, "CartoonAvatarDialog")
        return this
    }

    /**
     * Holds the activity and listener the dialog reads after it is built; gravity defaults to the
     * bottom of the screen.
     */
    class Builder(
        val activity: FragmentActivity,
        val gravity: Int = Gravity.BOTTOM,
    ) {
        var confirmListener: ((CartoonAvatarDialog, String) -> Unit)? = null
            private set

        /**
         * Returns the builder so calls chain into build().
         */
        fun setConfirmListener(confirmListener: (CartoonAvatarDialog, String) -> Unit): Builder {
            this.confirmListener = confirmListener
            return this
        }

        /**
         * Styles a full-width, white, bottom-anchored sheet that closes on back or an outside
         * touch, with both top corners rounded by 20dp in pixels.
         */
        fun build(): CartoonAvatarDialog {
            val dialog = CartoonAvatarDialog()
            dialog.setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setGravity(gravity)
                .setWidthRatio(1f)
                .setLeftTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setRightTopRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt())
                .setAnimations(android.R.style.Animation_InputMethod)
            // Assigned after styling; without this the new dialog dismisses itself in onCreate and
            // show() fails.
            dialog.builder = this
            return dialog
        }
    }
}
