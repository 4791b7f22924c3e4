/*
 * Stand-in for QuickSDK, the channel's sign-in and billing SDK, which no registry serves.
 * A billing stand-in: it answers unpaid unless a test's own call set the next answer.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    public enum Answer { FAILED, PAID, CANCELLED }

    private static final Payment INSTANCE = new Payment();

    private Answer mNextAnswer = Answer.FAILED;
    public OrderInfo orderInfo;
    public GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** For tests only: the answer to the next pay() call. */
    public void answerNext(Answer answer) {
        mNextAnswer = answer;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        Answer answer = mNextAnswer;
        mNextAnswer = Answer.FAILED;
        String cpOrderID = orderInfo.getCpOrderID();
        if (answer == Answer.PAID) {
            QuickSDK.getInstance().payNotifier.onSuccess("sdk-" + cpOrderID, cpOrderID, orderInfo.getExtrasParams());
        } else if (answer == Answer.CANCELLED) {
            QuickSDK.getInstance().payNotifier.onCancel(cpOrderID);
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(cpOrderID, "not paid", "");
        }
    }
}
