/*
 * Carries no payload; receivers learn nothing beyond its type.
 */
package com.fendetra.commonmodule.event

class LogOutActionEvent
