/*
 * Holds one key/value pair of strings as a Serializable bean. Each accessor checks
 * PatchDispatcher.getInterface with its own index, 1 to 4 in method order. When that is non-null,
 * the accessor forwards to accessFunc; otherwise it reads or writes the public field directly.
 */
package com.zt.train.model;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;

public class ABConfig implements Serializable {

    public String abKey;

    public String abValue;

    /**
     * 获取实验key
     */
    public String getAbKey() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return (String) PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
        }
        return abKey;
    }

    /**
     * 设置实验key
     */
    public void setAbKey(String abKey) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            // While a dispatcher exists for index 2, abKey is not assigned here, and the forwarded
            // call alone decides what happens.
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{abKey}, this);
        } else {
            this.abKey = abKey;
        }
    }

    /**
     * 获取实验value
     */
    public String getAbValue() {
        if (PatchDispatcher.getInterface("", 3) != null) {
            return (String) PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[0], this);
        }
        return abValue;
    }


    /**
     * 设置实验value
     */
    public void setAbValue(String abValue) {
        if (PatchDispatcher.getInterface("", 4) != null) {
            PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{abValue}, this);
        } else {
            this.abValue = abValue;
        }
    }
}
