/*
 * Empty class with no constructor parameters and no members.
 */
package com.fendetra.commonmodule.event

class ShowCustomLoadingEvent
