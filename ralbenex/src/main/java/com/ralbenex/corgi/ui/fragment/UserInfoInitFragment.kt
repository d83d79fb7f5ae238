/*
 * Runs one step of a user info setup flow as a fragment. The factory picks a subclass by InfoType,
 * and the constructor stores the step position and type in the arguments. onViewCreated then fills
 * optionInfoList with that type's options before a subclass shows them. Choices go back to the
 * host through OnSelectListener, tagged with the step's position.
 */
package com.ralbenex.corgi.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ralbenex.corgi.R
import com.ralbenex.libs.ui.basic.BasicBindingFragment

/**
 * The system calls the no-argument constructor when it recreates the fragment. Only the
 * three-argument constructor writes arguments, and position and infoType call requireArguments,
 * which throws when none were set.
 */
open class UserInfoInitFragment<VB : ViewBinding>() : BasicBindingFragment<VB>() {
    constructor(position: Int, infoType: InfoType, selectListener: OnSelectListener) : this() {
        arguments = bundleOf("position" to position, "infoType" to infoType)
        this.selectListener = selectListener
    }

    // Read back from the arguments, so a fragment the system recreates keeps them.
    protected val position: Int get() = requireArguments().getInt("position")
    protected val infoType: InfoType get() = requireArguments().getSerializable("infoType") as InfoType
    /** A Bundle cannot carry it: the host sets it again on a fragment the system recreates. */
    lateinit var selectListener: OnSelectListener

    companion object {
        @JvmStatic
        fun newInstance(position: Int, infoType: InfoType, selectListener: OnSelectListener): Fragment {
            return when (infoType) {
                InfoType.BaseInfo -> {
                    UserInfoInitBaseFragment(position, infoType, selectListener)
                }
                else -> {
                    UserInfoInitOptionFragment(position, infoType, selectListener)
                }
            }
        }
    }

    enum class InfoType {
        BaseInfo, Role, MyBody, LikeBody
    }

    /**
     * Serves as one selectable entry or as a result sent to the listener. optionIcon stays -1
     * unless set, and only the Role entries set it.
     */
    data class OptionInfo(
        val optionText: String = "",
        val optionIcon: Int = -1,
        val role: String = "",
        var avatarUrl: String = "",
        var nickname: String = "",
        var birthday: String = "",
        val likeBodyArray: ArrayList<String> = ArrayList()
    )

    protected val optionInfoList = mutableListOf<OptionInfo>()
    /**
     * Column count for a subclass's grid. It is 3 unless a subclass changes it before it builds
     * its layout.
     */
    protected var spanCount = 3

    /**选择回调*/
    interface OnSelectListener {
        fun onSelected(position: Int, info: OptionInfo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing first stops a second view creation from appending another copy of the options
        // to the same list. BaseInfo adds none, so its list stays empty.
        optionInfoList.clear()
        when (infoType) {
            InfoType.BaseInfo -> {

            }
            InfoType.Role -> {
                buildRoleList()
            }
            InfoType.MyBody, InfoType.LikeBody -> {
                buildBodyList()
            }
        }
    }


    private fun buildRoleList() {
        optionInfoList.add(OptionInfo("TOP", R.mipmap.ic_role_1, "1"))
        optionInfoList.add(OptionInfo("V.TOP", R.mipmap.ic_role_05_plus, "0.5+"))
        optionInfoList.add(OptionInfo("VERS", R.mipmap.ic_role_05, "0.5"))
        optionInfoList.add(OptionInfo("V.BOTTOM", R.mipmap.ic_role_05_, "0.5-"))
        optionInfoList.add(OptionInfo("BOTTOM", R.mipmap.ic_role_0, "0"))
        optionInfoList.add(OptionInfo("SIDE", R.mipmap.ic_role_10_no, "不10"))
    }

    /**
     * MyBody and LikeBody read the same string array, one option per entry, with only the text
     * set.
     */
    private fun buildBodyList() {
        val myBodyArray = resources.getStringArray(R.array.user_body)
        myBodyArray.forEach {
            optionInfoList.add(OptionInfo(it))
        }
    }
}
