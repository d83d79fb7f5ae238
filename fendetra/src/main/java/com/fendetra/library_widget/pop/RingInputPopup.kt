/*
 * A bottom sheet collects three filter choices (role, activity type and time range) and hands them
 * to a listener when confirmed. Tapping a field's row opens an OutRoundListPopup of fixed labels.
 * The chosen label is written into that row's TextView and a value is stored in mRole, mType or
 * mTime. The confirm button passes those three strings to mConfirmListener and then dismisses the
 * sheet.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.fendetra.library_widget.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import org.jetbrains.anko.onClick

@SuppressLint("ViewConstructor")
class RingInputPopup(context: Context, confirmListener: RingActionListener?) :
    BottomPopupView(context) {
    /**
     * Nullable: when no listener is given, confirming only dismisses and the selection is dropped.
     */
    var mConfirmListener: RingActionListener? = confirmListener
    override fun getImplLayoutId(): Int {
        return R.layout.pop_input_ring
    }

    var mRole = "";// 0 不限 1.发起 2AA 3参与
    var mType = "";
    var mTime = "";

    /**
     * Presets the type sent on confirm but does not touch tv_type, so the shown label can differ
     * from mType until the user picks from the list.
     */
    fun setType(type: String) {
        mType = type;
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Sends whatever the three fields hold at that moment, so a field the user never
            // touched arrives as an empty string.
            mConfirmListener?.clickConfirm(mRole, mType, mTime);
            dismiss();
        };
        findViewById<FrameLayout>(R.id.fl_role).onClick {
            // Labels are matched by exact text in the callback below, and the when has no else
            // branch; a label added here without a matching branch updates tv_role but leaves
            // mRole at its previous value.
            val listName = ArrayList<String>();
            listName.add("AA");
            listName.add("发起人");
            listName.add("参与人");
            listName.add("不限");
            var pop = OutRoundListPopup(context, listName, object : OutRoundListPopup.RingItemActionListener {
                override fun clickConfirm(answer: String) {
                    findViewById<TextView>(R.id.tv_role).setText(answer);
                    when (answer) {
                        "AA" -> {
                            mRole = "2";
                        };
                        "发起人" -> {
                            mRole = "1";
                        };
                        "参与人" -> {
                            mRole = "3";
                        };
                        "不限" -> {
                            mRole = "0";
                        };
                    }
                }
            });
            // Each tap builds a fresh list popup, and isDestroyOnDismiss lets that instance be
            // released when it closes rather than reused.
            XPopup.Builder(context)
                .moveUpToKeyboard(false)
                .enableDrag(true).isDestroyOnDismiss(true)
                .asCustom(pop)
                .show()
        }


        findViewById<FrameLayout>(R.id.fl_date_time).setOnClickListener {
            val listName = ArrayList<String>();
            listName.add("24小时内");
            listName.add("3天内");
            listName.add("1周内");
            listName.add("1个月内");
            listName.add("所有");
            var pop = OutRoundListPopup(context, listName, object : OutRoundListPopup.RingItemActionListener {
                override fun clickConfirm(answer: String) {
                    findViewById<TextView>(R.id.tv_time).setText(answer);
                    // Example: picking "1周内" shows that text in tv_time and sets mTime to "7";
                    // picking "所有" sets "0".
                    when (answer) {
                        "24小时内" -> {
                            mTime = "1";
                        };
                        "3天内" -> {
                            mTime = "3";
                        };
                        "1周内" -> {
                            mTime = "7";
                        };
                        "1个月内" -> {
                            mTime = "30";
                        };
                        "所有" -> {
                            mTime = "0";
                        };
                    }
                }
            });
            XPopup.Builder(context)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(pop)
                .show()
        }

        findViewById<FrameLayout>(R.id.fl_date_type).setOnClickListener {
            val listName = ArrayList<String>();
            listName.add("聚餐");
            listName.add("唱歌");
            listName.add("电影");
            listName.add("购物");
            listName.add("下午茶");
            listName.add("旅游");
            listName.add("健身");
            listName.add("密室");
            listName.add("桌游");
            listName.add("游戏");
            listName.add("酒吧");
            listName.add("泡汤");
            var pop = OutRoundListPopup(context, listName, object : OutRoundListPopup.RingItemActionListener {
                override fun clickConfirm(answer: String) {
                    findViewById<TextView>(R.id.tv_type).setText(answer);
                    // Unlike role and time, the type is stored as the label text itself, e.g.
                    // "电影", with no code mapping.
                    mType = answer;
                }
            });
            XPopup.Builder(context)
                .moveUpToKeyboard(false)
                .enableDrag(true).isDestroyOnDismiss(true)
                .asCustom(pop)
                .show()
        }
    }

    /**
     * clickConfirm receives the role code, type label and time code, in that order.
     */
    interface RingActionListener {
        fun clickConfirm(role: String, type: String, time: String);
    }
}
