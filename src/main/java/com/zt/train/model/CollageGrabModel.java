/*
 * Serializable bean for a collage grab scene: title, description, tips, a share key, two URLs, an
 * int scene code, a list of CollageGrabFriendModel entries and a list of CollageGrabRuleModel
 * tips. Each getter/setter pair takes two consecutive dispatcher indexes, odd for the getter and
 * even for the setter, running 1 to 18 in method order rather than field order. When
 * PatchDispatcher.getInterface returns non-null for that index, the call goes to accessFunc with
 * its arguments packed into an Object array. Otherwise the public field is read or written.
 */
package com.zt.train.model;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;
import java.util.List;

public class CollageGrabModel implements Serializable {

    /**
     * All nine fields are public, and direct field access bypasses the dispatcher check that the
     * accessors perform.
     */
    public String friendSpeedUpUrl;

    public String collageGrabSceneTitle;

    public String collageGrabSceneDesc;

    /**
     * Primitive, so it is 0 until set, unlike the String and List fields, which start as null.
     */
    public int collageGrabScence;

    public String shareKey;

    public String collageGrabSceneTips;

    /**
     * Lists are held by reference: the fallback setters store the caller's list and the getters
     * return that same object, so later changes to it show through this model.
     */
    public List<CollageGrabFriendModel> collageGrabFriendInfos;

    public List<CollageGrabRuleModel> collageGrabRuleTips;

    public String jumpUrl;

    public String getFriendSpeedUpUrl() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (String) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        return friendSpeedUpUrl;
    }

    public void setFriendSpeedUpUrl(String friendSpeedUpUrl) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{friendSpeedUpUrl}, this);
        } else {
            this.friendSpeedUpUrl = friendSpeedUpUrl;
        }
    }

    public int getCollageGrabScence() {
        if (PatchDispatcher.getInterface("", 3) != null) {
            // accessFunc's result is cast to Integer and unboxed to int, so a null result throws
            // NullPointerException rather than yielding 0.
            return (Integer) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[0], this);
        }
        return collageGrabScence;
    }

    public void setCollageGrabScence(int collageGrabScence) {
        if (PatchDispatcher.getInterface("", 4) != null) {
            // The int argument is autoboxed to Integer to fit into the Object array.
            PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{collageGrabScence}, this);
        } else {
            this.collageGrabScence = collageGrabScence;
        }
    }

    public String getShareKey() {
        if (PatchDispatcher.getInterface("", 5) != null) {
            return (String) PatchDispatcher.getInterface("", 5).accessFunc(5, new Object[0], this);
        }
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        if (PatchDispatcher.getInterface("", 6) != null) {
            PatchDispatcher.getInterface("", 6).accessFunc(6, new Object[]{shareKey}, this);
        } else {
            this.shareKey = shareKey;
        }
    }

    public String getCollageGrabSceneTips() {
        if (PatchDispatcher.getInterface("", 7) != null) {
            return (String) PatchDispatcher.getInterface("", 7).accessFunc(7, new Object[0], this);
        }
        return collageGrabSceneTips;
    }

    public void setCollageGrabSceneTips(String collageGrabSceneTips) {
        if (PatchDispatcher.getInterface("", 8) != null) {
            PatchDispatcher.getInterface("", 8).accessFunc(8, new Object[]{collageGrabSceneTips}, this);
        } else {
            this.collageGrabSceneTips = collageGrabSceneTips;
        }
    }

    public String getCollageGrabSceneTitle() {
        if (PatchDispatcher.getInterface("", 9) != null) {
            return (String) PatchDispatcher.getInterface("", 9).accessFunc(9, new Object[0], this);
        }
        return collageGrabSceneTitle;
    }

    public void setCollageGrabSceneTitle(String collageGrabSceneTitle) {
        if (PatchDispatcher.getInterface("", 10) != null) {
            PatchDispatcher.getInterface("", 10).accessFunc(10, new Object[]{collageGrabSceneTitle}, this);
        } else {
            this.collageGrabSceneTitle = collageGrabSceneTitle;
        }
    }

    public String getCollageGrabSceneDesc() {
        if (PatchDispatcher.getInterface("", 11) != null) {
            return (String) PatchDispatcher.getInterface("", 11).accessFunc(11, new Object[0], this);
        }
        return collageGrabSceneDesc;
    }

    public void setCollageGrabSceneDesc(String collageGrabSceneDesc) {
        if (PatchDispatcher.getInterface("", 12) != null) {
            PatchDispatcher.getInterface("", 12).accessFunc(12, new Object[]{collageGrabSceneDesc}, this);
        } else {
            this.collageGrabSceneDesc = collageGrabSceneDesc;
        }
    }

    public List<CollageGrabFriendModel> getCollageGrabFriendInfos() {
        if (PatchDispatcher.getInterface("", 13) != null) {
            // The cast to List<CollageGrabFriendModel> is unchecked because of erasure, so a list
            // with wrong element types passes here and fails only when an element is used as
            // CollageGrabFriendModel.
            return (List<CollageGrabFriendModel>) PatchDispatcher.getInterface("", 13).accessFunc(13, new Object[0], this);
        }
        return collageGrabFriendInfos;
    }

    public void setCollageGrabFriendInfos(List<CollageGrabFriendModel> collageGrabFriendInfos) {
        if (PatchDispatcher.getInterface("", 14) != null) {
            PatchDispatcher.getInterface("", 14).accessFunc(14, new Object[]{collageGrabFriendInfos}, this);
        } else {
            this.collageGrabFriendInfos = collageGrabFriendInfos;
        }
    }

    public List<CollageGrabRuleModel> getCollageGrabRuleTips() {
        if (PatchDispatcher.getInterface("", 15) != null) {
            // Same unchecked list cast as the friend list, with CollageGrabRuleModel elements.
            return (List<CollageGrabRuleModel>) PatchDispatcher.getInterface("", 15).accessFunc(15, new Object[0], this);
        }
        return collageGrabRuleTips;
    }

    public void setCollageGrabRuleTips(List<CollageGrabRuleModel> collageGrabRuleTips) {
        if (PatchDispatcher.getInterface("", 16) != null) {
            PatchDispatcher.getInterface("", 16).accessFunc(16, new Object[]{collageGrabRuleTips}, this);
        } else {
            this.collageGrabRuleTips = collageGrabRuleTips;
        }
    }

    public String getJumpUrl() {
        if (PatchDispatcher.getInterface("", 17) != null) {
            return (String) PatchDispatcher.getInterface("", 17).accessFunc(17, new Object[0], this);
        }
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        if (PatchDispatcher.getInterface("", 18) != null) {
            PatchDispatcher.getInterface("", 18).accessFunc(18, new Object[]{jumpUrl}, this);
        } else {
            this.jumpUrl = jumpUrl;
        }
    }
}
