package com.gartadex.ppt.utils;

import android.content.Context;
import android.text.TextUtils;

import com.gartadex.lib_base.utils.SPUtil;

import java.util.Random;

public class MathUtils {

    /** This install's numeric user id, made once and kept in prefs. */
    public static String getBlueId(Context context) {
        String id = SPUtil.getString(context, "blue_id", "blue_id_key");
        if (TextUtils.isEmpty(id)) {
            id = String.valueOf(10000000 + new Random().nextInt(90000000));
            SPUtil.save(context, "blue_id", "blue_id_key", id);
        }
        return id;
    }
}
