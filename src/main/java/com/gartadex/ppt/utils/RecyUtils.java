/*
 * Gives a RecyclerView a vertical LinearLayoutManager built on the given context, not reversed, so
 * rows run top to bottom.
 */
package com.gartadex.ppt.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyUtils {

    public static void setRyLayoutManagerVer(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }
}
