/*
 * Carries an AccountBean, a page number and the type code listed on its field, all set in one
 * constructor call.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.AccountBean;

/**
 * Description: 用户点赞弹出，和分享
 */

public class UserDetailEvent {
    public AccountBean user;
    public int page;
    public int type;//1点赞 2im 3关注 4匹配 5评论

    public UserDetailEvent(AccountBean user, int page, int type) {
        this.user = user;
        this.type = type;
        this.page = page;

    }
}
