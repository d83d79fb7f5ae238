/*
 * Callback receiving the requested permission names, split into granted and denied.
 */
package com.fendetra.commonmodule;

public interface PermissionListener {

    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
