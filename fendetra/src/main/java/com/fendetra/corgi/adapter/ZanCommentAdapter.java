/*
 * Declares an empty public class with no fields or methods.
 */
package com.fendetra.corgi.adapter;

public class ZanCommentAdapter {
}
