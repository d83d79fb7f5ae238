package com.fendetra.corgi.activity

import kotlin.jvm.internal.Ref

/**
 * Wraps a value in the shared holder that the extracted click and callback classes of this
 * package take, for call sites that hold the value itself.
 */
internal fun <T> ref(value: T): Ref.ObjectRef<T> = Ref.ObjectRef<T>().apply { element = value }
