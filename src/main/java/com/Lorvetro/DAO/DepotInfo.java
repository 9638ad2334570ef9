/*
 * Static strings shared across the whole process hold the chosen depot's fields. Each starts as an
 * empty string.
 */
package com.Lorvetro.DAO;

public class DepotInfo {
    public static String chooseDepotId = "";
    public static String chooseDepotCode = "";
    public static String chooseDepotName = "";
    public static String chooseDepotShop = "";
    public static String chooseCaption = "";
}
