/*
 * Shows a user's profile as a collapsible block with two tag flows and one line per interest
 * category. The constructor inflates the layout and wires the "see more" toggle. `setData` fills
 * the tag flows and chooses the headings, then hands the same bean to `getData`, which builds the
 * interest lines. The five string fields are rebuilt inside `getData` and read there to decide
 * whether the interest heading shows. `setData` relies on the synthetic view properties, which
 * resolve against the children added when `initViews` inflates the layout.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.fragment_his_profile.view.*
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick

class HisProfileLayout : LinearLayout {

    /**
     * The five category fields hold the comma-joined interest names from the most recent `getData`
     * call; each is reset to empty before it is rebuilt.
     */
    private var mMusic = ""
    private var mMovie = ""
    private var mTravel = ""
    private var mSport = ""
    private var mFood = ""
    /**
     * False means collapsed; each tap flips it before the branch below reads it, so the first tap
     * expands.
     */
    var mIsVisibleAll: Boolean = false

    // The shorter constructors delegate to the full one, which inflates the layout once.
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    /**
     * `inflate` attaches the layout's children to this view itself, which is why `tv_see_more`,
     * `ll_more` and the other synthetic properties can be read directly on this class.
     */
    fun initViews() {
        inflate(context, R.layout.fragment_his_profile, this)
        tv_see_more.onClick {
            mIsVisibleAll = !mIsVisibleAll
            if (mIsVisibleAll) {
                // Expanding lets the height follow the content, so the revealed `ll_more` section
                // takes its full height.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                ll_more.visibility = View.VISIBLE
                tv_see_more.text = "收起"
                tv_see_more.setTextColor(context.resources.getColor(R.color.grey_cc))
                val drawable = context.resources.getDrawable(R.mipmap.icon_triangle_up)
                drawable.setBounds(0, 0, DensityUtil.dip2px(context, 8f), DensityUtil.dip2px(context, 5f))//必须设置图片大小，否则不显示
                tv_see_more.setCompoundDrawables(null, null, drawable, null)
            } else {
                // Collapsing pins the height to 45dp converted to pixels and hides `ll_more`,
                // leaving only the header area visible.
                layoutParams.height = DensityUtil.dip2px(context, 45f)
                ll_more.visibility = View.GONE
                tv_see_more.text = "查看更多资料"
                tv_see_more.setTextColor(context.resources.getColor(R.color.colorPrimary))
                // Passing all nulls removes the arrow icon that the expanded branch added.
                tv_see_more.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    /**
     * Each tag flow and its heading are shown or hidden together, depending on whether their list
     * is non-empty.
     */
    fun setData(mUserBean: AccountBean) {
        val preferGroup = mUserBean.preferGroup

        // A null or empty `preferGroup`, or a missing flow view, hides both the flow and the
        // "likes" heading.
        if (preferGroup != null && tf_tag_love != null && preferGroup.isNotEmpty()) {
            tf_tag_love?.visibility = View.VISIBLE
            tv_his_like?.visibility = View.VISIBLE
            tf_tag_love?.adapter = object : TagAdapter<String>(preferGroup) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val tvTag = TextView(context)
                    // The tag text is read from `preferGroup` by position rather than from `t`;
                    // the adapter was built from the same list, so both give the same element.
                    tvTag.text = preferGroup[position]
                    tvTag.textSize = 13f
                    tvTag.setTextColor(resources.getColor(R.color.black_33))
                    tvTag.paint.setFakeBoldText(true)
                    tvTag.backgroundDrawable = resources.getDrawable(R.drawable.bg_text_flow_cc)
                    tvTag.setPadding(resources.getDimension(R.dimen.dp_15).toInt(), resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_15).toInt(), resources.getDimension(R.dimen.dp_6).toInt())
                    return tvTag
                }
            }
        } else {
            tf_tag_love?.visibility = View.GONE
            tv_his_like?.visibility = View.GONE
        }

        val tags = mUserBean.tags

        // The heading wording depends on whether the bean's `userId` equals the logged-in user's
        // id from `MyApp`; these texts are set even when the headings were hidden above.
        if (mUserBean.userId == MyApp.instance().userInfo.userId) {
            tv_his_tag?.text = "我的标签"
            tv_his_like?.text = "我喜欢"
            tv_his_interest?.text = "我的兴趣"
        } else {
            tv_his_tag?.text = "他的标签"
            tv_his_like?.text = "他喜欢"
            tv_his_interest?.text = "他的兴趣"
        }

        // This has the same rule as the preference flow: a null or empty `tags` list hides the tag
        // flow and its heading.
        if (tags != null && tf_tag_tag != null && tags.isNotEmpty()) {
            tf_tag_tag.visibility = View.VISIBLE
            tv_his_tag.visibility = View.VISIBLE
            tf_tag_tag?.adapter = object : TagAdapter<String>(tags) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val tvTag = TextView(context)
                    tvTag.text = tags[position]
                    tvTag.textSize = 13f
                    tvTag.setTextColor(resources.getColor(R.color.black_33))
                    tvTag.paint.setFakeBoldText(true)
                    tvTag.backgroundDrawable = resources.getDrawable(R.drawable.bg_text_flow_cc)
                    tvTag.setPadding(resources.getDimension(R.dimen.dp_15).toInt(), resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_15).toInt(), resources.getDimension(R.dimen.dp_6).toInt())
                    return tvTag
                }
            }
        } else {
            tf_tag_tag?.visibility = View.GONE
            tv_his_tag?.visibility = View.GONE
        }

        // `getData` runs last, with the same bean, so the interest lines match the tags just
        // shown.
        getData(mUserBean)

    }

    /**
     * Each of the five blocks keeps only the interests whose category equals its label exactly,
     * then joins their names with commas. Interests in any other category are not shown.
     */
    private fun getData(mUserBean: AccountBean?) {
        // A null bean or null `interests` makes every filtered list null, so all five lines end up
        // hidden and so does the interest heading.
        val interests = mUserBean?.interests?.toMutableList()

        // 食物
        val foodList = interests?.filter { it.category == "食物" }
        mFood = ""
        if (foodList != null && foodList.isNotEmpty()) {
            for (bean in foodList) {
                // Each name gets a trailing comma, so names "A" and "B" build "A,B,".
                mFood += bean.name + ","
            }
        }
        if (mFood.isNotEmpty()) {
            // A non-empty string means the loop ran at least once, so the last character is a
            // comma; dropping it turns "A,B," into "A,B".
            mFood = mFood.substring(0, mFood.length - 1)
            tv_food?.visibility = View.VISIBLE
            tv_food?.text = "喜欢的食物:" + mFood
        } else {
            tv_food?.visibility = View.GONE
        }

        // 电影
        mMovie = ""
        val movieList = interests?.filter { it.category == "电影" }
        if (movieList != null && movieList.isNotEmpty()) {
            for (bean in movieList) {
                mMovie += bean.name + ","
            }
        }
        if (mMovie.isNotEmpty()) {
            mMovie = mMovie.substring(0, mMovie.length - 1)
            tv_movie?.visibility = View.VISIBLE
            tv_movie?.text = "喜欢的电影: $mMovie"
        } else {
            tv_movie?.visibility = View.GONE
        }

        // 音乐
        mMusic = ""
        val musicList = interests?.filter { it.category == "音乐" }
        if (musicList != null && musicList.isNotEmpty()) {
            for (bean in musicList) {
                mMusic += bean.name + ","
            }
        }
        if (mMusic.isNotEmpty()) {
            mMusic = mMusic.substring(0, mMusic.length - 1)
            tv_music?.visibility = View.VISIBLE
            tv_music?.text = "喜欢的音乐: $mMusic"
        } else {
            tv_music?.visibility = View.GONE
        }

        // 运动
        val sportList = interests?.filter { it.category == "运动" }
        mSport = ""
        if (sportList != null && sportList.isNotEmpty()) {
            for (bean in sportList) {
                mSport += bean.name + ","
            }
        }
        if (mSport.isNotEmpty()) {
            mSport = mSport.substring(0, mSport.length - 1)
            tv_sport?.visibility = View.VISIBLE
            tv_sport?.text = "喜欢的运动: $mSport"
        } else {
            tv_sport?.visibility = View.GONE
        }

        // 旅行
        val travelList = interests?.filter { it.category == "旅行" }
        mTravel = ""
        if (travelList != null && travelList.isNotEmpty()) {
            for (bean in travelList) {
                mTravel += bean.name + ","
            }
        }
        if (mTravel.isNotEmpty()) {
            mTravel = mTravel.substring(0, mTravel.length - 1)
            tv_travel?.visibility = View.VISIBLE
            tv_travel?.text = "喜欢的旅行: $mTravel"
        } else {
            tv_travel?.visibility = View.GONE
        }


        // This concatenation is empty only when every category produced no names; for example,
        // with all five lists empty it is "" and the heading is hidden.
        val interest = mTravel + mSport + mMusic + mMovie + mFood

        // `trim` also hides the heading when the joined names contain only whitespace.
        if (interest.trim().isEmpty()) {
            tv_his_interest?.visibility = View.GONE
        } else {
            tv_his_interest?.visibility = View.VISIBLE
        }
    }
}
