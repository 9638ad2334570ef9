package com.ralvivan.support.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs command lines through the shell (sh, or su once started as root) and returns their output
 * lines. Paths under /sys and /dev go under the device root; with a device root set, the commands
 * are looked up in its /system/bin only, so that nothing of the machine the run is on is
 * configured.
 */
public final class ShellCommand {

    private static String shell = "sh";

    private ShellCommand() {
    }

    /**
     * The commands run after this one go through su when asRoot, else through sh.
     */
    public static synchronized void start(boolean asRoot) {
        shell = asRoot ? "su" : "sh";
    }

    public static synchronized void finish() {
        shell = "sh";
    }

    /**
     * The environment of a shell that runs the handset's commands, as Runtime.exec takes it: null
     * (the JVM's own) without a device root, else the JVM's with PATH at the root's system/bin.
     */
    public static String[] environment() {
        if (DeviceRoot.get().isEmpty())
            return null;
        Map<String, String> env = new HashMap<String, String>(System.getenv());
        env.put("PATH", new File(DeviceRoot.get(), "system/bin").getPath());
        List<String> entries = new ArrayList<String>();
        for (Map.Entry<String, String> e : env.entrySet())
            entries.add(e.getKey() + "=" + e.getValue());
        return entries.toArray(new String[0]);
    }

    /**
     * The standard output lines of the command; empty when it could not run. Never null.
     */
    public static List<String> run(String command) {
        return run(command, null);
    }

    /**
     * envp: "NAME=value" entries added to the environment, or null.
     */
    public static List<String> run(final String command, String[] envp) {
        final String sh;
        synchronized (ShellCommand.class) {
            sh = shell;
        }
        List<String> lines = new ArrayList<String>();
        ProcessBuilder pb = new ProcessBuilder(sh, "-c", DeviceRoot.command(command));
        if (!DeviceRoot.get().isEmpty())
            pb.environment().put("PATH", new File(DeviceRoot.get(), "system/bin").getPath());
        if (envp != null) {
            for (String e : envp) {
                int eq = e.indexOf('=');
                if (eq > 0)
                    pb.environment().put(e.substring(0, eq), e.substring(eq + 1));
            }
        }
        try {
            Process p = pb.start();
            p.getOutputStream().close();
            // The error output is read beside the standard output, so that a full error pipe
            // can't stop the command.
            final BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            Thread errReader = new Thread() {
                public void run() {
                    try {
                        for (String line; (line = err.readLine()) != null; )
                            DebugLog.logWarn("ShellCommand", command, ": ", line);
                        err.close();
                    } catch (IOException e) {
                        DebugLog.logError("ShellCommand", command, " ", e);
                    }
                }
            };
            errReader.start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            try {
                for (String line; (line = in.readLine()) != null; )
                    lines.add(line);
            } finally {
                in.close();
            }
            errReader.join();
            p.waitFor();
        } catch (IOException e) {
            DebugLog.logError("ShellCommand", command, " ", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return lines;
    }
}
