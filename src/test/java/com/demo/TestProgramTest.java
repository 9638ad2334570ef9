package com.demo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;

/** com.demo.Test runs as a program, as the README starts it: target/classes and the android-all jar. */
public class TestProgramTest {
    @Test
    public void mainConfiguresTheFiveChartsAndEnds() throws Exception {
        String classes = new File(com.demo.Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        String android = new File(android.graphics.Color.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        String java = System.getProperty("java.home") + "/bin/java";
        Process run = new ProcessBuilder(java, "-cp", classes + File.pathSeparator + android, "com.demo.Test").inheritIO().start();
        assertEquals(0, run.waitFor());
    }
}
