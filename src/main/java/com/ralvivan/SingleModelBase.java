package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * An interrogator of one model whose functions each run through their own executor, E.
 * Every function is supported; the subclass builds the executors around the device.
 */
abstract class SingleModelBase<E extends UhfProtocol.Execution.Executor> extends InterrogatorBase {

	protected final UhfProtocol.Device device = BackendRegistry.getInstance().getDevice();

	protected final Map<StUhf.Function, E> functionHandlers = new EnumMap<StUhf.Function, E>(StUhf.Function.class);

	protected final StUhf.InterrogatorModelA modelA = new StUhf.InterrogatorModelA() {
	};

	SingleModelBase() {
		mSupportedFunctions.addAll(Arrays.asList(StUhf.Function.values()));
		operations = new UhfProtocol.Execution.TagOperations() {
			@Override
			List<byte[]> execute(StUhf.Function function, byte[] data) {
				return functionHandlers.get(function).execute(data);
			}
		};
	}
}
