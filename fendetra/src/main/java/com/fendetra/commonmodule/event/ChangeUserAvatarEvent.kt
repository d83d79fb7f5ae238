/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.fendetra.commonmodule.event

class ChangeUserAvatarEvent
