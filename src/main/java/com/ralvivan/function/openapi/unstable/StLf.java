package com.ralvivan.function.openapi.unstable;

/**
 * The LF (animal tag) reader's types. Model A is read through com.ralvivan.TagReader.
 */
public final class StLf {

    private StLf() {
    }

    public static final class TransceiverModelA {

        private TransceiverModelA() {
        }

        /**
         * A tag read: its type, country code and number.
         */
        public abstract static class TagInfo {

            public abstract int countryCode();

            public abstract long uid();

            /**
             * Null for a type letter other than E and F.
             */
            public abstract TagType type();

            public enum TagType {
                EMID, FDX_B
            }
        }

        public interface TagInfoListener {
            void onNewTag(TagInfo tag);
        }
    }
}
