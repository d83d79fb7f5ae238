/*
 * Empty class whose instances differ only by object identity.
 */
package com.fendetra.commonmodule.event

class QuestTipEvent
