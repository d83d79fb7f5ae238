/*
 * Shows a bottom popup with a wheel of calling-code labels, preselects the entry that matches the
 * code passed in, and on confirm sends the chosen code over the Rx bus before closing. Two
 * parallel arrays hold the shown labels and the bare codes. The wheel displays the labels, but its
 * starting position is looked up in the code array, so both arrays must keep the same order.
 * Cancel closes without sending anything, and reset only moves the wheel.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.fendetra.commonmodule.event.ConfirmChooseNumEvent
import com.fendetra.library_widget.R
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.core.BottomPopupView
import com.zyyoona7.wheel.WheelView
import org.jetbrains.anko.onClick

@SuppressLint("ViewConstructor")
class ChooseMobilePopup(context: Context, chooseNum: String): BottomPopupView(context) {

    var mContext: Context = context
    /**
     * Each label is a code, a space, then a name; the confirm handler splits on that first space
     * to recover the code.
     */
    private var mMobileNum = arrayOf("+86 中国", "+1 美国、加拿大", "+7 俄罗斯", "+20 埃及", "+30 希腊", "+31 荷兰", "+33 法国", "+34 西班牙", "+39 意大利", "+41 瑞士", "+44 英国", "+45 丹麦", "+46 瑞典", "+48 波兰", "+49 德国", "+52 墨西哥", "+54 阿根廷", "+55 巴西", "+60 马来西亚", "+61 澳大利亚", "+62 印度尼西亚", "+63 菲律宾", "+64 新西兰", "+65 新加坡", "+66 泰国", "+81 日本", "+82 韩国", "+84 越南", "+91 印度", "+98 伊朗", "+236 中非共和国", "+351 葡萄牙", "+353 爱尔兰", "+358 芬兰", "+380 乌克兰", "+598 乌拉圭", "+852 中国香港", "+886 中国台湾", "+964 伊拉克", "+966 沙特阿拉伯", "+998 乌兹别克斯坦")
    /**
     * Must match mMobileNum in length and order, because an index found here is applied to the
     * wheel holding mMobileNum; e.g. "+852" is at index 36, which selects "+852 中国香港".
     */
    private var mMobileNumOnly = arrayOf("+86", "+1", "+7", "+20", "+30", "+31", "+33", "+34", "+39", "+41", "+44", "+45", "+46", "+48", "+49", "+52", "+54", "+55", "+60", "+61", "+62", "+63", "+64", "+65", "+66", "+81", "+82", "+84", "+91", "+98", "+236", "+351", "+353", "+358", "+380", "+598", "+852", "+886", "+964", "+966", "+998")
    /**
     * Holds the incoming code until confirm overwrites it with the selected one.
     */
    var mChooseNum: String = chooseNum

    override fun getImplLayoutId(): Int {
        return R.layout.pop_choose_mobile
    }

    override fun onCreate() {
        super.onCreate()


        findViewById<WheelView<String>>(R.id.wv_mobile).data = mMobileNum.toMutableList()
        // indexOf gives -1 when chooseNum is not one of the listed codes.
        findViewById<WheelView<String>>(R.id.wv_mobile).selectedItemPosition = mMobileNumOnly.indexOf(mChooseNum)
        findViewById<TextView>(R.id.tv_cancel).onClick { dismiss() }

        findViewById<WheelView<String>>(R.id.wv_mobile).setTextSize(14f, true)
        findViewById<WheelView<String>>(R.id.wv_mobile).setNormalItemTextColor(resources.getColor(R.color.grey_66))

        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            // Reset scrolls back to the first entry, "+86 中国", rather than to the code passed in.
            findViewById<WheelView<String>>(R.id.wv_mobile).setSelectedItemPosition(0, true)
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // 只取选中项中的区号部分
            mChooseNum = findViewById<WheelView<String>>(R.id.wv_mobile).selectedItemData.toString().split(" ")[0]
            // Subscribers receive only the code, e.g. "+852 中国香港" is sent as "+852".
            Bus.send(ConfirmChooseNumEvent(mChooseNum))
            // Dismissing after the send means subscribers get the event while the popup is still
            // open.
            dismiss()
        }
    }

}
