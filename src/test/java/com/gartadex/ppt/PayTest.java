/*
 * Exercises paying against stub state: the trial gate, Alipay and WeChat results, the purchase
 * notice and phone binding. StubServer.paid marks a user id as a member, PayTask.resultStatus sets
 * the Alipay answer, and StubServer.statistics collects the calls the app reports. unpaid resets
 * the Alipay answer after every test, so a success set by one test can't reach the next.
 */
package com.gartadex.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.ppt.activitys.BindActivity;
import com.gartadex.ppt.activitys.PayActivity;
import com.gartadex.ppt.activitys.PayProtocolActivity;
import com.gartadex.ppt.activitys.VideoActivity;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.wxapi.WXPayEntryActivity;
import com.gartadex.stub.StubServer;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

public class PayTest extends AppTest {

    private static final String TRIAL = "本次為免费试用,购买会员解锁所有功能";

    @After
    public void unpaid() {
        PayTask.resultStatus = "6001";
    }

    /**
     * Returns true once any reported call is a statisticsOrder for this user with payType. The
     * report may come after the screen closes, so callers await it.
     */
    private static boolean orderRecorded(String payType) {
        for (Map<String, String> record : StubServer.statistics) {
            if ("statisticsOrder".equals(record.get("call")) && userId().equals(record.get("id")) && payType.equals(record.get("payType"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFirstGatedTapIsTheTrialThenOnlyPaidUsersPass() {
        MainActivity home = home().get();
        // The first gated tap spends the trial: the toast shows, tryout is set to 1, and the video
        // list opens.
        home.findViewById(R.id.item_1_click).performClick();
        awaitToast(TRIAL);
        assertEquals("1", pref("tryout"));
        next(VideoActivity.class);

        // The next gated tap finds the trial used and sends the user to PayActivity.
        home.findViewById(R.id.vip_click).performClick();
        awaitToast("试用已到期");
        next(PayActivity.class);

        // Once the stub lists the id as paid, a gated tap refreshes pay_status to 1, and the VIP
        // entry then refuses a second purchase.
        StubServer.paid.add(userId());
        home.findViewById(R.id.item_1_click).performClick();
        await(() -> "1".equals(pref("pay_status")));
        home.findViewById(R.id.vip_click).performClick();
        awaitToast("您已经是VIP，无须购买");
    }

    @Test
    public void anUnpaidAlipayAnswerFailsAndCloses() {
        // Built directly, with the Alipay answer left at unpaid's value; the screen must fail,
        // finish and leave pay_status at 0.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals("支付", text(pay.findViewById(R.id.layout_title), R.id.tv_nav_title));
        pay.findViewById(R.id.to_pay_click).performClick();
        awaitToast("支付失败");
        await(pay::isFinishing);
        assertEquals("0", pref("pay_status"));
    }

    @Test
    public void aPaidAlipayAnswerStoresTheVipReportsTheOrderAndAsksForAPhone() {
        PayTask.resultStatus = "9000";
        StubServer.paid.add(userId());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.to_pay_click).performClick();
        awaitToast("支付成功");
        // After this answer the app opens BindActivity to ask for a phone; finishing and the order
        // report can trail that, hence the joint await.
        next(BindActivity.class);
        await(() -> pay.isFinishing() && orderRecorded("aliPay"));
        assertEquals("1", pref("pay_status"));
    }

    @Test
    public void thePurchaseNoticeOpensFromPayAndCloses() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.tv_nav_right).performClick();
        PayProtocolActivity notice = next(PayProtocolActivity.class);
        ArrayList<View> shown = new ArrayList<>();
        // Exactly one view must hold the notice's opening sentence.
        notice.getWindow().getDecorView().findViewsWithText(shown, "购买须知：会员为虚拟商品", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        notice.findViewById(R.id.backClick).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void bindingAPhoneLetsItFindTheIdsVip() {
        StubServer.paid.add(userId());
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        // An empty phone is refused before the filled one is bound.
        bind.findViewById(R.id.bind_click).performClick();
        awaitToast("请输入手机号");
        ((EditText) bind.findViewById(R.id.phone_et)).setText("13700001111");
        bind.findViewById(R.id.bind_click).performClick();
        await(bind::isFinishing);
        assertEquals("13700001111", pref("phone"));
        BaseBack[] vip = new BaseBack[1];
        // Asks the stub for the VIP by phone through Api directly; data coming back as the bound
        // phone shows that the binding reached the stub.
        new Api(bind).getAllVip("13700001111", data -> vip[0] = data);
        await(() -> vip[0] != null);
        assertEquals("13700001111", vip[0].getData());
    }

    /**
     * Builds the WeChat result screen from an intent shaped like an SDK response. The PayResp
     * carrying errCode is written into the extras, followed by the message extras and the checksum
     * that such a response carries.
     */
    private static WXPayEntryActivity wxPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp", wxPackage = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", wxPackage)
                .putExtra("_mmessage_checksum", a.a(content, 1, wxPackage));
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatPayResultsToastReportAndClose() {
        StubServer.paid.add(userId());
        Activity paid = wxPayResult(0);
        awaitToast("支付成功");
        await(() -> paid.isFinishing() && orderRecorded("wxPay") && "1".equals(pref("pay_status")));

        // errCode -2 must toast failure and finish at once, so finishing is asserted without an
        // await.
        Activity failed = wxPayResult(-2);
        awaitToast("支付失败");
        assertTrue(failed.isFinishing());
    }
}
