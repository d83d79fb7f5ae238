/*
 * Serializable record of a user id, name and category, each defaulting empty.
 */
package com.fendetra.corgi.bean

import java.io.Serializable

class InsterestBean: Serializable {
    var userId:String = ""
    var name:String = ""
    var category:String = ""
}
