/*
 * A fieldless type with just the implicit default constructor.
 */
package com.fendetra.commonmodule.event

class RecallEvent
