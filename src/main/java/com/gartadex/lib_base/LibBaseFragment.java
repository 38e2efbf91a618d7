/*
 * Base fragment that inflates the subclass's layout, then in onViewCreated binds views, asks for
 * the API object and calls viewCreated, in that order. mContext holds the host activity from
 * onCreateView on.
 */
package com.gartadex.lib_base;

import android.app.Activity;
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

    /** Runs action on the UI thread, or drops it once the fragment has no activity to run it in. */
    protected void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the inflated view, since the fragment is not itself a view.
        ButterKnife.bind(this, view);
        // The result is dropped here; a subclass keeps its own reference.
        onLibApiCreate();
        viewCreated(view, savedInstanceState);
    }
}
