package com.ralvivan;

import android.net.LocalServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Robolectric binds no LocalServerSocket. This shadow keeps the bound abstract names of the test
 * JVM, so that a name is bound once until it is closed, as on the handset.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    private static final Set<String> BOUND = new HashSet<>();
    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        synchronized (BOUND) {
            if (!BOUND.add(name))
                throw new IOException("Address already in use: " + name);
        }
        this.name = name;
    }

    @Implementation
    protected void close() {
        synchronized (BOUND) {
            BOUND.remove(name);
        }
    }
}
