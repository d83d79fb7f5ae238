/*
 * Empty event type with no fields that carries no data.
 */
package com.fendetra.commonmodule

class FollowSomebodyEvent {
}
