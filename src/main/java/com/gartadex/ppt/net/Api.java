package com.gartadex.ppt.net;

import android.content.Context;

import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.net.LibApi;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.ppt.beans.MineDataBean;
import com.gartadex.ppt.beans.PlayDetailBean;

/** The backend's calls. The hosts are settings: the system properties ppt.host, ppt.wps and ppt.oss. */
public class Api extends LibApi {

    public static final String HOST = System.getProperty("ppt.host", "https://ppt.example");
    public static final String WPS_HOST = System.getProperty("ppt.wps", "https://wps-service.example");
    public static final String OSS_ENDPOINT = System.getProperty("ppt.oss", "https://oss.example");

    public Api(Context context) {
        super(context);
    }

    private void call(String name, IBaseRequestImp<BaseBack> callback, String... keyValues) {
        post(HOST + "/api/" + name, BaseBack.class, callback, keyValues);
    }

    /** The config value of key ("version" or "command"). */
    public void getConfig(String key, IBaseRequestImp<BaseBack> callback) {
        call("config", callback, "key", key);
    }

    public void downLoadStatistics(String uuid, String packName, String channel, IBaseRequestImp<BaseBack> callback) {
        call("downLoadStatistics", callback, "uuid", uuid, "package", packName, "channel", channel);
    }

    /** Non-empty data when the id, or the id a phone is bound to, has paid. */
    public void getAllVip(String phone, IBaseRequestImp<BaseBack> callback) {
        call("getAllVip", callback, "phone", phone);
    }

    /** Data is the Alipay order string. */
    public void setZfbPay(String id, String price, String subject, IBaseRequestImp<BaseBack> callback) {
        call("setZfbPay", callback, "id", id, "price", price, "subject", subject);
    }

    /** Data is a WxBean as JSON. */
    public void setWxPay(String id, String price, String subject, IBaseRequestImp<BaseBack> callback) {
        call("setWxPay", callback, "id", id, "price", price, "subject", subject);
    }

    public void statisticsOrder(String id, String packName, String price, String channel, String payType, IBaseRequestImp<BaseBack> callback) {
        call("statisticsOrder", callback, "id", id, "package", packName, "price", price, "channel", channel, "payType", payType);
    }

    /** Data is the token. */
    public void login(String phone, String password, IBaseRequestImp<BaseBack> callback) {
        call("login", callback, "phone", phone, "password", password);
    }

    public void bindPhone(String id, String phone, IBaseRequestImp<BaseBack> callback) {
        call("bindPhone", callback, "id", id, "phone", phone);
    }

    /** Data is the category's videos, a list of PlayDetailBean as JSON. */
    public void videoList(String cateId, String type, IBaseRequestImp<BaseBack> callback) {
        call("videoList", callback, "cateId", cateId, "type", type);
    }

    public void playDetail(String id, IBaseRequestImp<PlayDetailBean> callback) {
        post(HOST + "/api/playDetail", PlayDetailBean.class, callback, "id", id);
    }

    public void mineData(IBaseRequestImp<MineDataBean> callback) {
        post(HOST + "/api/mineData", MineDataBean.class, callback, "token", SPUtil.getString(mContext, "apptoken", "apptoken_key"));
    }
}
