package com.gartadex.ppt.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

public class PopUpDialog {

    /** A dialog of layout, as wide as the screen, placed by gravity. */
    public static Dialog btmMatchLog(Context context, int layout, int gravity) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
