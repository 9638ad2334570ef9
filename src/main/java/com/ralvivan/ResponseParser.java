/*
 * Turns raw shell reply text into a key-value map, signalling unreadable text with ParseException.
 */
package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;

public interface ResponseParser {
	HashMap<String,Object> parseResponse(final String response) throws ParseException;
}
