/*
 * Carries one Int index, fixed when the object is constructed.
 */
package com.fendetra.commonmodule.event

class RefreshDateHomeEvent (val index: Int)
