/*
 * Data for one expression group; the defaults are no icon, no expressions, an empty name and the
 * NORMAL type.
 */
package com.ralbenex.libs.im.widget.view.expression

/**
 * Description:
 *
 *
 * 表情组
 */
class ExpressionGroup {
    var icon: Int = 0
    var expressionList: List<Expression> = listOf()
    var name: String = ""
    var type: Expression.Type = Expression.Type.NORMAL
}
