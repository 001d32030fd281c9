// Stand-in for the WeChat open SDK's message (com.tencent.mm.opensdk.modelmsg.WXMediaMessage): a
// media object with its title, description and thumbnail.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
