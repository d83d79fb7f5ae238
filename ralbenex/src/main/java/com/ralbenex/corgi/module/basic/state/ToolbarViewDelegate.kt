package com.ralbenex.corgi.module.basic.state

import com.ralbenex.libs.ui.state.ToolbarConfig
import com.ralbenex.libs.ui.state.toolbarExtras

/**
 * The value is nullable, so a toolbar can leave the right text colour unset.
 */
var ToolbarConfig.rightTextColor: Int? by toolbarExtras()
