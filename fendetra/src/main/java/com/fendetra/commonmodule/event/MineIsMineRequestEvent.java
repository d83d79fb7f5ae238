/*
 * Class with no fields or methods; only its type can carry meaning.
 */
package com.fendetra.commonmodule.event;

public class MineIsMineRequestEvent {
}
