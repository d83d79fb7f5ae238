/*
 * Three dynamic kinds, each paired with a fixed int value.
 */
package com.ralbenex.corgi.ui.fragment

enum class DynamicType(val value: Int) {
    Publish(0),
    Liked(1),
    Purchased(2),
}
