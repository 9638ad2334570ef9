package com.ralvivan;

/**
 * Model E's interface, as model F's factory gives it. No operation of model E is in use.
 */
interface ModelEInterrogator {
}
