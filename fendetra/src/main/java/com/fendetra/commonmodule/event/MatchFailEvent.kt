/*
 * Declares a type with no fields, so instances hold nothing.
 */
package com.fendetra.commonmodule.event

class MatchFailEvent
