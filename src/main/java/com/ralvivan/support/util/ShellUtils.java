package com.ralvivan.support.util;

import java.util.List;

/**
 * Another name for ShellCommand.run.
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    public static List<String> execute(String command) {
        return ShellCommand.run(command);
    }
}
