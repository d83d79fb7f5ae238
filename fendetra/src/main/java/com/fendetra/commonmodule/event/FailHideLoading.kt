/*
 * Empty class with no properties; identity comes from its type.
 */
package com.fendetra.commonmodule.event

class FailHideLoading
