/*
 * Serializable bean for one rule tip, made of a title and its text. tipTitle's accessors use
 * dispatcher indexes 1 and 2 and tipRuleContext's use 3 and 4, even though tipRuleContext's
 * methods appear first. Each accessor falls back to the plain field when
 * PatchDispatcher.getInterface returns null.
 */
package com.zt.train.model;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;

public class CollageGrabRuleModel implements Serializable {
    public String tipTitle;

    public String tipRuleContext;

    public String getTipRuleContext() {
        // Index 3 belongs to the rule-text getter; here the numbering follows field order, not the
        // order the methods appear in.
        if (PatchDispatcher.getInterface("", 3) != null) {
            return (String) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[0], this);
        }
        return tipRuleContext;
    }

    public void setTipRuleContext(String tipRuleContext) {
        if (PatchDispatcher.getInterface("", 4) != null) {
            PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{tipRuleContext}, this);
        } else {
            this.tipRuleContext = tipRuleContext;
        }
    }

    public String getTipTitle() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (String) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{tipTitle}, this);
        } else {
            this.tipTitle = tipTitle;
        }
    }
}
