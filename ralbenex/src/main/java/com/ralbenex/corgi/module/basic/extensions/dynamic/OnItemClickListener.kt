/*
 * parseTextByMention implements this to pass a mentioned user's id to its clickUser lambda.
 */
package com.ralbenex.corgi.module.basic.extensions.dynamic

interface OnItemClickListener {
    fun clickUser(id: String)
}
