package com.ralvivan;

final class ArgumentChecks {

    private ArgumentChecks() {
    }

    static void checkNotNull(Object value) {
        if (value == null)
            throw new IllegalArgumentException();
    }

    static void checkArgument(boolean condition, String message) {
        if (!condition)
            throw new IllegalArgumentException(message);
    }
}
