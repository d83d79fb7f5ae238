package com.fendetra.commonmodule.activity

/**
 * Base of the pages that style their own status bar (with ImmersionBar) on top of what
 * BaseActivity gives every page.
 */
open class WWBaseActivity : BaseActivity()
