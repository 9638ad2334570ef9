package com.ralvivan;

/**
 * Something that can be started, stopped and asked whether it is running.
 */
public interface Startable {
	public interface ModeDispatcher {
		public boolean dispatch(int curPoint, int curWorkMode, int state, int numData, int value, boolean writeFlag);
	}

	/**
	 * Routes a dispatch to the handler of the work mode; unknown modes return false.
	 */
	public static abstract class ModeHandler implements ModeDispatcher {
		@Override
		final public boolean dispatch(int curPoint, int curWorkMode, int state, int numData, int value, boolean writeFlag) {
			switch (curWorkMode) {
			case 0:
				return handleMode0(curPoint, state, numData, value, writeFlag);
			case 1:
				return handleMode1(curPoint, state, numData, value, writeFlag);
			case 2:
				return handleMode2(curPoint, state, numData, value, writeFlag);
			default:
				return false;
			}
		}

		public boolean handleMode0(int curPoint, int state, int numData, int value, boolean writeFlag) {
			return false;
		}

		public boolean handleMode1(int curPoint, int state, int numData, int value, boolean writeFlag) {
			return false;
		}

		public boolean handleMode2(int curPoint, int state, int numData, int value, boolean writeFlag) {
			return false;
		}
	}

	public void start();

	public void stop();

	public boolean isRunning();

}
