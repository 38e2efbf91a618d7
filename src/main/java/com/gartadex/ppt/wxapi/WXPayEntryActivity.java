/*
 * Receives WeChat payment results and turns them into a toast, a stored VIP flag and closing the
 * screen. Launch and new intents both go to the shared App.wxApi, which calls back onResp. A
 * payment response becomes handler message 1 when errCode is 0 and message 2 otherwise. Either
 * message refreshes VIP status through getVipData and finishes the activity; only success also
 * reports an order statistic.
 */
package com.gartadex.ppt.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.ppt.App;
import com.gartadex.ppt.R;
import com.gartadex.ppt.activitys.BaseActivity;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.utils.MathUtils;
import com.gartadex.ppt.utils.PackageUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest result
        // instead of the launching intent.
        setIntent(intent);
        App.wxApi.handleIntent(intent, this);
    }

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Toast.makeText(mContext,"支付成功",Toast.LENGTH_SHORT).show();
                    getVipData();
                    api.statisticsOrder(MathUtils.getBlueId(mContext), PackageUtils.getPackName(mContext), "29.9", "vivo", "wxPay", new IBaseRequestImp<BaseBack>() {
                        @Override
                        public void onRequestSuccess(BaseBack baseBack) {


                        }
                    });
                    finish();
                    break;
                case 2:
                    Toast.makeText(mContext,"支付失败",Toast.LENGTH_SHORT).show();
                    getVipData();
                    finish();
                    break;
            }
        }
    };
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored, so the activity stays open until a type 5
        // result arrives.
        if (resp.getType() == 5) {// 支付返回结果
            if (resp.errCode == 0) {
                // Routing through the handler runs the toast and finish on the main thread's
                // message queue.
                mHandler.sendEmptyMessage(1);
            } else {
                mHandler.sendEmptyMessage(2);
            }
        }
    }
    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    public void getVipData( ) {
        final String blueId = MathUtils.getBlueId(mContext);
        Api payApi = new Api(mContext);
        // The redirect setting is changed only on this separate Api instance, not on the
        // activity's own api.
        payApi.setRedirect(false);
        payApi.getAllVip(blueId,new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                // Null or empty data is saved as "0" and any other data as "1", once the request
                // returns.
                if(TextUtils.isEmpty(baseBack.getData())){
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "0");
                }else{
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
                }
            }
        });
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // Handles the result intent the activity was first started with.
        App.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    public View getTitleView() {
        return null;
    }
}
