/*
 * Holds nothing; the class name is its only distinguishing trait.
 */
package com.fendetra.commonmodule.event

class HideMainOthersEvent
