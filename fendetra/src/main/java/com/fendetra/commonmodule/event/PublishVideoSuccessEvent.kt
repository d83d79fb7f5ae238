/*
 * Has no state; construction takes no arguments at all.
 */
package com.fendetra.commonmodule.event

class PublishVideoSuccessEvent
