package com.gartadex.lib_base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms and hands the answer's {@link BaseBack}, or the bean its data holds, to the callback
 * on the main thread. A failed call or a code other than 200 shows the message instead.
 */
public class LibApi {

    /** One connection pool and dispatcher for every call; each call only sets its redirect rule. */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected Context mContext;
    private boolean redirect = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LibApi(Context context) {
        mContext = context;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    /** keyValues holds the form's names and values in turn. */
    protected <T> void post(String url, Class<T> cls, IBaseRequestImp<T> callback, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        OkHttpClient client = CLIENT.newBuilder().followRedirects(redirect).build();
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> ToastUtil.showShort(mContext, "网络请求失败，请稍后再试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                handler.post(() -> {
                    BaseBack back;
                    try {
                        back = new Gson().fromJson(body, BaseBack.class);
                    } catch (RuntimeException e) {
                        back = null;
                    }
                    if (back == null || back.getCode() != 200) {
                        ToastUtil.showShort(mContext, back == null ? "网络请求失败，请稍后再试" : back.getMsg());
                    } else if (cls == BaseBack.class) {
                        callback.onRequestSuccess(cls.cast(back));
                    } else {
                        callback.onRequestSuccess(new Gson().fromJson(back.getData(), cls));
                    }
                });
            }
        });
    }
}
