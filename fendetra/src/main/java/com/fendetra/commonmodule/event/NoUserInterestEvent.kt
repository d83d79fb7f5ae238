/*
 * Bare marker class; only its type conveys any information.
 */
package com.fendetra.commonmodule.event

class NoUserInterestEvent
