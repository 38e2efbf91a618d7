/*
 * Callback that receives the parsed result of a successful request as T.
 */
package com.gartadex.lib_base.funinterfaces;

public interface IBaseRequestImp<T> {
    void onRequestSuccess(T data);
}
