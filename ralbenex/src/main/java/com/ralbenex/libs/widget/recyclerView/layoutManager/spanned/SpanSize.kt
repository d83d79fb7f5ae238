package com.ralbenex.libs.widget.recyclerView.layoutManager.spanned

/**
 * 条目占的列数和行数
 */
data class SpanSize(val width: Int, val height: Int)
