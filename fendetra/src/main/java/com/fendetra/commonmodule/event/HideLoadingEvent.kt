/*
 * Empty class declaration; instances carry only their runtime type.
 */
package com.fendetra.commonmodule.event

class HideLoadingEvent
