/*
 * Shows either the privacy policy or the user agreement in one layout, chosen by the "id" extra
 * that startActivity sets. Both texts are in the layout; only the matching one is made visible,
 * and the title is set to match.
 */
package com.gartadex.ppt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.ppt.R;
import com.gartadex.ppt.net.Api;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    /**
     * Callers pass 0 for the privacy text. Any other number selects the agreement.
     */
    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // A missing extra reads as -1, so only an explicit 0 shows the privacy text. For example,
        // id 1 or no extra at all both take the else branch.
        if (getIntent().getIntExtra("id", -1) == 0) {
            setBackTitle("隐私政策");
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
        } else {
            setBackTitle("用户协议");
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_privacy_layout;
    }
}
