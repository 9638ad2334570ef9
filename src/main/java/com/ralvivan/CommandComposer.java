/*
 * Builds command text from a parameter map; batch runs pass null.
 */
package com.ralvivan;

import java.util.Map;

public interface CommandComposer {
	String compose(final Map<String, Object> params);
}
