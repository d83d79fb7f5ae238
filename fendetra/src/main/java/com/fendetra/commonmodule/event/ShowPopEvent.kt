/*
 * Carries no payload; only its type tells receivers anything.
 */
package com.fendetra.commonmodule.event

class ShowPopEvent
