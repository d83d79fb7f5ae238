/*
 * Compound view that inflates a tag layout into itself and, once given a topic, shows its content
 * and opens that topic's detail page on tap. Every constructor inflates the same layout, so
 * setTagContent works whichever constructor is used.
 */
package com.fendetra.commonmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.bean.TopicBean

/**
 * @param defStyleAttr 对应style attr中的引用，非style里的defaultStyle
 * @param defStyleRes style
 */
class TagLayout : LinearLayout {
    /**
     * Set only by the one-argument constructor; the others leave it null, so initViews uses the
     * view's own context instead.
     */
    var mContext: Context? = null

    constructor(context: Context?) : super(context) {
        mContext = context
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews()
    }

    private fun initViews() {
        // Passing this as the root attaches the inflated children to this layout, so
        // tv_tag_content is found through this view.
        LayoutInflater.from(context).inflate(R.layout.layout_tag_start, this)
    }

    fun setTagContent(topicBean: TopicBean) {
        findViewById<TextView>(R.id.tv_tag_content).text = topicBean.content
        // Calling again replaces the listener, so a tap opens the most recently set topic.
        setOnClickListener {
            ARouter.getInstance()
                    .build("/main/topic_detail")
                    .withString("topicId", topicBean.topicId)
                    .navigation()
        }
    }
}
