// Stand-in for the Umeng share SDK's WeChat mini-program content (com.umeng.socialize.media.UMMin):
// the fallback web page, the card's title, description and thumbnail, and the page path.
package com.umeng.socialize.media;

public class UMMin {
    private final String webpageUrl;
    private String title;
    private String description;
    private String path;
    private UMImage thumb;

    public UMMin(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
