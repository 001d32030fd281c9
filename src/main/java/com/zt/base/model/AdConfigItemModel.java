package com.zt.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * The rotation of third-party ad types for one ad slot.
 */
public class AdConfigItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> oneByOneTypes;

    public List<String> getOneByOneTypes() {
        return oneByOneTypes;
    }

    public void setOneByOneTypes(List<String> oneByOneTypes) {
        this.oneByOneTypes = oneByOneTypes;
    }
}
