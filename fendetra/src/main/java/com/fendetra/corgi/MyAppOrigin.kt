/*
 * Serves as the Tinker application entry: the no-argument constructor names
 * com.fendetra.corgi.MyApp as the delegate and TinkerLoader as the loader, so startup work runs in
 * MyApp, and the protected constructors only forward to TinkerApplication.
 */
package com.fendetra.corgi

import com.tencent.tinker.loader.app.TinkerApplication

open class MyAppOrigin : TinkerApplication {
    constructor() : super(
        15, "com.fendetra.corgi.MyApp",
        "com.tencent.tinker.loader.TinkerLoader", false
    )

    protected constructor(tinkerFlags: Int) : super(tinkerFlags)

    protected constructor(
        tinkerFlags: Int, delegateClassName: String,
        loaderClassName: String, tinkerLoadVerifyFlag: Boolean
    ) : super(tinkerFlags, delegateClassName, loaderClassName, tinkerLoadVerifyFlag)

    protected constructor(tinkerFlags: Int, delegateClassName: String) : super(tinkerFlags, delegateClassName)
}
