/*
 * Serializable sign-up user: id and name default to null, both avatar fields to empty strings.
 */
package com.fendetra.commonmodule.bean

import java.io.Serializable

/**
 * 报名Bean类
 */
class SignUpUserBean : Serializable {
    var signUpUserId: String? = null     //用户id
    var signUpUserName: String? = null   //用户名
    var signUpUserAvatar: String? = ""   //用户头像
    var avatar: String? = ""
}
