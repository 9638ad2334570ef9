/*
 * Holds login, card and company values as mutable static fields shared across the process; strings
 * start empty rather than null and keep their value until overwritten or the process ends.
 */
package com.Lorvetro.DAO;

public class UserInfo {

	public static int Sun = -1;
	public static int leading = -1;
	public static int time = 7 * 1000;
	public static String userid = "";
	public static String userName = "";
	public static String userPass = "";
	public static boolean isFirstLogin = true;
	/**
	 * This is a separate field from userName, even though the two differ only in case.
	 */
	public static String UserName = "";
	public static String getMAC = "";//获取的MAC值
	
	public static String UserCard = "";//卡号
	public static String UserUUID = "";//UUID
	
	public static String Company = "";//公司
	public static String CompanyId = "";//公司编号
	
	//人员信息
	public static String companyid = "";//公司id
	public static String gztyid = "";//项目id
	
	public static String returnUserName = "";//卡对应用户名称（同小编码、身份证号）
	public static String returnUserID = "";//卡对应用户编号
	
	public static String cardUserName = "";
	public static String cardUserID = "";//当前登录卡用户名称（人员ID）
	public static String chooseUserID = ""; //选择权限卡用户ID
	public static String chooseUserName = ""; //选择权限卡用户姓名
}
