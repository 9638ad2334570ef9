/*
 * Application subclass that exposes one static, process-wide LinkedList whose elements map string
 * keys to Activity instances.
 */
package com.Lorvetro.DAO;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SysManageActivity extends Application {
    public static List<Map<String,Activity>> list = new LinkedList<Map<String,Activity>>();
    private static SysApplication instance;
}
