/*
 * Builds and shows a bottom popup of profile filters, loads each control's starting state from
 * PreferencesUtils, and writes the edited state back when the popup closes. createPop inflates the
 * layout and restores the height, weight and match range bars, the card, type and emotion
 * multi-select chips, and the single-choice status chips. It then attaches listeners that keep the
 * summary labels and the in-memory sets in step with the views. Every listener raises mTagChange;
 * the dismiss listener calls saveFilter only when that flag is set, and saveFilter posts a
 * ChangeFilterEvent on the bus. refreshUI restores chip selection from storage and tints the
 * labels by the master switch, and backgroundAlpha dims the activity while the popup is open.
 */
package com.fendetra.commonmodule.util

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.ChangeFilterEvent
import com.eightbitlab.rxbus.Bus
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.suke.widget.SwitchButton
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.onClick

/**
 * @Description 筛选
 */

class FilterPopWindowHelper {
    /**
     * Set by setActionListener and null until then.
     */
    private var mActionListener: ActionListener? = null
    /**
     * Assigned in createPop; it is lateinit, so reading it, or popView, before createPop runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var popupWindow: PopupWindow
    /**
     * Returns the same PopupWindow instance as popupWindow, with the same lateinit precondition.
     */
    val popView: PopupWindow
        get() = popupWindow

    /**
     * Activity passed to createPop; refreshUI and saveFilter use it for preferences and colours,
     * so it must be set before either runs.
     */
    var mContext: Activity? = null
    /**
     * Inflated popup content; refreshUI and saveFilter find every control through it, so createPop
     * assigns it before its first refreshUI call.
     */
    lateinit var view: View

    /**
     * Selected card values, kept in step with the card chips and written to FILTER_CARD_LIST by
     * saveFilter.
     */
    lateinit var mCardArray:HashSet<String>
    /**
     * Selected type values for the type chips, stored under FILTER_TYPE_LIST.
     */
    lateinit var mTypeArray:HashSet<String>
    /**
     * Selected emotion values for the emotion chips, stored under FILTER_EMOTION_LIST.
     */
    lateinit var mEmotionArray:HashSet<String>
    /**
     * The one selected status string, or empty when no status chip is selected; stored under
     * FILTER_ICAN_LIST.
     */
    lateinit var mICanStatus:String

    /**
     * Raised by every switch, range bar and chip listener; the dismiss listener persists the
     * filter only when it is true, so closing an untouched popup writes nothing.
     */
    var mTagChange = false

    /**
     * Replaces any earlier listener, so only one is held at a time.
     */
    fun setActionListener(actionListener: ActionListener) {
        mActionListener = actionListener
    }


    /**
     * Each call inflates a fresh layout and a new PopupWindow, so nothing from an earlier call is
     * reused. The steps run in this order: restore the switch and ranges, build the labels,
     * restore the chip sets, attach the listeners, then show and configure the window.
     */
    fun createPop(mContext: Activity) {
        this.mContext = mContext
        val inflater = mContext.layoutInflater
        // Inflated with a null parent, so the popup size comes from the PopupWindow constructor
        // below and not from the layout root's params.
        val contentView = inflater.inflate(R.layout.pop_gidar_filter, null, false)
        view = contentView
        // Full width and 70% of the screen height; for example, a 2000 px tall screen gives (2000
        // * 0.7).toInt() = 1400 px. The last argument makes the window focusable.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                (DensityUtil.getScreenHeight(mContext) * 0.7).toInt(), true)
        // refreshUI needs both view and mContext, which is why they are assigned above. It
        // restores chip selection and tints the labels primary when the filter is enabled and grey
        // when it is not. On first launch the default is false.
        if (PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.FILTER_ENABLE, false)) {
            (contentView.findViewById<View>(R.id.sb_filter) as SwitchButton).isChecked = true
            refreshUI(true)
        } else {
            (contentView.findViewById<View>(R.id.sb_filter) as SwitchButton).isChecked = false
            refreshUI(false)
        }

