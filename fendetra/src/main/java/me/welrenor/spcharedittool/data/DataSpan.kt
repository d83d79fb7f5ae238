package me.welrenor.spcharedittool.data

/**
 * Marks a span that carries data of its own (such as a mentioned user), so the text can be
 * turned back into that data.
 */
interface DataSpan
