/*
 * Opens the user detail route for the tapped list item, passing that account's userId; unlike the
 * more-tap listener, it checks no login state.
 */
package com.fendetra.module_map.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.adapter.UserListMapShowAdapter
import com.fendetra.commonmodule.bean.AccountBean

internal class PersonsPopItemClickListener : UserListMapShowAdapter.OnItemClickListner {
    override fun clickItem(accountBean: AccountBean) {
        ARouter.getInstance().build("/user/detail")
            .withString("userId", accountBean.userId).navigation()
    }
}
