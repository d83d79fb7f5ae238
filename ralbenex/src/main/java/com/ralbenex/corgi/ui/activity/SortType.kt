package com.ralbenex.corgi.ui.activity

/**
 * Result sort orders; both sort descending.
 */
enum class SortType {
    TimeDesc, //时间降序
    CountDesc //数量降序
}
