/*
 * Holds the key that marks the delete entry among emoji expression items.
 */
package com.ralbenex.libs.im.util

object EmojiUtils{
    //删除的表情key
    const val DELETE_KEY: String = "emoji_expression_delete_key"
}
