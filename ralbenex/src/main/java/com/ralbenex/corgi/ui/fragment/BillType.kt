/*
 * Wallet bill kinds; value is the int stored in fragment arguments.
 */
package com.ralbenex.corgi.ui.fragment

enum class BillType(val value: Int) {
    Withdraw(0),
    Income(1),
    Pay(2),
}
