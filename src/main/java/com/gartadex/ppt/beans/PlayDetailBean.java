/*
 * Gson target for one video, used both for playDetail's answer and for each element of videoList's
 * JSON array. Gson sets the fields by name, and other code only reads them through the getters.
 */
package com.gartadex.ppt.beans;

public class PlayDetailBean {
    private String id;
    private String name;
    private String info;
    private String pic;
    /** The video's path on the backend host. */
    private String video;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getPic() {
        return pic;
    }

    public String getVideo() {
        return video;
    }
}
