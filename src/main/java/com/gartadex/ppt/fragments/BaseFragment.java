/*
 * Supplies the base fragment's network api by asking each subclass for an Api and keeping it in
 * the public api field.
 */
package com.gartadex.ppt.fragments;

import com.gartadex.lib_base.LibBaseFragment;
import com.gartadex.lib_base.net.LibApi;
import com.gartadex.ppt.net.Api;

public abstract class BaseFragment extends LibBaseFragment {


    public Api api;

    @Override
    public LibApi onLibApiCreate() {
        return api = onApiCreate();
    }

    public abstract Api onApiCreate();

}
