package com.fendetra.corgi.widget.indicatorHome

/**
 * One bottom tab: its title, its icon selector and whether it is the centre tab.
 */
class TabBean(val title: String?, val iconId: Int, val isCenter: Boolean)
