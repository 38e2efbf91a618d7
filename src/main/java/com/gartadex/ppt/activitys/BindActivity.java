/*
 * Screen with a phone field. A tap rejects an empty trimmed number and otherwise sends the number
 * with this install's id to bindPhone. When the server answers with code 200, it saves the phone
 * in prefs and closes.
 */
package com.gartadex.ppt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.ppt.R;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.utils.MathUtils;

/** Binds a phone to the paid id, so the VIP can be found again by the phone. */
public class BindActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BindActivity.class));
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("绑定手机号");
        EditText phoneEt = findViewById(R.id.phone_et);
        findViewById(R.id.bind_click).setOnClickListener(v -> {
            // Trimmed, so a field holding only spaces counts as empty.
            String phone = phoneEt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(mContext, "请输入手机号");
                return;
            }
            // getBlueId creates and stores the id on its first call. The callback runs only for a
            // 200 answer; otherwise LibApi shows the server's message and the screen stays open.
            api.bindPhone(MathUtils.getBlueId(mContext), phone, data -> {
                // The same "phone" pref file that LoginActivity writes.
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
        return R.layout.act_bind_layout;
    }
}
