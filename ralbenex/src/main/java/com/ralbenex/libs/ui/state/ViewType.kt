/*
 * Keys for LoadingStateView; TITLE marks header views that state switching never hides.
 */
package com.ralbenex.libs.ui.state

/**
 * 页面状态类型
 */
enum class ViewType {
    TITLE, LOADING, CONTENT, ERROR, EMPTY
}
