/*
 * Serializable bean holding one image URL string. Its getter and setter forward to accessFunc
 * under indexes 1 and 2 when PatchDispatcher.getInterface returns non-null, and otherwise return
 * or assign imageHeadUrl.
 */
package com.zt.train.model;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;

public class CollageGrabFriendModel implements Serializable {

    public String imageHeadUrl;

    public String getImageHeadUrl() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (String) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        return imageHeadUrl;
    }

    public void setImageHeadUrl(String imageHeadUrl) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{imageHeadUrl}, this);
        } else {
            this.imageHeadUrl = imageHeadUrl;
        }
    }
}