        (contentView.findViewById<View>(R.id.sb_filter) as SwitchButton).isChecked = PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.FILTER_ENABLE, false)

        (contentView.findViewById<View>(R.id.sb_range) as RangeSeekBar).setProgress(PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_HEIGHT, 140).toFloat(),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_HEIGHT, 200).toFloat())

        (contentView.findViewById<View>(R.id.sb_range_weight) as RangeSeekBar).setProgress(PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_WEIGHT, 40).toFloat(),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_WEIGHT, 140).toFloat())

        // The weight defaults 40 and 140 are the bar's ends; an end that sits at its default is
        // shown as 不限 instead of a number.
        var weightMin = PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_WEIGHT, 40).toString()
        if (weightMin == "40") {
            weightMin = "不限"
        }
        var weightMax = PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_WEIGHT, 140).toString()
        if (weightMax == "140") {
            weightMax = "不限"
        }

        // Worked cases: 40–140 gives 不限; 55–140 gives "55kg - 不限"; 40–90 takes the else branch and
        // gives "不限-90kg"; 55–90 gives "55-90kg".
        if (weightMin == "不限" && weightMax == "不限") {
            (contentView.findViewById<View>(R.id.tv_weight) as TextView).text = "不限"
        } else if (weightMax == "不限") {
            (contentView.findViewById<View>(R.id.tv_weight) as TextView).text = "${weightMin}kg - $weightMax"
        }else{
            (contentView.findViewById<View>(R.id.tv_weight) as TextView).text = "$weightMin-${weightMax}kg"
        }

        // Height follows the weight rules, with defaults 140 and 200 and a cm unit.
        var heightMin = PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_HEIGHT, 140).toString()
        if (heightMin == "140") {
            heightMin = "不限"
        }
        var heightMax = PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_HEIGHT, 200).toString()
        if (heightMax == "200") {
            heightMax = "不限"
        }

        // For example, 140–200 shows 不限, 160–200 shows "160cm - 不限", and 165–185 shows
        // "165-185cm".
        if (heightMin == "不限" && heightMax == "不限") {
            (contentView.findViewById<View>(R.id.tv_height) as TextView).text = "不限"
        } else if (heightMax == "不限") {
            (contentView.findViewById<View>(R.id.tv_height) as TextView).text = "${heightMin}cm - $heightMax"
        }else{
            (contentView.findViewById<View>(R.id.tv_height) as TextView).text = "$heightMin-${heightMax}cm"
        }

        (contentView.findViewById<View>(R.id.sb_range_match) as RangeSeekBar).setProgress(PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_MATCH, 20).toFloat(),
                PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_MATCH, 100).toFloat())


        var tvMinMatch = PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MIN_MATCH, 20).toString()
        if (tvMinMatch == "20") {
            tvMinMatch = "不限"
        }
        var tvMaxMatch = PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FILTER_MAX_MATCH, 100).toString()
        if (tvMaxMatch == "100") {
            tvMaxMatch = "不限"
        }

        // Resets all four values, including any that refreshUI set above, so a never-saved
        // preference leaves its category empty; the blocks below reload the stored sets when they
        // exist.
        mTypeArray = HashSet()
        mCardArray = HashSet<String>()
        mEmotionArray = HashSet<String>()
        mICanStatus = ""

        // A null set means this preference was never written. The label shows the set's toString
        // with the brackets removed; for example, {"0","1"} becomes "0, 1", in HashSet iteration
        // order.
        if (PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_CARD_LIST) != null) {
            mCardArray = PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_CARD_LIST) as HashSet<String>
            (contentView.findViewById<View>(R.id.tv_role) as TextView).text = mCardArray.toString().replace("[", "").replace("]", "")
            // Maps each stored value to its chip. The chip ids do not follow the value order ("1"
            // is tv_card_2, "0.5" is tv_card_1), and unknown values select nothing.
            for (s in mCardArray) {
                when (s) {
                    "0" -> contentView.findViewById<View>(R.id.tv_card_0) as TextView
                    "1" -> contentView.findViewById<View>(R.id.tv_card_2) as TextView
                    "0.5" -> contentView.findViewById<View>(R.id.tv_card_1) as TextView
                    "0.5-" -> contentView.findViewById<View>(R.id.tv_card_4) as TextView
                    "0.5+" -> contentView.findViewById<View>(R.id.tv_card_3) as TextView
                    else -> null
                }?.isSelected = true
            }
        }

        if (PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_TYPE_LIST) != null) {
            mTypeArray = PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_TYPE_LIST) as HashSet<String>
            (contentView.findViewById<View>(R.id.tv_type) as TextView).text = mTypeArray.toString().replace("[", "").replace("]", "")
            // Unlike the card and emotion blocks, a stored type value not listed here falls to the
            // else branch and selects tv_type_5.
            for (s in mTypeArray) {
                when (s) {
                    "偏瘦" -> contentView.findViewById<View>(R.id.tv_type_0) as TextView
                    "偏胖" -> contentView.findViewById<View>(R.id.tv_type_5) as TextView
                    "匀称" -> contentView.findViewById<View>(R.id.tv_type_4) as TextView
                    "精壮" -> contentView.findViewById<View>(R.id.tv_type_3) as TextView
                    "肉壮" -> contentView.findViewById<View>(R.id.tv_type_2) as TextView
                    "肌肉" -> contentView.findViewById<View>(R.id.tv_type_1) as TextView
                    else -> contentView.findViewById<View>(R.id.tv_type_5) as TextView
                }.isSelected = true
            }
        }


        if (PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_EMOTION_LIST) != null) {
            mEmotionArray = PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_EMOTION_LIST) as HashSet<String>
            (contentView.findViewById<View>(R.id.tv_emo) as TextView).text = mEmotionArray.toString().replace("[", "").replace("]", "")
            // Unknown emotion values select no chip.
            for (s in mEmotionArray) {
                when (s) {
                    "单身" -> contentView.findViewById<View>(R.id.tv_emo_0) as TextView
                    "恋爱中" -> contentView.findViewById<View>(R.id.tv_emo_1) as TextView
                    "开放关系" -> contentView.findViewById<View>(R.id.tv_emo_2) as TextView
                    else -> null
                }?.isSelected = true
            }
        }
        // Status is a single string, not a set; an empty stored string matches no branch, so no
        // status chip is selected.
        if (PreferencesUtils.getString(mContext, SharePrefrenceConstants.FILTER_ICAN_LIST) != null) {
            mICanStatus = PreferencesUtils.getString(mContext, SharePrefrenceConstants.FILTER_ICAN_LIST)
            (contentView.findViewById<View>(R.id.tv_sta) as TextView).text = mICanStatus.toString().replace("[", "").replace("]", "")
            when (mICanStatus) {
                "我可以" -> contentView.findViewById<View>(R.id.tv_sta_0) as TextView
                "我被可" -> contentView.findViewById<View>(R.id.tv_sta_1) as TextView
                "互可" -> contentView.findViewById<View>(R.id.tv_sta_2) as TextView
                else -> null
            }?.isSelected = true
        }

        (contentView.findViewById<View>(R.id.sb_filter) as SwitchButton).setOnCheckedChangeListener { view, isChecked ->
            mTagChange = true
            // Reports the switch state to Umeng analytics, with one event id per direction, before
            // re-tinting the labels.
            MobclickAgent.onEvent(mContext, if (isChecked) "GIDAR_open_filter" else "GIDAR_close_filter")
            // refreshUI re-reads the stored sets, so the in-memory card, type, emotion and status
            // values are replaced by the saved ones, while chips already selected on screen stay
            // selected.
            refreshUI(isChecked)
        }

        (contentView.findViewById<View>(R.id.sb_range) as RangeSeekBar).setOnRangeChangedListener(object : OnRangeChangedListener {

            // Rebuilds the height label from the live thumb values on every change, whatever
            // isFromUser says. Values are truncated by toInt, so 172.8 becomes 172 before the
            // 140/200 checks.
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                mTagChange = true
                var tvMin = leftValue.toInt().toString()
                if (tvMin == "140") {
                    tvMin = "不限"
                }
                var tvMax = rightValue.toInt().toString()
                if (tvMax == "200") {
                    tvMax = "不限"
                }
                if (tvMin == "不限" && tvMax == "不限") {
                    (contentView.findViewById<View>(R.id.tv_height) as TextView).text = "不限"
                } else if (tvMax == "不限") {
                    (contentView.findViewById<View>(R.id.tv_height) as TextView).text = "${tvMin}cm - $tvMax"
                }else{
                    (contentView.findViewById<View>(R.id.tv_height) as TextView).text = "$tvMin-${tvMax}cm"
                }

            }

            // Touch start and stop carry no state; only onRangeChanged updates the label and
            // mTagChange.
            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

        })
        (contentView.findViewById<View>(R.id.sb_range_weight) as RangeSeekBar).setOnRangeChangedListener(object : OnRangeChangedListener {

            // Uses the same label rules as the weight text in createPop: 40 and 140 at the ends
            // read as 不限, and the unit is kg.
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                var tvMin = leftValue.toInt().toString()
                if (tvMin == "40") {
                    tvMin = "不限"
                }
                var tvMax = rightValue.toInt().toString()
                if (tvMax == "140") {
                    tvMax = "不限"
                }
                if (tvMin == "不限" && tvMax == "不限") {
                    (contentView.findViewById<View>(R.id.tv_weight) as TextView).text = "不限"
                } else if (tvMax == "不限") {
                    (contentView.findViewById<View>(R.id.tv_weight) as TextView).text = "${tvMin}kg - $tvMax"
                }else{
                    (contentView.findViewById<View>(R.id.tv_weight) as TextView).text = "$tvMin-${tvMax}kg"
                }
                // Raised for this bar as for the others, so a weight change alone is enough for
                // saveFilter to run on dismiss.
                mTagChange = true
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

        })
        (contentView.findViewById<View>(R.id.sb_range_match) as RangeSeekBar).setOnRangeChangedListener(object : OnRangeChangedListener {

            // The match bar has no label to update; the flag is what makes saveFilter persist its
            // thumbs.
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                mTagChange = true

                var tvMin = leftValue.toInt().toString()
                if (tvMin == "20") {
                    tvMin = "不限"
                }
                var tvMax = rightValue.toInt().toString()
                if (tvMax == "100") {
                    tvMax = "不限"
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

            }

        })

        (contentView.findViewById<View>(R.id.tv_card_0) as TextView).onClick {
            // Each card chip flips its own selected state and then mirrors it in mCardArray.
            // Because it is a set, adding the same value again keeps a single copy.
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_card_0) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_card_0) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_card_0) as TextView).isSelected) {
                mCardArray.add("0")
            } else {
                mCardArray.remove("0")
            }
        }
        (contentView.findViewById<View>(R.id.tv_card_1) as TextView).onClick {
            // tv_card_1 carries "0.5", matching the restore mapping above.
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_card_1) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_card_1) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_card_1) as TextView).isSelected) {
                mCardArray.add("0.5")
            } else {
                mCardArray.remove("0.5")
            }
        }
        (contentView.findViewById<View>(R.id.tv_card_2) as TextView).onClick {
            // tv_card_2 carries "1".
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_card_2) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_card_2) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_card_2) as TextView).isSelected) {
                mCardArray.add("1")
            } else {
                mCardArray.remove("1")
            }
        }
        (contentView.findViewById<View>(R.id.tv_card_3) as TextView).onClick {
            // tv_card_3 carries "0.5+".
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_card_3) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_card_3) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_card_3) as TextView).isSelected) {
                mCardArray.add("0.5+")
            } else {
                mCardArray.remove("0.5+")
            }
        }
        (contentView.findViewById<View>(R.id.tv_card_4) as TextView).onClick {
            // tv_card_4 carries "0.5-".
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_card_4) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_card_4) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_card_4) as TextView).isSelected) {
                mCardArray.add("0.5-")
            } else {
                mCardArray.remove("0.5-")
            }
        }
        (contentView.findViewById<View>(R.id.tv_type_0) as TextView).onClick {
            // Type chips follow the card pattern against mTypeArray; tv_type_0 holds 偏瘦.
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_type_0) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_type_0) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_type_0) as TextView).isSelected) {
                mTypeArray.add("偏瘦")
            } else {
                mTypeArray.remove("偏瘦")
            }
        }
        (contentView.findViewById<View>(R.id.tv_type_1) as TextView).onClick {
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_type_1) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_type_1) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_type_1) as TextView).isSelected) {
                mTypeArray.add("肌肉")
            } else {
                mTypeArray.remove("肌肉")
            }
        }
        (contentView.findViewById<View>(R.id.tv_type_2) as TextView).onClick {
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_type_2) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_type_2) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_type_2) as TextView).isSelected) {
                mTypeArray.add("肉壮")
            } else {
                mTypeArray.remove("肉壮")
            }
        }
        (contentView.findViewById<View>(R.id.tv_type_3) as TextView).onClick {
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_type_3) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_type_3) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_type_3) as TextView).isSelected) {
                mTypeArray.add("精壮")
            } else {
                mTypeArray.remove("精壮")
            }
        }
        (contentView.findViewById<View>(R.id.tv_type_4) as TextView).onClick {
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_type_4) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_type_4) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_type_4) as TextView).isSelected) {
                mTypeArray.add("匀称")
            } else {
                mTypeArray.remove("匀称")
            }
        }
        (contentView.findViewById<View>(R.id.tv_type_5) as TextView).onClick {
            // tv_type_5 is also the fallback chip for unknown stored types in the restore block
            // above.
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_type_5) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_type_5) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_type_5) as TextView).isSelected) {
                mTypeArray.add("偏胖")
            } else {
                mTypeArray.remove("偏胖")
            }
        }
        (contentView.findViewById<View>(R.id.tv_emo_0) as TextView).onClick {
            // Emotion chips follow the same toggle pattern against mEmotionArray.
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_emo_0) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_emo_0) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_emo_0) as TextView).isSelected) {
                mEmotionArray.add("单身")
            } else {
                mEmotionArray.remove("单身")
            }
        }
        (contentView.findViewById<View>(R.id.tv_emo_1) as TextView).onClick {
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_emo_1) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_emo_1) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_emo_1) as TextView).isSelected) {
                mEmotionArray.add("恋爱中")
            } else {
                mEmotionArray.remove("恋爱中")
            }
        }
        (contentView.findViewById<View>(R.id.tv_emo_2) as TextView).onClick {
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_emo_2) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_emo_2) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_emo_2) as TextView).isSelected) {
                mEmotionArray.add("开放关系")
            } else {
                mEmotionArray.remove("开放关系")
            }
        }
        (contentView.findViewById<View>(R.id.tv_sta_0) as TextView).onClick {
            // Status chips act as a single choice. Selecting one clears the other two and
            // overwrites mICanStatus; deselecting it leaves all three clear and mICanStatus empty.
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_sta_0) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_sta_0) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_sta_0) as TextView).isSelected) {
                mICanStatus = "我可以"
                (contentView.findViewById<View>(R.id.tv_sta_1) as TextView).isSelected=false
                (contentView.findViewById<View>(R.id.tv_sta_2) as TextView).isSelected=false
            } else {
                // This empty string is what saveFilter stores when no status is chosen.
                mICanStatus = ""
                (contentView.findViewById<View>(R.id.tv_sta_0) as TextView).isSelected=false
            }
        }
        (contentView.findViewById<View>(R.id.tv_sta_1) as TextView).onClick {
            // Same single-choice rule for 我被可, which clears tv_sta_0 and tv_sta_2.
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_sta_1) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_sta_1) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_sta_1) as TextView).isSelected) {
                mICanStatus = "我被可"
                (contentView.findViewById<View>(R.id.tv_sta_0) as TextView).isSelected=false
                (contentView.findViewById<View>(R.id.tv_sta_2) as TextView).isSelected=false
            } else {
                mICanStatus = ""
                (contentView.findViewById<View>(R.id.tv_sta_1) as TextView).isSelected=false
            }
        }
        (contentView.findViewById<View>(R.id.tv_sta_2) as TextView).onClick {
            // Same single-choice rule for 互可, which clears tv_sta_0 and tv_sta_1.
            mTagChange = true
            (contentView.findViewById<View>(R.id.tv_sta_2) as TextView).isSelected = !(contentView.findViewById<View>(R.id.tv_sta_2) as TextView).isSelected
            if ((contentView.findViewById<View>(R.id.tv_sta_2) as TextView).isSelected) {
                mICanStatus = "互可"
                (contentView.findViewById<View>(R.id.tv_sta_0) as TextView).isSelected=false
                (contentView.findViewById<View>(R.id.tv_sta_1) as TextView).isSelected=false
            } else {
                mICanStatus = ""
                (contentView.findViewById<View>(R.id.tv_sta_2) as TextView).isSelected=false
            }
        }

        // Lets the popup extend past the screen edges instead of being clipped to the window
        // bounds.
        popupWindow.isClippingEnabled = false
        // Anchored to the decor view at the bottom with no offset, so it sits along the bottom
        // edge of the screen.
        popupWindow.showAtLocation(mContext.window.decorView, Gravity.BOTTOM, 0, 0)
        popupWindow.animationStyle = R.style.popWindowFilterStyle

        // Runs on every dismissal: it saves if anything changed, then undoes the 0.5 dimming.
        popupWindow.setOnDismissListener {
            if (mTagChange) {
                saveFilter()
            }
            backgroundAlpha(mContext, 1f)
        }

        // Outside taps close the popup; the transparent ColorDrawable set next gives the window a
        // background to handle them.
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        // Dims the activity while the popup is open; the dismiss listener restores it to 1.
        backgroundAlpha(mContext, 0.5f)
        popupWindow.isFocusable = true
        view.isFocusable = true
        // The popup is already showing after showAtLocation above, so update() applies the focus
        // and touch settings changed after it.
        popupWindow.update()

    }

    /**
     * Changes the activity window's alpha, 0.5 on open and 1 on dismiss. The attributes must be
     * written back for the change to take effect, and FLAG_DIM_BEHIND is added on each call.
     */
    fun backgroundAlpha(context: Activity, bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * 刷新UI
     */
    private fun refreshUI(isChecked: Boolean) {
        if (view == null) {
            return
        }

        // Only ever sets chips to selected, never clears them, and replaces each in-memory set
        // with its stored copy when one exists.
        if (PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_CARD_LIST) != null) {
            mCardArray = PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_CARD_LIST) as HashSet<String>
            for (s in mCardArray) {
                when (s) {
                    "0" -> view.findViewById<View>(R.id.tv_card_0) as TextView
                    "1" -> view.findViewById<View>(R.id.tv_card_2) as TextView
                    "0.5" -> view.findViewById<View>(R.id.tv_card_1) as TextView
                    "0.5-" -> view.findViewById<View>(R.id.tv_card_4) as TextView
                    "0.5+" -> view.findViewById<View>(R.id.tv_card_3) as TextView
                    else -> null
                }?.isSelected = true
            }
        }

        if (PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_TYPE_LIST) != null) {
            mTypeArray = PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_TYPE_LIST) as HashSet<String>
            for (s in mTypeArray) {
                // Here an unknown type value selects nothing, unlike the restore in createPop.
                when (s) {
                    "偏瘦" -> view.findViewById<View>(R.id.tv_type_0) as TextView
                    "偏胖" -> view.findViewById<View>(R.id.tv_type_5) as TextView
                    "匀称" -> view.findViewById<View>(R.id.tv_type_4) as TextView
                    "精壮" -> view.findViewById<View>(R.id.tv_type_3) as TextView
                    "肉壮" -> view.findViewById<View>(R.id.tv_type_2) as TextView
                    "肌肉" -> view.findViewById<View>(R.id.tv_type_1) as TextView
                    else -> null
                }?.isSelected = true
            }
        }

        if (PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_EMOTION_LIST) != null) {
            mEmotionArray = PreferencesUtils.getStringSet(mContext, SharePrefrenceConstants.FILTER_EMOTION_LIST) as HashSet<String>
            for (s in mEmotionArray) {
                when (s) {
                    "单身" -> view.findViewById<View>(R.id.tv_emo_0) as TextView
                    "恋爱中" -> view.findViewById<View>(R.id.tv_emo_1) as TextView
                    "开放关系" -> view.findViewById<View>(R.id.tv_emo_2) as TextView
                    else -> null
                }?.isSelected = true
            }
        }

        if (PreferencesUtils.getString(mContext, SharePrefrenceConstants.FILTER_ICAN_LIST) != null) {
            mICanStatus = PreferencesUtils.getString(mContext, SharePrefrenceConstants.FILTER_ICAN_LIST)
            when (mICanStatus) {
                "我可以" -> view.findViewById<View>(R.id.tv_sta_0) as TextView
                "我被可" -> view.findViewById<View>(R.id.tv_sta_1) as TextView
                "互可" -> view.findViewById<View>(R.id.tv_sta_2) as TextView
                else -> null
            }?.isSelected = true
        }

        // Labels turn colorPrimary when the filter is on and black_99 when it is off; this step is
        // skipped if createPop has not set mContext.
        if(mContext != null){
            val selectColor:Int
            selectColor = if (isChecked) mContext!!.resources.getColor(R.color.colorPrimary) else mContext!!.resources.getColor(R.color.black_99)
            (view.findViewById<View>(R.id.tv_weight) as TextView).setTextColor(selectColor)
            (view.findViewById<View>(R.id.tv_role) as TextView).setTextColor(selectColor)
            (view.findViewById<View>(R.id.tv_type) as TextView).setTextColor(selectColor)
            (view.findViewById<View>(R.id.tv_emo) as TextView).setTextColor(selectColor)
            (view.findViewById<View>(R.id.tv_sta) as TextView).setTextColor(selectColor)
            (view.findViewById<View>(R.id.tv_height) as TextView).setTextColor(selectColor)
        }

    }

    private fun saveFilter() {
        if (view == null) {
            return
        }
        // When the switch is on, writes every control's current state plus the enabled flag. When
        // it is off, writes only enabled = false and leaves the stored ranges and sets as they
        // were.
        if ((view.findViewById<View>(R.id.sb_filter) as SwitchButton).isChecked) {
            // The right thumb is the maximum and the left the minimum; Float progress is
            // truncated, so 181.6 is stored as 181.
            val tvHeight = (view.findViewById<View>(R.id.sb_range) as RangeSeekBar).rightSeekBar.progress.toInt()
            val tvHeight1 = (view.findViewById<View>(R.id.sb_range) as RangeSeekBar).leftSeekBar.progress.toInt()
            val weightHeght = (view.findViewById<View>(R.id.sb_range_weight) as RangeSeekBar).rightSeekBar.progress.toInt()
            val weightHeght1 = (view.findViewById<View>(R.id.sb_range_weight) as RangeSeekBar).leftSeekBar.progress.toInt()
            val matchMax = (view.findViewById<View>(R.id.sb_range_match) as RangeSeekBar).rightSeekBar.progress.toInt()
            val matchMin = (view.findViewById<View>(R.id.sb_range_match) as RangeSeekBar).leftSeekBar.progress.toInt()

            PreferencesUtils.putInt(mContext, SharePrefrenceConstants.FILTER_MAX_HEIGHT, tvHeight)
            PreferencesUtils.putInt(mContext, SharePrefrenceConstants.FILTER_MIN_HEIGHT, tvHeight1)
            PreferencesUtils.putInt(mContext, SharePrefrenceConstants.FILTER_MAX_WEIGHT, weightHeght)
            PreferencesUtils.putInt(mContext, SharePrefrenceConstants.FILTER_MIN_WEIGHT, weightHeght1)
            PreferencesUtils.putInt(mContext, SharePrefrenceConstants.FILTER_MAX_MATCH, matchMax)
            PreferencesUtils.putInt(mContext, SharePrefrenceConstants.FILTER_MIN_MATCH, matchMin)

            // Writes the live sets; a category with every chip deselected stores an empty set,
            // which restores as no chips selected.
            PreferencesUtils.putStringSet(mContext, SharePrefrenceConstants.FILTER_CARD_LIST, mCardArray)
            PreferencesUtils.putStringSet(mContext, SharePrefrenceConstants.FILTER_TYPE_LIST, mTypeArray)
            PreferencesUtils.putStringSet(mContext, SharePrefrenceConstants.FILTER_EMOTION_LIST, mEmotionArray)


            // Empty when no status chip is selected.
            PreferencesUtils.putString(mContext, SharePrefrenceConstants.FILTER_ICAN_LIST, mICanStatus)
            PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.FILTER_ENABLE, true)
        } else {
            PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.FILTER_ENABLE, false)
        }
        // Sent in both branches, so subscribers refresh after any save, whether the filter ended
        // up enabled or disabled.
        Bus.send(ChangeFilterEvent())

    }

    /**
     * Flips the image about its X axis and alternates the direction by a counter kept in the
     * view's tag; the tag must be null or an Int.
     */
    fun animationOpen(view: ImageView) {
        var tag: Int = if (view.tag == null) 0 else view.tag as Int
        // An even count rotates 0→180 and an odd count rotates back 180→0. For example, the first
        // call (tag null, read as 0) flips to 180 and stores 1, and the second call flips back and
        // stores 2.
        val flipAnimator: ObjectAnimator = if (tag % 2 == 0)
            ObjectAnimator.ofFloat(view, "rotationX", 0.0f, 180.0f)
        else
            ObjectAnimator.ofFloat(view, "rotationX", 180.0f, 0.0f)
        tag++
        view.tag = tag
        // Each flip lasts 500 ms.
        flipAnimator.duration = 500
        flipAnimator.start()
    }

    /**
     * @Description 筛选界面事件
     */
    interface ActionListener {
        /**
         * 初始化视图
         */
        fun initView(view: View)

        /**
         * 确定按钮
         */
        fun confirm(view: View)

        /**
         * 取消按钮
         */
        fun cancel()
    }

}
