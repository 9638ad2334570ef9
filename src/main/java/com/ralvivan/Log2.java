package com.ralvivan;

import com.ralvivan.support.util.DebugLog;

/**
 * Another name for the SDK's logger: every method is DebugLog's.
 */
public class Log2 extends DebugLog {
}
