/*
 * Renders a chat row for a type-907 message by reading string values from the message's ext map,
 * then showing or hiding each section: an alert title with its own colour, an image with an
 * optional mask, a title or else a description, a tappable bottom line, and a content paragraph
 * built from a JSON list of ResBannerInfo segments. The base class drives the calls: onInflateView
 * adds the layout, onFindView caches the child views, and onSetupView fills them in. Every view is
 * held as a nullable field, so each use goes through a safe call.
 */
package com.ralbenex.corgi.module.im.row

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.http.entity.ResBannerInfo
import com.ralbenex.corgi.module.basic.extensions.click
import com.ralbenex.corgi.module.basic.extensions.clickByUrlType
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.im.R
import com.ralbenex.corgi.module.im.delegate.BasicMessageRow
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.libs.util.json.MoshiUtil
import com.ralbenex.libs.widget.RalbenexImageView
import com.ralbenex.service.easemob.extensions.intAttr
import java.lang.reflect.ParameterizedType

class MessageRowTextHelper907 : BasicMessageRow {
    private var textContent: TextView? = null
    private var iconImage: RalbenexImageView? = null
    private var iconImageMask: RalbenexImageView? = null
    private var textTitle: TextView? = null
    private var textTitleAlert: TextView? = null
    private var textDesc: TextView? = null
    private var textBottom: TextView? = null

    constructor(context: Context, isSender: Boolean) : super(context, isSender)
    constructor(context: Context, message: EMMessage, position: Int, adapter: Any)
            : super(context, message, position, adapter)

    override fun onInflateView() {
        inflater.inflate(R.layout.module_im_layout_message_row_text_helper907, this)
    }

    override fun onFindView() {
        iconImage = findViewById(R.id.icon_image)
        iconImageMask = findViewById(R.id.icon_image_mask)
        textTitleAlert = findViewById(R.id.text_title_alert)
        textTitle = findViewById(R.id.text_title)
        textContent = findViewById(R.id.text_content)
        textDesc = findViewById(R.id.text_desc)
        textBottom = findViewById(R.id.text_bottom)
        super.onFindView()
    }

