/*
 * Stateless empty class with a default no-argument constructor only.
 */
package com.fendetra.commonmodule.event

class HuntFinishEvent
