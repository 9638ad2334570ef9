/*
 * Defines the message codes for bandwidth test notifications, with what 0xAA, arg1 naming the
 * state and arg2 the detail, and keeps a per-instance record of current, maximum, average and
 * evaluated speeds in bytes per second. The speeds are set and read through plain accessors,
 * formatted as text in byte or bit units, adjusted by recheckEva and zeroed by reset.
 */
package com.ralvivan.support.openapi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BandwidthMeterKit {

	public static final int WHAT = 0xAA;

	// CONFIG WITH NOTIFY

	// arg1
	public static final int ARG1_STOPPED = 0x02;
	public static final int ARG1_END = 0x03;
	public static final int ARG1_ERROR = 0x04;
	public static final int ARG1_WORKING = 0x01;

	// arg2
	// arg2 - ARG1_ERROR
	public static final int ARG2_ERROR_ALREADY_WORKING = 0x01;
	public static final int ARG2_ERROR_NOT_STARTED = 0x02;

	// arg2 - ARG1_END
	public static final int ARG2_END_WITH_TIME_UP = 0x01;
	public static final int ARG2_END_BY_FILE_TOO_SMALL = 0x02;
	public static final int ARG2_END_BY_FORCE = 0x03;

	// arg2 - ARG1_ERROR
	public static final int ARG2_ERROR_BAD_RESPONSE_CODE = 0x03;
	public static final int ARG2_ERROR_TIMEOUT_WHEN_CONNECT = 0x04;
	public static final int ARG2_ERROR_WORKER_THREAD_EXCEPTION = 0x05;
	public static final int ARG2_ERROR_WORKER_THREAD_BAD_RESPONSE_CODE = 0x06;
	public static final int ARG2_ERROR_TOO_MANY_CONNECT_TIMEOUT = 0x07;

	// arg2 - ARG1_WORKING
	public static final int ARG2_WORKING_BUILD = 0x01;
	public static final int ARG2_WORKING_STAGE_1 = 0x02;
	public static final int ARG2_WORKING_STAGE_2 = 0x03;
	public static final int ARG2_WORKING_REPORT = 0x05;

	// CONFIG WITH NOTIFY

	public static boolean isNetworkURL(String url) {
		Pattern pattern = Pattern
				.compile(
						"^https?://([\\w-]+.)+[\\w-]+(/[\\w- ./?%&=+-_]*)?$",
						Pattern.CASE_INSENSITIVE);
		Matcher myMatcher = pattern.matcher(url);
		return myMatcher.find() ? true : false;
	}

	private float current;
	private float maximum;
	private float average;
	private float evaluation;

	private boolean isBitShow;

	public void setBitShow(boolean isBitShow) {
		this.isBitShow = isBitShow;
	}

	/**
	 * Scales by 1024 with strict greater-than thresholds: 3,000,000 bytes per second in bit mode
	 * becomes 24,000,000 and prints "22.89 Mbps", while exactly 1024 in byte mode prints "1024.00
	 * Bps".
	 */
	private String genStringSpeed(float speed) {
		String unit;
		if (isBitShow) {
			unit = "bps";
			speed = speed * 8;
		} else {
			unit = "Bps";
		}
		if (speed > 1024 * 1024 * 1.0f) {
			return String.format("%.2f M%s", speed / 1024 / 1024, unit);
		} else if (speed > 1024 * 1.0f) {
			return String.format("%.2f K%s", speed / 1024, unit);
		} else {
			return String.format("%.2f %s", speed, unit);
		}
	}

	public float getCurrent() {
		return current;
	}

	public String getCurrString() {
		return genStringSpeed(current);
	}

	public void setCurrent(float current) {
		this.current = current;
	}

	public float getMaximum() {
		return maximum;
	}

	public String getMaxString() {
		return genStringSpeed(maximum);
	}

	public void setMaximum(float maximum) {
		this.maximum = maximum;
	}

	public float getAverage() {
		return average;
	}

	public String getAvgString() {
		return genStringSpeed(average);
	}

	public void setAverage(float average) {
		this.average = average;
	}

	/**
	 * An evaluation of 5.7 Mbps gives 57 tenths, digit 7, and becomes (57 - 7 + 9) / 10 = 5.9
	 * Mbps, converted back to bytes per second; digits 0 to 5 leave it unchanged. The cast
	 * truncates before the modulo, so 57.8 also gives digit 7.
	 */
	public void recheckEva() {
		// adjusts the evaluation when the last digit of its value in tenths of Mbps exceeds 5
		float tenthsOfMbps = evaluation / 1024 / 1024 * 8 * 10;
		int digit = (int) tenthsOfMbps % 10;
		if (digit > 5) {
			evaluation = (tenthsOfMbps - digit + 9) / 10 * 1024 * 1024 / 8;
		}
	}

	public float getEvaluation() {
		return evaluation;
	}

	public String getEvaString() {
		// Only a negative value shows "N/A"; the zero left by reset formats as "0.00 Bps" or "0.00
		// bps".
		if (evaluation < 0) {
			return "N/A";
		}
		return genStringSpeed(evaluation);
	}

	public void setEvaluation(float evaluation) {
		this.evaluation = evaluation;
	}

	/**
	 * The bit-display choice is kept.
	 */
	public void reset() {
		current = 0;
		average = 0;
		maximum = 0;
		evaluation = 0;

	}
}
