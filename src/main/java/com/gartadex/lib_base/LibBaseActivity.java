/*
 * Base activity whose onCreate sets the layout the subclass names, binds views with ButterKnife,
 * asks for the API object and then calls onBaseCreate, in that order. setBackTitle fills the title
 * bar from getTitleView and makes its back icon close the activity.
 */
package com.gartadex.lib_base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.gartadex.lib_base.net.LibApi;

public abstract class LibBaseActivity extends FragmentActivity {

    protected Context mContext;

    public abstract int getLayoutId();

    public abstract View getTitleView();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    public abstract LibApi onLibApiCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The returned object is dropped here; a subclass keeps it itself. The call comes before
        // onBaseCreate, so the object exists when setup code runs.
        onLibApiCreate();
        onBaseCreate(savedInstanceState);
    }

    public void setBackTitle(String title) {
        // Precondition: getTitleView returns a non-null view holding tv_nav_title and iv_nav_back.
        View titleView = getTitleView();
        ((TextView) titleView.findViewById(R.id.tv_nav_title)).setText(title);
        titleView.findViewById(R.id.iv_nav_back).setOnClickListener(v -> finish());
    }
}
