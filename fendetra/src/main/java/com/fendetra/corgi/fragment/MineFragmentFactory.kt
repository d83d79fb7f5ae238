/*
 * Supplies a new MineFragment instance on every call.
 */
package com.fendetra.corgi.fragment

object MineFragmentFactory : () -> MineFragment {
    override fun invoke() = MineFragment()
}
