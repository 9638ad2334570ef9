/*
 * Reports this library's version and whether the running device is a supported platform, through
 * static methods of a class that cannot be instantiated.
 */
package com.ralvivan.support.openapi;

import com.ralvivan.SystemOperator;

public final class ApiInfo {
	@Deprecated
	private static final float Ver = 2.70f;

	private ApiInfo() {
	}

	public static Version getVersion() {
		return new Version();
	}

	public final static class Version {
		private static int major = 1;
		private static int minor = 2;
		private static int patch = 3;
		private static int revision = 63;

		private Version() {
		}

		public int getMajor() {
			return major;
		}

		public int getMinor() {
			return minor;
		}

		public int getPatch() {
			return patch;
		}

		public int getReversion() {
			return revision;
		}

		@Override
		public String toString() {
			return String.format("%s.%s.%s.%s", major, minor, patch, revision);
		}
	}

	/**
	 * The barcode and UHF checks below reuse this result and add no test of their own.
	 */
	public static boolean isPlatformCompatible() {
		// 平台兼容
		return SystemOperator.getInstance() != null
				&& SystemOperator.getInstance().getProductModel() != SystemOperator.ProductModel.Unknown;
	}

	static boolean mayBarcodeExits() {
		// 是否可能存在
		if (!isPlatformCompatible()) {
			return false;
		}
		return true;
	}

	static boolean mayUhfExits() {
		// 是否可能存在
		if (!isPlatformCompatible()) {
			return false;
		}
		return true;
	}

	@Deprecated
	public static float getVer() {
		return 2.70f;
	}
	
	
}
