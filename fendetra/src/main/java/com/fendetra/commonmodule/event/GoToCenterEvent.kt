/*
 * Contains no data; every instance is interchangeable with another.
 */
package com.fendetra.commonmodule.event

class GoToCenterEvent
