/*
 * Callback with one method that receives a long action code and a boolean confirm flag.
 */
package com.fendetra.commonmodule.dialog.callback;

public interface ConfirmCallback extends BaseCallback{
    void onConfirmResult(long action, boolean isConfirm);
}
