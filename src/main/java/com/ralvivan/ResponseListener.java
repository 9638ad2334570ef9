package com.ralvivan;

/**
 * What ResponseDispatcher reports a decoded reply to, in the shape of a Handler message.
 */
public interface ResponseListener {
    void onResponse(int what, int arg1, int arg2, Object obj);
}
