package com.ralvivan.support.util;

/**
 * Another name for the SDK's logger, used by the ONU commands: every method is DebugLog's.
 */
public class LogUtil extends DebugLog {
}
