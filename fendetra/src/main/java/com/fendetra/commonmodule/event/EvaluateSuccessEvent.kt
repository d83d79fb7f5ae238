/*
 * Has no members; any receiver can only check its type.
 */
package com.fendetra.commonmodule.event

class EvaluateSuccessEvent
