/*
 * Shows up to five image URLs in one of five prebuilt arrangements, one for each count from 1 to
 * 5, and reports taps on each image. setImages stores the list, hides every arrangement through
 * reset, and then makes visible the group that matches the count. It loads each URL into its slot
 * and attaches a click listener bound to that index. Lists longer than five use the five-slot
 * group plus a "+N" badge. The listener set through setOnItemClickListener is kept in a field that
 * is read only at click time, so it can be set before or after the images.
 */
package com.ralbenex.corgi.module.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralbenex.corgi.module.basic.R
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.widget.view.CorgiImageView
import com.ralbenex.libs.widget.OnMultipleClickListener

/**
 * 最多显示5张图片
 */
class CorgiFiveImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called with true for a single tap and false for a double tap, plus the tapped image's index
     * in the list and the tapped view.
     */
    private var itemClickListener: ((Boolean, Int, View) -> Unit)? = null
    private var imageList =  emptyList<String>()
    /**
     * Containers for the 2-, 3-, 4- and 5-image groups. The one-image case has no container, and
     * only image10 is toggled.
     */
    private var layout2: ConstraintLayout
    private var layout3: ConstraintLayout
    private var layout4: ConstraintLayout
    private var layout5: ConstraintLayout
    private var image10: CorgiImageView
    private var image20: CorgiImageView
    private var image21: CorgiImageView
    private var image30: CorgiImageView
    private var image31: CorgiImageView
    private var image32: CorgiImageView
    private var image40: CorgiImageView
    private var image41: CorgiImageView
    private var image42: CorgiImageView
    private var image43: CorgiImageView
    private var image50: CorgiImageView
    private var image51: CorgiImageView
    private var image52: CorgiImageView
    private var image53: CorgiImageView
    private var image54: CorgiImageView
    private var textImageCount: AppCompatTextView

    init {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.module_basic_layout_widget_corgi_five_image, this, true)
        image10 = findViewById(R.id.image_1_0)
        image20 = findViewById(R.id.image_2_0)
        image21 = findViewById(R.id.image_2_1)
        image30 = findViewById(R.id.image_3_0)
        image31 = findViewById(R.id.image_3_1)
        image32 = findViewById(R.id.image_3_2)
        image40 = findViewById(R.id.image_4_0)
        image41 = findViewById(R.id.image_4_1)
        image42 = findViewById(R.id.image_4_2)
        image43 = findViewById(R.id.image_4_3)
        image50 = findViewById(R.id.image_5_0)
        image51 = findViewById(R.id.image_5_1)
        image52 = findViewById(R.id.image_5_2)
        image53 = findViewById(R.id.image_5_3)
        image54 = findViewById(R.id.image_5_4)
        layout2 = findViewById(R.id.layout_2)
        layout3 = findViewById(R.id.layout_3)
        layout4 = findViewById(R.id.layout_4)
        layout5 = findViewById(R.id.layout_5)
        textImageCount = findViewById(R.id.text_image_5_count)
    }

    private fun display1() {
        image10.visibility = VISIBLE
        image10.load(imageList[0], 400, 400)
        // setOnClickListener replaces any listener left from an earlier call, so reused views
        // report the new index.
        image10.setOnClickListener(clickItem(0))
    }

    private fun display2() {
        image20.visibility = VISIBLE
        image21.visibility = VISIBLE
        layout2.visibility = VISIBLE
        image20.load(imageList[0], 400, 400)
        image21.load(imageList[1], 400, 400)
        image20.setOnClickListener(clickItem(0))
        image21.setOnClickListener(clickItem(1))
    }

    private fun display3() {
        image30.visibility = VISIBLE
        image31.visibility = VISIBLE
        image32.visibility = VISIBLE
        layout3.visibility = VISIBLE
        image30.load(imageList[0], 400, 400)
        image31.load(imageList[1], 400, 400)
        image32.load(imageList[2], 400, 400)
        image30.setOnClickListener(clickItem(0))
        image31.setOnClickListener(clickItem(1))
        image32.setOnClickListener(clickItem(2))
    }

    private fun display4() {
        image40.visibility = VISIBLE
        image41.visibility = VISIBLE
        image42.visibility = VISIBLE
        image43.visibility = VISIBLE
        layout4.visibility = VISIBLE
        image40.load(imageList[0], 400, 400)
        image41.load(imageList[1], 400, 400)
        image42.load(imageList[2], 400, 400)
        image43.load(imageList[3], 400, 400)
        image40.setOnClickListener(clickItem(0))
        image41.setOnClickListener(clickItem(1))
        image42.setOnClickListener(clickItem(2))
        image43.setOnClickListener(clickItem(3))
    }

    /**
     * Takes the first five entries. imageCount is the full list size and only drives the badge.
     */
    private fun display5(imageCount: Int) {
        image50.visibility = VISIBLE
        image51.visibility = VISIBLE
        image52.visibility = VISIBLE
        image53.visibility = VISIBLE
        image54.visibility = VISIBLE
        layout5.visibility = VISIBLE
        image50.load(imageList[0], 400, 400)
        image51.load(imageList[1], 400, 400)
        image52.load(imageList[2], 400, 400)
        image53.load(imageList[3], 400, 400)
        image54.load(imageList[4], 400, 400)
        image50.setOnClickListener(clickItem(0))
        image51.setOnClickListener(clickItem(1))
        image52.setOnClickListener(clickItem(2))
        image53.setOnClickListener(clickItem(3))
        image54.setOnClickListener(clickItem(4))
        // The badge shows how many images are not displayed; for example, 8 images gives "+3".
        // Exactly 5 images keeps it hidden.
        textImageCount.visibility = if (imageCount > 5) {
            VISIBLE
        } else {
            GONE
        }
        if (imageCount > 5) {
            textImageCount.text = "+${imageCount - 5}"
        }
    }

    /**
     * Hides every slot, container and the badge, so a previous arrangement does not stay on screen
     * when the count changes.
     */
    private fun reset() {
        image10.visibility = GONE
        image20.visibility = GONE
        image21.visibility = GONE
        image30.visibility = GONE
        image31.visibility = GONE
        image32.visibility = GONE
        image40.visibility = GONE
        image41.visibility = GONE
        image42.visibility = GONE
        image43.visibility = GONE
        image50.visibility = GONE
        image51.visibility = GONE
        image52.visibility = GONE
        image53.visibility = GONE
        image54.visibility = GONE
        layout2.visibility = GONE
        layout3.visibility = GONE
        layout4.visibility = GONE
        layout5.visibility = GONE
        textImageCount.visibility = GONE
    }

    fun setImages(images: List<String>) {
        val count = images.size
        // An empty list returns before reset, so whatever was shown before stays visible with its
        // old click listeners.
        if (count == 0) return
        reset()
        // Stored before the display call because each displayN method reads imageList by index.
        // Counts of 5 or more all go to display5.
        this.imageList = images
        when (count) {
            1 -> display1()
            2 -> display2()
            3 -> display3()
            4 -> display4()
            else -> display5(count)
        }
    }

    fun setOnItemClickListener(listener: (Boolean, Int, View) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * Each view gets a new listener that captures that view's position. The boolean passed on
     * tells single taps apart from double taps.
     */
    private fun clickItem(position: Int): OnMultipleClickListener  {
        return object : OnMultipleClickListener() {
            override fun onSingleClick(v: View) {
                itemClickListener?.invoke(true, position, v)
            }
            override fun onDoubleClick(v: View) {
                itemClickListener?.invoke(false, position, v)
            }
        }
    }
}
