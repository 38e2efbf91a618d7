/*
 * Holds a single int image value, set through setImg.
 */
package com.gartadex.ppt.beans;

public class XbannerDataBean {
    private int img;

    public void setImg(int img) {
        this.img = img;
    }
}
