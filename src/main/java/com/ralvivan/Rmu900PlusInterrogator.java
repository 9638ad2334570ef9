/*
 * Singleton model A interrogator that, at construction, builds one protocol function executor for
 * each supported function. Each executor gets the shared device and an OpCodeFunction. Whenever
 * getOpCode is called, the OpCodeFunction asks InterrogatorBase.opCodeTable for the RMU op code of
 * its function.
 */
package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;

import java.util.HashSet;
import java.util.Set;

public final class Rmu900PlusInterrogator extends SingleModelBase<UhfProtocol.Execution.Rmu.Functions.FunctionExecutor> {

    private static final String modelName = "UhfRmu900Plus";

    // /////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////
    // Static field
    // ////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    static Rmu900PlusInterrogator instance;

    // /////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////
    // Static method
    // ////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    public static final synchronized Rmu900PlusInterrogator getInstance() {
	// Created lazily; because the method is synchronized, concurrent first calls cannot build two
	// instances.
	if (instance == null) {
	    instance = new Rmu900PlusInterrogator();
	}
	return instance;
    } 

    // /////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////
    // Instance method
    // ////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    protected Rmu900PlusInterrogator() {
	// The device is enabled before any executor is built with it.
	device.setEnabled(true);
	// one executor per supported function, each resolving its RMU op code
	for (int i = 0; i < mSupportedFunctions.size(); i++) {
	    // Only functions already in mSupportedFunctions when this constructor runs get a handler,
	    // since the superclass constructor has run before this point.
	    StUhf.Function tf = mSupportedFunctions.get(i);
	    functionHandlers.put(tf, new UhfProtocol.Execution.Rmu.Functions.FunctionExecutor(
		    device, new OpCodeFunction(tf)));
	}
    }

    @Override
    public StUhf.InterrogatorModel getInterrogatorModel() {
	return StUhf.InterrogatorModel.InterrogatorModelA;
    }

    @Override
    public StUhf.InterrogatorModelA getInterrogatorInterfaceAsModelA() {
	return modelA;
    }

    @Override
    public Set<Class<?>> getInterrogatorInterfaces() {
	// Builds a fresh set on every call, so a caller that changes it does not affect later results.
	HashSet<Class<?>> res = new HashSet<Class<?>>();
	res.add(StUhf.InterrogatorModelA.class);
	return res;
    }

    private final class OpCodeFunction extends
	    UhfProtocol.Coding.OpCodes.FunctionOpCode {

	public OpCodeFunction(StUhf.Function function) {
	    super(function);
	}

	@Override
	public int getOpCode() {
	    // The op code is looked up on each call rather than cached in the executor.
	    return InterrogatorBase.opCodeTable
		    .getRmuOpCode(function);
	}
    }

}
