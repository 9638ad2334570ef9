package com.ralvivan.support.openapi;

/**
 * Receives results the way an android.os.Handler receives a Message: what names the kind of
 * result, arg1 and arg2 carry its codes and obj any object that goes with it.
 */
public interface IHandlerLikeNotify {

	void onNotify(int what, int arg1, int arg2, Object obj);
}