    override fun onSetupView() {
        // Only type 907 fills the row; for any other type, every view keeps whatever text and
        // visibility it already had.
        val type = message?.intAttr("type")
        if (type == 907) {
            val ext = this.message?.ext()
            // A missing ext map or key becomes an empty string, so the checks below treat an
            // absent key the same as an empty value.
            val picUrl = ext?.get("picUrl")?.toString() ?: ""
            val title = ext?.get("title")?.toString() ?: ""
            val desc = ext?.get("desc")?.toString() ?: ""
            val content = ext?.get("content")?.toString() ?: ""
            val showPayReadMask = ext?.get("showPayReadMask")?.toString() ?: ""
            val alertTitle = ext?.get("alertTitle")?.toString() ?: ""
            val alertTitleColor = ext?.get("alertTitleColor")?.toString() ?: ""
            val bottomText = ext?.get("bottomText")?.toString() ?: ""
            val bottomUrl = ext?.get("bottomUrl")?.toString() ?: ""
            val bottomUrlType = ext?.get("bottomUrlType")?.toString() ?: ""
            val url = ext?.get("url")?.toString() ?: ""
            val urlType = ext?.get("urlType")?.toString() ?: ""

            // Each section follows one pattern: visibility is decided from whether the value is
            // empty, then read back to decide whether to fill the view.
            textTitleAlert?.visibility = if (alertTitle.isNotEmpty()) View.VISIBLE else View.GONE
            if (textTitleAlert?.visibility == View.VISIBLE) {
                textTitleAlert?.let {
                    it.text = alertTitle
                    it.setTextColor(str2HexColor(alertTitleColor))
                }
            }
            iconImage?.visibility = if (picUrl.isNotEmpty()) View.VISIBLE else View.GONE
            if (iconImage?.visibility == View.VISIBLE) {
                iconImage?.load(picUrl)
                // The mask shows only for the exact string "1", and is only touched when the image
                // is shown.
                iconImageMask?.visibility = if (showPayReadMask == "1") View.VISIBLE else View.GONE
                iconImage?.setOnClickListener {
                    urlType.clickByUrlType(url)
                }
            }
            textTitle?.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
            if (textTitle?.visibility == View.VISIBLE) {
                textTitle?.text = title
                textDesc?.visibility = View.GONE
            } else {
                // The description is only shown when there is no title
                textDesc?.visibility = if (desc.isNotEmpty()) View.VISIBLE else View.GONE
                if (textDesc?.visibility == View.VISIBLE) {
                    textDesc?.text = desc
                }
            }
            textBottom?.visibility = if (bottomText.isNotEmpty()) View.VISIBLE else View.GONE
            if (textBottom?.visibility == View.VISIBLE) {
                textBottom?.text = bottomText
                // The bottom line uses its own bottomUrl and bottomUrlType pair, separate from the
                // url and urlType used by the image and content.
                textBottom?.setOnClickListener {
                    bottomUrlType.clickByUrlType(bottomUrl)
                }
            }

            // The anonymous MoshiTypeReference subclass keeps List<ResBannerInfo> in its generic
            // superclass, whose first type argument gives Moshi the full list type. Any exception,
            // such as malformed or empty JSON, is printed and turned into null.
            val contentList: List<ResBannerInfo>? = try {
                // Resolve the generic list type for the Moshi adapter
                val listType = (object : MoshiUtil.MoshiTypeReference<List<ResBannerInfo>>() {}
                    .javaClass.genericSuperclass as ParameterizedType)
                    .actualTypeArguments
                    .first()
                MoshiUtil.moshi.adapter<List<ResBannerInfo>>(listType).fromJson(content)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The content stays hidden when parsing failed, when fromJson returned null, or when
            // the array is empty.
            textContent?.visibility =
                if (contentList?.isNotEmpty() == true) View.VISIBLE else View.GONE
            if (textContent?.visibility == View.VISIBLE) {
                // Segment texts are joined first, so spans can be laid over the whole string by
                // running offset.
                val last = StringBuilder()
                contentList?.forEach {
                    last.append(it.text)
                }
                val style = SpannableStringBuilder(last.toString())
                var start = 0
                // For example, segments "Hi " and "there" build "Hi there" with spans [0,3) and
                // [3,8): start advances by each segment's length.
                contentList?.forEach {
                    // This condition does not depend on the segment, so either every segment is
                    // clickable and orange, or every segment is plain dark text.
                    if (url.isNotEmpty() && urlType.isNotEmpty()) {
                        style.setSpan(object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ContextCompat.getColor(context, R.color.module_im_orange_ffb436)
                                ds.isUnderlineText = false
                            }

                            override fun onClick(v: View) {
                                // A tap acts on the tapped segment itself through click with
                                // TrackSource.Push, not on the message-level url.
                                it.click(TrackSource.Push)
                            }
                        }, start, start + it.text.length, 0)
                        start += it.text.length
                    } else {
                        style.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.module_im_black_333)),
                            start,
                            start + it.text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        start += it.text.length
                    }
                }
                // LinkMovementMethod is what routes touches on the text to the ClickableSpan
                // objects.
                textContent?.movementMethod = LinkMovementMethod.getInstance()
                textContent?.setText(style, TextView.BufferType.SPANNABLE)
            }
        }
    }

    /**
     * Only a seven-character value starting with "#" is parsed. For example, "#FF0000" is used as
     * given, while "#F00" (length 4) or an empty string falls back to "#333333".
     */
    private fun str2HexColor(color: String, default: String = "#333333"): Int {
        return if (color.isNotEmpty() && color.length == 7 && color.startsWith("#")) {
            Color.parseColor(color)
        } else {
            Color.parseColor(default)
        }
    }
}
