package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;

/**
 * The base of models D1 and D2: their own interfaces go to the engine, interrogator; the
 * StUhf operations run over the same device.
 */
abstract class DsInterrogatorBase extends InterrogatorBase {

	protected final UmdInterrogator interrogator = new UmdInterrogator(BackendRegistry.getInstance().getDevice());

	DsInterrogatorBase() {
		for (StUhf.Function f : StUhf.Function.values())
			if (f != StUhf.Function.SetPower && f != StUhf.Function.GetPower)
				mSupportedFunctions.add(f);
		operations = new UhfProtocol.Execution.TagOperations.OverDevice(BackendRegistry.getInstance().getDevice());
	}
}
