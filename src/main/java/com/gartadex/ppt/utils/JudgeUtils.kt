/*
 * Decides whether a gated action may proceed, using string flags read and written through SPUtil.
 * The trial check runs when the stored version exceeds the installed version code, or otherwise
 * only when the command flag is "1". The first checked call marks the trial as used and allows the
 * action; later ones open PayActivity and return false while the pay flag is "0".
 */
package com.gartadex.ppt.utils

import android.content.Context
import com.gartadex.lib_base.utils.SPUtil
import com.gartadex.lib_base.utils.ToastUtil
import com.gartadex.ppt.activitys.PayActivity

object JudgeUtils {

    fun BackgroundUtils(context: Context):Boolean{

        val versionString:String = SPUtil.getString(context, "version", "version_key")
        // 0 表示未付费  1 表示已经付费了
        val payStatus = SPUtil.getString(context, "pay_status", "pay_status_key")
        // 0 表示可以正常使用   1 表示需要付费打开
        val commandPayStatus = SPUtil.getString(context, "command", "command_key")
        // 0 表示为试用期  1 表示试用结束
        val tryoutStatus = SPUtil.getString(context, "tryout", "tryout_key")
        // Example: a stored "5" against an installed code of 4 enters the check even when the
        // command flag is "0".
        if (versionString.toInt() > PackageUtils.getVersionCode(context)) {
            if ("1" == tryoutStatus) {
                if ("0" == payStatus) {
                    ToastUtil.showShort(context, "试用已到期")
                    PayActivity.startActivity(context)
                    return false
                }
            } else {
                SPUtil.save(context, "tryout", "tryout_key", "1")
                ToastUtil.showShort(context, "本次為免费试用,购买会员解锁所有功能")
            }
        } else {
            if ("1" == commandPayStatus) {
                if ("1" == tryoutStatus) {
                    if ("0" == payStatus) {
                        ToastUtil.showShort(context, "试用已到期")
                        PayActivity.startActivity(context)
                        return false
                    }
                } else {
                    SPUtil.save(context, "tryout", "tryout_key", "1")
                    ToastUtil.showShort(context, "本次為免费试用,购买会员解锁所有功能")
                }
            }
        }
        // Reached when no check applies, when the pay flag is not "0", or when the trial was just
        // granted.
        return true
    }
}
