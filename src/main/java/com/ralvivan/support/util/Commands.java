package com.ralvivan.support.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.List;

/**
 * Commands on a SerialLink. A command is registered on the link, and the link hands it the frames
 * whose response code it expects. A SyncCommand sends a request and waits for its reply; an
 * AsyncCommand sends a request and hands every reply that follows to its listener.
 */
public final class Commands {

    private Commands() {
    }

    public static final class Policy {

        private Policy() {
        }

        /**
         * Only unabortable commands exist: a command runs until its reply or its timeout.
         */
        public enum AbortMode {
            Unabort
        }

        public enum Abortability {
            Unabortable
        }
    }

    public abstract static class Command {
        private final List<Object> expectedCodes;
        private volatile SerialLink<?, ?, ?> link;

        Command(Object[] expectedCodes) {
            this.expectedCodes = Arrays.asList(expectedCodes.clone());
        }

        final void attach(SerialLink<?, ?, ?> link) {
            this.link = link;
        }

        final boolean expects(Object code) {
            return expectedCodes.contains(code);
        }

        abstract void onFrame(Object frame);

        final void write(byte[] request) throws IOException {
            SerialLink<?, ?, ?> l = link;
            if (l == null)
                throw new IOException("the command is on no link");
            l.write(request);
        }
    }

    public abstract static class SyncCommand extends Command {
        private final long timeoutMs;
        private final Object executing = new Object();
        private boolean started;
        private SerialLink.Response response;

        protected SyncCommand(long timeoutMs, Policy.AbortMode abortMode, Policy.Abortability abortability,
                              Object... expectedCodes) {
            super(expectedCodes);
            this.timeoutMs = timeoutMs;
        }

        /**
         * From here on a frame with an expected code is taken as the reply.
         */
        protected void start() {
            synchronized (this) {
                started = true;
            }
        }

        /**
         * Forgets a reply taken before.
         */
        protected void resetState() {
            synchronized (this) {
                response = null;
            }
        }

        protected abstract Object parseResponse(SerialLink.Response response);

        protected abstract byte[] encodeRequest(Object request);

        /**
         * Sends the request and waits up to the timeout for the reply: its parsed form, or null
         * when none came in time. One run at a time.
         */
        public Object execute(Object request) throws IOException {
            synchronized (executing) {
                byte[] bytes = encodeRequest(request);
                start();
                SerialLink.Response reply;
                try {
                    write(bytes);
                    synchronized (this) {
                        long end = System.nanoTime() + timeoutMs * 1000000L;
                        for (long left = timeoutMs; response == null && left > 0;
                             left = (end - System.nanoTime()) / 1000000L)
                            wait(left);
                        reply = response;
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException();
                } finally {
                    synchronized (this) {
                        started = false;
                        response = null;
                    }
                }
                return reply == null ? null : parseResponse(reply);
            }
        }

        @Override
        final synchronized void onFrame(Object frame) {
            if (started && response == null) {
                response = (SerialLink.Response) frame;
                notifyAll();
            }
        }
    }

    /**
     * @param <C> the response codes
     * @param <F> the frames the listener gets
     * @param <I> what finish takes
     * @param <O> what finish gives
     */
    public abstract static class AsyncCommand<C, F, I, O> extends Command {
        private volatile Listener<F> listener;

        @SafeVarargs
        protected AsyncCommand(C... expectedCodes) {
            super(expectedCodes);
        }

        public abstract O finish(I input);

        protected abstract byte[] encodeRequest();

        public void setListener(Listener<F> listener) {
            this.listener = listener;
        }

        /**
         * A failed write is only printed: no reply will come.
         */
        protected void sendRequest() {
            try {
                write(encodeRequest());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        final void onFrame(Object frame) {
            Listener<F> l = listener;
            if (l != null)
                l.onResponse((F) frame);
        }

        public abstract static class Listener<F> {
            protected abstract void onResponse(F frame);
        }
    }
}
