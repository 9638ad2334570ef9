/*
 * Builds the same exit-confirmation dialog from four entry points, on the Activity passed in
 * rather than on this object. login, menu and tasklist act only when the menu item's id matches
 * their own action id, while outsystem shows the dialog at once. Confirming calls exit() on a new
 * SysApplication instance. Cancelling closes the dialog and nothing else happens.
 */
package com.Lorvetro.DAO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;

import com.KSFY.TL_MESMobileBase.R;

/**
 * This class extends Activity, yet every method builds its dialog on the Activity argument, so the
 * methods work as helpers called from other screens.
 */
public class MenuManage extends Activity {
    //登录页菜单
    public void login(final MenuItem item, final Activity context) {
        // Any other menu item passes through without a dialog.
        if (item.getItemId() == R.id.action_login_out) {
            //AlertDialog.Builder是一个建造者
            new AlertDialog.Builder(context)
                    .setTitle("确定退出系统？")
                            //添加确定按钮
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        // Fires on 确定. A new SysApplication is created only to call exit().
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //退出登录
                            new SysApplication().exit();
                        }
                    }).
                    //添加返回按钮
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel() closes the dialog. No cancel listener is set, so nothing
                            // else happens.
                            dialog.cancel();
                        }
                    }).create()//创建按钮
                    .show();//显示对话框
        }
    }

    //菜单
    public void menu(final MenuItem item, final Activity context) {
        // Matches action_menu_out. The title and buttons are the same as in login.
        if (item.getItemId() == R.id.action_menu_out) {
            //AlertDialog.Builder是一个建造者
            new AlertDialog.Builder(context)
                    .setTitle("确定退出系统？")
                            //添加确定按钮
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //退出登录
                            new SysApplication().exit();
                        }
                    }).
                    //添加返回按钮
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create()//创建按钮
                    .show();//显示对话框
        }
    }


    //任务列表
    public void tasklist(final MenuItem item, final Activity context) {
        // Matches action_task_out and does nothing for any other item.
        if (item.getItemId() == R.id.action_task_out) {
            //AlertDialog.Builder是一个建造者
            new AlertDialog.Builder(context)
                    .setTitle("确定退出系统？")
                            //添加确定按钮
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //退出登录
                            new SysApplication().exit();
                        }
                    }).
                    //添加返回按钮
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create()//创建按钮
                    .show();//显示对话框
        }
    }


    //菜单任务列表退出系统
    public void outsystem(final Activity context) {
        //AlertDialog.Builder是一个建造者
        new AlertDialog.Builder(context)
                .setTitle("确定退出系统？")
                        //添加确定按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    // No item check guards this method, so the dialog opens on every call and 确定
                    // leads to the same exit().
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出登录
                        new SysApplication().exit();
                    }
                }).
                //添加返回按钮
                setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create()//创建按钮
                .show();//显示对话框

    }


}
