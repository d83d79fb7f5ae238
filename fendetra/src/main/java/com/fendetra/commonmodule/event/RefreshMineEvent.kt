/*
 * Declares a memberless class carrying no data in its instances.
 */
package com.fendetra.commonmodule.event

class RefreshMineEvent
