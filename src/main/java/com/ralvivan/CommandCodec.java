package com.ralvivan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Composer and parser of one command. A command writes either compose/parseResponse or
 * buildCommand/parse; the other pair runs through it.
 */
public interface CommandCodec extends CommandComposer, ResponseParser {
	default String buildCommand(Map<String, Object> params) {
		return compose(params);
	}

	@Override
	default String compose(Map<String, Object> params) {
		return buildCommand(params);
	}

	default HashMap<String, Object> parse(String response) throws ParseException {
		return parseResponse(response);
	}

	@Override
	default HashMap<String, Object> parseResponse(String response) throws ParseException {
		return parse(response);
	}
}
