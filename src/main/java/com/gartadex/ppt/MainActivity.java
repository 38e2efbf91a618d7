/*
 * Home screen. On create it fetches the version and command config values into prefs and sends a
 * user who has not finished the guide there, closing itself. Otherwise it wires three tabs: two
 * swap fragments into the container and one opens the local-files screen.
 */
package com.gartadex.ppt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.ppt.activitys.BaseActivity;
import com.gartadex.ppt.activitys.GuidanceActivity;
import com.gartadex.ppt.activitys.LocalityActivity;
import com.gartadex.ppt.fragments.DocumentFragment;
import com.gartadex.ppt.fragments.HomeFragment;
import com.gartadex.ppt.net.Api;

public class MainActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        for (String key : new String[]{"version", "command"}) {
            // Each value is stored in a pref file named after its key, under key plus "_key":
            // "version" goes to file "version", key "version_key". Both requests start before the
            // guide check, so they run on the first launch too.
            api.getConfig(key, data -> SPUtil.save(mContext, key, key + "_key", data.getData()));
        }
        // The guide runs once: it stores "one".
        if (TextUtils.isEmpty(SPUtil.getString(mContext, "one", "one_key"))) {
            GuidanceActivity.startActivity(mContext);
            finish();
            return;
        }
        // Each tap builds a new fragment and replaces the current one, so a tab keeps no state
        // between visits.
        findViewById(R.id.tab_home).setOnClickListener(v -> show(new HomeFragment()));
        findViewById(R.id.tab_document).setOnClickListener(v -> show(new DocumentFragment()));
        findViewById(R.id.tab_local).setOnClickListener(v -> LocalityActivity.Companion.startActivity(mContext));
        show(new HomeFragment());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public View getTitleView() {
        // No title bar here, so this activity must not call setBackTitle.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_main_layout;
    }
}
