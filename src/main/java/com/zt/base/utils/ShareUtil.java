package com.zt.base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Shares a page (title, description, link and picture) through the share board of the share SDK,
 * to the platforms given (WeChat, Moments, QQ and QQ Zone when none are).
 */
public class ShareUtil {
    private final Activity activity;
    private final ShareAction shareAction;
    private String title = "";
    private String description = "";
    private String content = "";
    private String url = "";
    private Object image;
    private UMShareListener callback;

    public ShareUtil(Activity activity, SHARE_MEDIA... platforms) {
        this.activity = activity;
        this.shareAction = new ShareAction(activity);
        shareAction.setDisplayList(platforms.length > 0 ? platforms
                : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE});
    }

    /**
     * The content: the description goes with the link, the content text is the whole message for
     * text-only platforms; the image is a Bitmap, an image address or a drawable resource id.
     */
    public ShareUtil setShareContent(String title, String description, String content, String url, Object image) {
        this.title = title == null ? "" : title;
        this.description = description == null ? "" : description;
        this.content = content == null ? "" : content;
        this.url = url == null ? "" : url;
        this.image = image;
        return this;
    }

    public ShareUtil setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction getShareAction() {
        return shareAction;
    }

    /** Opens the share board with the content set. */
    public void share() {
        shareAction.withText(text()).setCallback(callback);
        UMImage picture = toImage(image);
        if (!TextUtils.isEmpty(url)) {
            shareAction.withMedia(toWeb(picture));
        } else if (picture != null) {
            shareAction.withMedia(picture);
        }
        shareAction.open();
    }

    /** Opens the share board as it is set up (see {@link #getShareAction()}). */
    public void open() {
        shareAction.open();
    }

    public void share(SHARE_MEDIA platform, UMImage picture) {
        new ShareAction(activity).setPlatform(platform).withMedia(picture).setCallback(callback).share();
    }

    public void share(SHARE_MEDIA platform, UMMin miniProgram) {
        new ShareAction(activity).setPlatform(platform).withMedia(miniProgram).setCallback(callback).share();
    }

    /** A WeChat mini program card: web address for old clients, page path, thumbnail. */
    public UMMin getUMMIn(String title, String description, String path, String webUrl, Bitmap thumb) {
        UMMin miniProgram = new UMMin(webUrl);
        miniProgram.setTitle(title);
        miniProgram.setDescription(description);
        miniProgram.setPath(path);
        if (thumb != null) {
            miniProgram.setThumb(new UMImage(activity, thumb));
        }
        return miniProgram;
    }

    /**
     * Opens the share board: WeChat gets the mini program page when a path is given, the other
     * platforms the link. The listener (may be null) hears which platform was chosen.
     */
    public void shareContainMin(String title, String description, String content, final String url,
                                final String miniPath, Object image, String boardTitle, final ShareBoardlistener listener) {
        setShareContent(title, description, content, url, image);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                if (listener != null) {
                    listener.onclick(snsPlatform, platform);
                }
                UMImage picture = toImage(ShareUtil.this.image);
                if (platform == SHARE_MEDIA.WEIXIN && !TextUtils.isEmpty(miniPath)) {
                    UMMin miniProgram = new UMMin(url);
                    miniProgram.setTitle(ShareUtil.this.title);
                    miniProgram.setDescription(ShareUtil.this.description);
                    miniProgram.setPath(miniPath);
                    if (picture != null) {
                        miniProgram.setThumb(picture);
                    }
                    share(platform, miniProgram);
                } else {
                    ShareAction action = new ShareAction(activity).setPlatform(platform).withText(text()).setCallback(callback);
                    if (!TextUtils.isEmpty(url)) {
                        action.withMedia(toWeb(picture));
                    } else if (picture != null) {
                        action.withMedia(picture);
                    }
                    action.share();
                }
            }
        });
        shareAction.open();
    }

    private String text() {
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return (title + " " + description + " " + url).trim();
    }

    /** The link as a web page with the title, description and picture (may be null). */
    private UMWeb toWeb(UMImage picture) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        if (picture != null) {
            web.setThumb(picture);
        }
        return web;
    }

    private UMImage toImage(Object image) {
        if (image instanceof Bitmap) {
            return new UMImage(activity, (Bitmap) image);
        } else if (image instanceof String && !TextUtils.isEmpty((String) image)) {
            return new UMImage(activity, (String) image);
        } else if (image instanceof Integer) {
            return new UMImage(activity, (Integer) image);
        }
        return null;
    }
}
