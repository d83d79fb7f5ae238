/*
 * Declares an activity that extends BaseActivity and adds nothing of its own.
 */
package com.fendetra.corgi.activity

import com.fendetra.commonmodule.activity.BaseActivity

class MineActivity : BaseActivity()
