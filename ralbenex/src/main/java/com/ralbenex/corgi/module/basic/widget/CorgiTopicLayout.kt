/*
 * Shows a topic label. On tap, it asks the dynamic provider found through TheRouter to open that
 * topic's page with the given track source.
 */
package com.ralbenex.corgi.module.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.therouter.TheRouter
import com.ralbenex.corgi.module.basic.R
import com.ralbenex.corgi.module.basic.provider.IDynamicProvider
import com.ralbenex.corgi.track.TrackSource

/**
 * 动态话题标签，点击跳转话题页
 */
class CorgiTopicLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var textTopic: AppCompatTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.module_basic_layout_widget_corgi_topic, this)
        textTopic = findViewById(R.id.text_corgi_topic)
    }

    fun setTopic(topicId: String, topic: String, from: TrackSource) {
        // An empty topic hides the view and returns early, leaving any earlier click listener
        // attached. topicId itself is not checked.
        visibility = if (topic.isEmpty()) GONE else VISIBLE
        if (visibility == GONE) return
        textTopic.text = topic
        setOnClickListener {
            // If TheRouter has no provider, the ?. call skips the navigation and the tap does
            // nothing.
            TheRouter.get(IDynamicProvider::class.java)?.start2TopicIndex(topicId, from)
        }
    }

}
