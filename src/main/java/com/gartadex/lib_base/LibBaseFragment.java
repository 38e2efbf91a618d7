package com.gartadex.lib_base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.gartadex.lib_base.net.LibApi;

public abstract class LibBaseFragment extends Fragment {

    protected Context mContext;

    public abstract int getLayoutId();

    public abstract View getTitleView();

    public abstract void viewCreated(View view, Bundle savedInstanceState);

    public abstract LibApi onLibApiCreate();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        onLibApiCreate();
        viewCreated(view, savedInstanceState);
    }
}
