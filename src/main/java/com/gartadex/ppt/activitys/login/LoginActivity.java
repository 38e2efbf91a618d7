/*
 * Login screen. It rejects an empty trimmed phone and otherwise posts the phone and password to
 * login. When the server answers with code 200, it stores the returned token and the phone in
 * prefs and closes. Two links open PrivacyActivity with 0 or 1.
 */
package com.gartadex.ppt.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.ppt.R;
import com.gartadex.ppt.activitys.BaseActivity;
import com.gartadex.ppt.activitys.PrivacyActivity;
import com.gartadex.ppt.net.Api;

public class LoginActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("登录");
        EditText phoneEt = findViewById(R.id.phone_et);
        EditText passwordEt = findViewById(R.id.password_et);
        findViewById(R.id.privacy_click).setOnClickListener(v -> PrivacyActivity.startActivity(mContext, 0));
        findViewById(R.id.agreement_click).setOnClickListener(v -> PrivacyActivity.startActivity(mContext, 1));
        findViewById(R.id.login_click).setOnClickListener(v -> {
            // Only the phone is checked; the password is sent exactly as typed and may be empty.
            String phone = phoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(mContext, "请输入手机号");
                return;
            }
            api.login(phone, passwordEt.getText().toString(), data -> {
                // The token goes in the "apptoken" file, which Api.mineData reads for its token
                // field.
                SPUtil.save(mContext, "apptoken", "apptoken_key", data.getData());
                // The same "phone" file BindActivity writes.
                SPUtil.save(mContext, "phone", "phone_key", phone);
                finish();
            });
        });
    }

    @Override
    public View getTitleView() {
        return findViewById(R.id.layout_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login_layout;
    }
}
