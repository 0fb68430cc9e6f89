/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its pay screen. It shows the order and a pay button, and reports as its pay page would, through
 * the project's SdkJs.payCompletion. There is no billing server: the order stays unpaid unless a
 * test's own call setPaid(true) says it was paid.
 */
package com.cy.yyjia.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.center.PayCenter;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.util.ResUtil;

public class PayActivity extends Activity {

    private static boolean paid;

    /** Only a test calls this; nothing else marks an order paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "yyj_sdk_activity_pay"));
        final String orderId = getIntent().getStringExtra("orderId");
        ((TextView) findViewById(ResUtil.getId(this, "yyj_tv_order"))).setText(
                "商品：" + getIntent().getStringExtra("goodsName")
                        + "\n金额：" + getIntent().getStringExtra("money") + "元"
                        + "\n角色：" + getIntent().getStringExtra("roleName")
                        + "\n订单号：" + orderId);
        findViewById(ResUtil.getId(this, "yyj_bt_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkJs js = new SdkJs(PayActivity.this);
                if (paid) {
                    js.payCompletion("success", orderId, "");
                } else {
                    js.payCompletion("fail", orderId, ResUtil.getString(PayActivity.this, "yyj_sdk_pay_unfinished"));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        PayCenter.getInstance().getCallback().onCancel();
        super.onBackPressed();
    }
}
