/*
 * A bare class with no fields, used through its type.
 */
package com.fendetra.commonmodule.event

class FocusBusActivityEvent
