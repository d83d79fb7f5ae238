/*
 * Empty marker interface that ConfirmCallback extends, giving callbacks one common type.
 */
package com.fendetra.commonmodule.dialog.callback;

public interface BaseCallback {
}
