package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

/**
 * Another name for the SDK's logger, used by the DSL modem code: every method is DebugLog's.
 */
public class DslLog extends DebugLog {
}
