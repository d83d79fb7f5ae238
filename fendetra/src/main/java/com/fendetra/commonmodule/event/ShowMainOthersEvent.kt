/*
 * A bare class whose type is its only information.
 */
package com.fendetra.commonmodule.event

class ShowMainOthersEvent
