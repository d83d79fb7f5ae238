/*
 * Serializable user interest: user id, name and category, all non-null and empty by default.
 */
package com.fendetra.commonmodule.bean

import java.io.Serializable

/**
 * 用户兴趣Bean类
 */
class InsterestBean : Serializable {

    var userId: String = ""                       //用户id
    var name: String = ""                         //名字
    var category: String = ""                     //所属分类

}
