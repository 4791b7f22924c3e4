/*
 * Turns Lua platform requests into QuickSDK User and Payment calls for a channel build.
 * handlePlatformRequest dispatches on the handler ID, and unknown IDs go to the base supporter.
 * Login, logout and payment are posted to the UI thread of the supporter's context, which must be
 * an Activity. Role and order data arrive as "|"-separated strings and are read by fixed field
 * positions. The roleCreated flag links a create-role request to the next role report. Results go
 * back to Lua through the QuickSDK notifiers registered in AppActivity. The exit path is the only
 * one here that sends a response itself.
 */
package com.valroza.support.valroza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;
import com.valroza.thirdparty.join.ThirdpartySupporter;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class ValroZaSupportXiaoMiSDK extends ThirdpartySupporter {

    private static final String TAG = "GPlusFragent";
    public static String mUid;
    public static String ordereInfo;
    public static String myUserId;
    public static String myPaymonny;
    public static boolean initSDK = false;
    public static boolean sInitCheckLogin = false;
    public static boolean sCheckLogin = true;
    public static boolean isLogin = false;
    public static String sResult;
    public String[] initData;
    String gameName = null;
    int currentMessageCode = -1;
    final int OPEN_URL = 190;
    public boolean isLoginPlatformAccount = false;
    public boolean isFacebookLogin = true;
    private int login_mtype = -1;
    private boolean iscreatRole = false;
    boolean roleCreated = false;


    @Override
    public void handlePlatformRequest(int nRequestID, int nHandlerID, String data) {

        // ID 14 (switch account) is handled as a plain logout, and 30 and 40 both start a payment.
        // 3000 and 3003 report role data, while 3002 only marks that a role was created.
        switch (nHandlerID) {

            case 10:
                platformAccountLogin(data);
                break;
            case 14:
                platformAccountAgainLogin();
                break;
            case 20:
                platformAccountLogout();
                break;
            case -200:
                platformApplicationExit();
                break;
            case 30:
            case 40:
                platformRecharge(data);
                break;
            case 260:
                showUserCenter();
                break;
            case 140:
                requestAppName();
                break;
            case 60:
                platformRegister(data);
                break;
            case 326:
                isGameExit();
                break;
            case 3000:
                reportRole(data);
                break;
            case 3002:
                createRole(data);
                break;
            case 3003:
                platformUpgrade(data);
                break;
            // IDs 192 and 4028 are consumed without any action, so they never reach the base
            // class.
            case 192:
                break;
            case 4028:
                break;
            default:
                super.handlePlatformRequest(nRequestID, nHandlerID, data);
                break;
        }
    }

    private void createRole(String data) {
        // Only sets the flag. The next 3000 report reads it and clears it, and the request data is
        // ignored.
        roleCreated = true;
    }

    private void submit(int type, String[] userData) {
        Log.d(TAG,"submit: type:" + type + ",userData:" + Arrays.toString(userData));
    }

    @Override
    public void create(Context context, ThirdpartyResponse jrResponse,
                       ThirdpartyHandler jrHandler, ThirdpartyHelper jrHelper, String[] initData) {
        super.create(context, jrResponse, jrHandler, jrHelper, initData);

    }

    /**
     * 初始化游戏
     *
     * @param context
     * @param initData
     */
    public void initPlatformSDK(Context context, String[] initData) {

    }

    /**
     * 登录
     *
     * @param data
     */
    private void platformAccountLogin(final String data) {
        Log.d(TAG,"platformAccountLogin: ");
        ((Activity) ThirdpartySupporter.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login((Activity) ThirdpartySupporter.getContext());

            }
        });


    }

    /**
     * 切换帐号
     */
    private void platformAccountAgainLogin() {

        // No new login is started here. A fresh login needs a later request or comes through the
        // SDK's switch-account notifier.
        platformAccountLogout();
    }

    /**
     * Holds its Timer so that it can cancel it when it runs. The timer thread then ends after this
     * single run, and the task does nothing else.
     */
    public class XMCheckLogoutTask extends TimerTask {
        Timer timer;

        public XMCheckLogoutTask(Timer timer) {
            this.timer = timer;
        }

        @Override
        public void run() {
            timer.cancel();
        }
    }

    /**
     * 注销
     */
    @SuppressLint("RestrictedApi")
    private void platformAccountLogout() {

        ((Activity) ThirdpartySupporter.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout((Activity) ThirdpartySupporter.getContext());
            }
        });




    }

    /**
     * 程序退出
     */
    private void platformApplicationExit() {

        // Sends code 21, the same code as a logout, so Lua handles an exit as a logout.
        handlePlatformResponse(21, "", 0);
    }

    /**
     * 游戏充值
     */
    private void platformRecharge(final String data) {

        ((Activity) ThirdpartySupporter.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Field positions: 0 order ID (also sent as extras), 1 amount, 2 goods name, 3
                // balance, 4 VIP level, 5 level, 6 role name, 7 role ID, 8 server name and 13
                // server ID. At least 14 fields are needed, and trailing empty fields are dropped
                // by split, which shortens the array.
                final String[] item = data.split("\\|");

                GameRoleInfo roleInfo = new GameRoleInfo();
                roleInfo.setServerID(item[13]);
                roleInfo.setServerName(item[8]);
                roleInfo.setGameRoleName(item[6]);
                roleInfo.setGameRoleID(item[7]);
                roleInfo.setGameUserLevel(item[5]);
                roleInfo.setVipLevel(item[4]);
                roleInfo.setGameBalance(item[3]);
                roleInfo.setPartyName("");

                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setCpOrderID(item[0]);
                orderInfo.setGoodsName(item[2]);
                orderInfo.setCount(1);
                // Amount must be a plain integer. For example "600" gives 600, while "6.00" throws
                // NumberFormatException on the UI thread.
                orderInfo.setAmount(Integer.parseInt(item[1]));
                // Every order is sent as one unit of goods "1", with the price carried only in the
                // amount.
                orderInfo.setGoodsID("1");
                orderInfo.setExtrasParams(item[0]);

                Payment.getInstance().pay((Activity) ThirdpartySupporter.getContext(), orderInfo, roleInfo);
            }
        });



    }

    /**
     * 注册
     */
    private void platformRegister(String data) {


    }

    private void showUserCenter() {



    }

    private void reportRole(String data) {


        // Right after a 3002 request, the role is reported twice, first flagged as a creation and
        // then as a normal update. Clearing the flag means only that one report counts as a
        // creation.
        if(roleCreated) {
            submitRoleInfo(true, data);
            submitRoleInfo(false, data);
            roleCreated = false;
        }else{

            submitRoleInfo(false, data);

        }
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void resume() {
        super.resume();

       }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void destroy() {
        super.destroy();


    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent intent) {
        super.activityResult(requestCode, resultCode, intent);
    }

    /**
     * 获取游戏名称
     */
    public void requestAppName() {


    }

    public void platformUpgrade(String data) {
        // A level-up is reported as a normal role update, using the same field layout as 3000.
        submitRoleInfo(false, data);
    }

    public void isGameExit() {
        Timer timer = new Timer();
        // Runs the task once, 2000 ms later, and the task only cancels this timer.
        timer.schedule(new XMCheckLogoutTask(timer), 2000);
    }

    private void submitRoleInfo(boolean isCreateRole, String data) {
        Log.d(TAG,"submitRoleInfo: isCreateRole:" + isCreateRole + ",data:" + data  );
        // Field positions: 0 role ID, 1 role name, 2 level, 3 server ID, 4 server name, 5 balance
        // and 6 VIP level, so at least 7 fields are needed. For example "1001|Hero|30|5|S5|200|2"
        // gives role 1001 on server 5 at level 30.
        final String[] item = data.split("\\|");
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(item[3]);
        roleInfo.setServerName(item[4]);
        roleInfo.setGameRoleName(item[1]);
        roleInfo.setGameRoleID(item[0]);
        roleInfo.setGameBalance(item[5]);
        roleInfo.setVipLevel(item[6]);
        roleInfo.setGameUserLevel(item[2]);
        roleInfo.setPartyName("");
        // Integer division turns milliseconds into whole seconds, so 12345678 ms gives "12345". It
        // is set on every report, not only on creation.
        roleInfo.setRoleCreateTime(""+System.currentTimeMillis()/1000);
        roleInfo.setPartyId("");
        roleInfo.setGameRoleGender("");
        roleInfo.setGameRolePower("");
        roleInfo.setPartyRoleId("");
        roleInfo.setPartyRoleName("");
        roleInfo.setProfessionId("");
        roleInfo.setProfession("");
        roleInfo.setFriendlist("");

        User.getInstance().setGameRoleInfo((Activity) getContext(), roleInfo, isCreateRole);

    }

}
