/*
 * Holds the user ID in a static, process-wide field that stays null until assigned.
 */
package com.util;

public class ConstantUtil {
	public static String USERID;//用户ID

}
