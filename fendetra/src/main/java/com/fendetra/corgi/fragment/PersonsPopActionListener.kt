/*
 * Fills the multi-user popup with a list of the given users and a count header. Tapping a row
 * opens that user's detail screen, and the cancel icon closes the popup. The popup helper is held
 * through a Ref, so it is looked up only when cancel is tapped.
 */
package com.fendetra.corgi.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivity
import com.fendetra.corgi.activity.UserListMapShowAdapter
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.corgi.util.PersonPopWindowHelper
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class PersonsPopActionListener(
    private val fragment: GidarMapFragment,
    private val users: ArrayList<AccountBean>,
    private val popHelper: Ref.ObjectRef<PersonPopWindowHelper>
): PersonPopWindowHelper.ActionListener{
    override fun initView(it1: View) {
        val adapter = UserListMapShowAdapter(fragment.mContext, users)
        it1.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(fragment.mContext)
        adapter.setOnItemClickListner(object:
            UserListMapShowAdapter.OnItemClickListner {
            override fun clickItem(accountBean: AccountBean) {
                // Passes the tapped user's id as the userId extra; nothing happens if the fragment
                // has no context.
                fragment.mContext?.startActivity<UserDetailActivity>(
                    "userId" to accountBean.userId
                )

            }
        })

        it1.findViewById<TextView>(R.id.tv_number).text = "该区域有${users.size}位用户"
        it1.findViewById<RecyclerView>(R.id.rv).adapter = adapter

        it1.findViewById<ImageView>(R.id.iv_cancel).onClick {
            popHelper.element.getPopView().dismiss()
        }
    }

    override fun confirm(it1: View) {

    }

    override fun cancel() {

    }
}
