/*
 * Declares an empty singleton object with no members.
 */
package com.ralbenex.corgi.module.im

object SmileUtils
