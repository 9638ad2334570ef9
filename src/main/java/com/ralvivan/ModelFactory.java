package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;

/**
 * Model F's model interfaces over the backend's device, one object of its own class each.
 */
final class ModelFactory {

	private final StUhf.InterrogatorModelA modelA = new StUhf.InterrogatorModelA() {
	};
	private final ModelEInterrogator modelE = new ModelEInterrogator() {
	};
	private final ModelB modelB;
	private final ModelC modelC;
	private final ModelF modelF;

	private ModelFactory(BackendRegistry backendRegistry) {
		modelB = new ModelB(backendRegistry.getDevice());
		modelC = new ModelC(backendRegistry.getDevice());
		modelF = new ModelF(backendRegistry.getDevice());
	}

	static ModelFactory create(BackendRegistry backendRegistry) {
		return new ModelFactory(backendRegistry);
	}

	StUhf.InterrogatorModelA getModelA() {
		return modelA;
	}

	StUhf.InterrogatorModelB getModelB() {
		return modelB;
	}

	StUhf.InterrogatorModelC getModelC() {
		return modelC;
	}

	ModelEInterrogator getModelE() {
		return modelE;
	}

	StUhf.InterrogatorModelF getModelF() {
		return modelF;
	}

	private static final class ModelB extends UhfProtocol.Execution.TagOperations.OverDevice
			implements StUhf.InterrogatorModelB {
		ModelB(UhfProtocol.Device device) {
			super(device);
		}
	}

	private static final class ModelC extends UhfProtocol.Execution.TagOperations.OverDevice
			implements StUhf.InterrogatorModelC {
		ModelC(UhfProtocol.Device device) {
			super(device);
		}
	}

	private static final class ModelF extends UhfProtocol.Execution.TagOperations.OverDevice
			implements StUhf.InterrogatorModelF {
		ModelF(UhfProtocol.Device device) {
			super(device);
		}
	}
}
