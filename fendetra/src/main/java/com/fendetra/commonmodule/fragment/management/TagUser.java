/*
 * Holds a public constant map from tag strings to classes, which starts empty and rejects all
 * changes.
 */
package com.fendetra.commonmodule.fragment.management;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TagUser
{
	/**
	 * The anonymous HashMap subclass has an empty body, so the wrapped map holds no entries, and
	 * any put on the unmodifiable view throws UnsupportedOperationException.
	 */
	public static final Map<String, Class> s_FragmentTags = Collections.unmodifiableMap(new HashMap<String, Class>()
	{
	});
}
