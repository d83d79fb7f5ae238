/*
 * Empty class; receivers can act only on its type.
 */
package com.fendetra.commonmodule.event

class RefreshImageDetailEvent
