/*
 * Runs the purchase screen. It has a styled title bar with a link to the purchase notes, a pay
 * button that starts an Alipay payment, and a bottom-sheet chooser that can start a WeChat or
 * Alipay payment. Each payment first asks the server for an order through api. An Alipay order
 * string is then paid on a worker thread, and the result is posted back to mHandler on the main
 * thread. mHandler saves the local paid flag and re-reads membership from the server through
 * getVipData, which closes the screen. On success it also reports the order and opens
 * BindActivity. onResume re-checks membership once the chooser's OK button has been used.
 */
package com.gartadex.ppt.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.ppt.App;
import com.gartadex.ppt.R;
import com.gartadex.ppt.beans.WxBean;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.utils.MathUtils;
import com.gartadex.ppt.utils.PackageUtils;
import com.gartadex.ppt.utils.dialog.PopUpDialog;
import com.gartadex.ppt.utils.payutils.PayResult;

import java.util.Map;

public class PayActivity extends BaseActivity {
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.tv_nav_right)
    TextView tvNavRight;
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PayActivity.class));
    }
    private IWXAPI wxApi;
    /**
     * Counts chooser OK taps and later resumes. It stays 0 unless the OK button in initPay is
     * tapped, which keeps onResume from refreshing anything.
     */
    private int clickNumber=0;
    /**
     * Channel selected in the chooser: 1 for WeChat, 2 for Alipay. It starts at 1, so OK without a
     * choice takes the WeChat path.
     */
    private int type=1;

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("支付");
        ivNavBack.setImageResource(R.drawable.back_black_icon);
        tvNavTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        layoutTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        tvNavRight.setVisibility(View.VISIBLE);
        tvNavRight.setText("购买须知");
        tvNavRight.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        // The right-hand title text opens the purchase notes screen.
        tvNavRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayProtocolActivity.Companion.startActivity(mContext);
            }
        });
    }
    @Override
    public View getTitleView() {
        return layoutTitle;
    }
    /**
     * Uses its own Api instance with redirect switched off instead of the shared api. The server's
     * answer decides the saved flag: empty data gives "0", anything else gives "1". finish() runs
     * only inside the success callback, so the screen stays open until the query returns.
     */
    public void getVipData() {
        String blueId = MathUtils.getBlueId(mContext);
        Api api1 = new Api(mContext);
        api1.setRedirect(false);
        api1.getAllVip(blueId, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack data) {
                if (TextUtils.isEmpty(data.getData())) {
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "0");
                } else {
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
                }
                finish();
            }
        });
    }

    @OnClick(R.id.to_pay_click)
    public void onViewClicked() {
        // Order request for the single pay button. The returned data is the order string handed to
        // PayTask below.
        api.setZfbPay(MathUtils.getBlueId(mContext), "19.9", "PPT购买", new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack baseBack) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayActivity.this);
                        // payV2 blocks until the Alipay flow ends, which is why it runs on
                        // payThread. Its result map is carried to mHandler as msg.obj, with what
                        // set to SDK_PAY_FLAG.
                        Map<String, String> result = alipay.payV2(baseBack.getData(), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * Message code shared by both payment threads and the handler switch. Any other code falls to
     * the default branch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String REQUEST_STATUS = "9000";
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    final String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, REQUEST_STATUS)) {
                        ToastUtil.showShort(mContext, "支付成功");
                        // The flag is set to "1" at once. getVipData then replaces it with the
                        // server's answer and closes this screen when that answer arrives.
                        SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
                        getVipData();
                        // Reports the completed order. Its response is ignored.
                        api.statisticsOrder(MathUtils.getBlueId(mContext), PackageUtils.getPackName(mContext),
                                "19.9", "vivo", "aliPay", new IBaseRequestImp<BaseBack>() {
                                    @Override
                                    public void onRequestSuccess(BaseBack data) {

                                    }
                                });
                        // Started before getVipData's callback finishes this activity, so
                        // BindActivity is what remains on top.
                        BindActivity.startActivity(mContext);
                    } else {
                        ToastUtil.showShort(mContext, "支付失败");
                        // On any other status the flag is still refreshed from the server, and
                        // that callback closes the screen.
                        getVipData();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows the bottom chooser. The two rows act like a radio group: each checks its own box,
     * clears the other and sets type. OK sends the order request for whichever channel type holds.
     */
    private void initPay() {
        Dialog mDialog;
        mDialog = PopUpDialog.btmMatchLog(mContext, R.layout.sel_pay, Gravity.BOTTOM);
        mDialog.show();

        CheckBox wxCheck=mDialog.findViewById(R.id.wx_check);
        CheckBox zfbCheck=mDialog.findViewById(R.id.zfb_check);
        mDialog.findViewById(R.id.zfb_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxCheck.setChecked(false);
                zfbCheck.setChecked(true);
                type = 2;
            }
        });
        mDialog.findViewById(R.id.wx_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxCheck.setChecked(true);
                zfbCheck.setChecked(false);
                type = 1;
            }
        });
        mDialog.findViewById(R.id.ok_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that a payment was attempted, which arms the refresh in onResume.
                clickNumber++;
                String blueId = MathUtils.getBlueId(mContext);
                if (type == 1) {
                    api.setWxPay(blueId, "29.9", "PPT购买", new IBaseRequestImp<BaseBack>() {
                        @Override
                        public void onRequestSuccess(BaseBack data) {
                            PayReq req = new PayReq();
                            Gson gson = new Gson();
                            // Parses the order data as JSON into WxBean and copies its fields into
                            // the PayReq. packageValue is the fixed value a WeChat pay request
                            // carries.
                            WxBean wxBean = gson.fromJson(data.getData(), WxBean.class);
                            req.appId = wxBean.getAppid();
                            req.partnerId = wxBean.getPartnerid();
                            req.prepayId = wxBean.getPrepayid();
                            req.nonceStr = wxBean.getNoncestr();
                            req.timeStamp = wxBean.getTimestamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign = wxBean.getSign();
                            // Sent through the application-wide App.wxApi. This screen then closes
                            // without waiting for the payment result.
                            App.wxApi.sendReq(req);
                            mDialog.dismiss();
                            finish();
                        }
                    });
                } else {
                    api.setZfbPay(blueId, "29.9", "PPT购买", new IBaseRequestImp<BaseBack>() {
                        @Override
                        public void onRequestSuccess(BaseBack baseBack) {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayActivity.this);
                                    Map<String, String> result = alipay.payV2(baseBack.getData(), true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    });
                }

                // The dialog closes as soon as OK is tapped. The request callbacks above run
                // later, when the server replies.
                mDialog.dismiss();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Trace: after one OK tap clickNumber is 1, so the next resume raises it to 2 and
        // refreshes the flag. Each later resume raises it again and refreshes again. With no OK
        // tap it stays 0 and nothing happens.
        if (clickNumber>=1){
            clickNumber++;
            if (clickNumber>=2){
                refreshVipStatus();
            }
        }
    }

    /**
     * Same server check as getVipData, but it only saves the flag and leaves the screen open.
     */
    private void refreshVipStatus() {
        Api api1 = new Api(mContext);
        api1.setRedirect(false);
        api1.getAllVip(MathUtils.getBlueId(mContext), new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack data) {
                SPUtil.save(mContext, "pay_status", "pay_status_key", TextUtils.isEmpty(data.getData()) ? "0" : "1");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_layout;
    }
}
