/*
 * Maps bus line types and bus shift types to fixed integer codes, each read through an instance
 * valueOf() that may hand the call to PatchDispatcher.
 */
package com.zt.bus;

import hotfix.patch.dispatch.PatchDispatcher;

public class Constants {
    public enum BUS_LINE_TYPE {
        BUS(1),
        SCENIC(2),
        AIR_BUS(3);

        private int value;

        BUS_LINE_TYPE(int value) {
            this.value = value;
        }

        /**
         * Returns the int code, not an Enum.valueOf(String) lookup; for example, AIR_BUS gives 3
         * unless a patch exists for index 3.
         */
        public int valueOf() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return (Integer) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            }
            return value;
        }
    }

    public enum BUS_SHIFT_TYPE {
        /**
         * NONE holds -1, so shift codes run from -1 to 4.
         */
        NONE(-1),
        COMMON(0),
        TEMPORARY(1),
        OVERTIME(2),
        SCENIC(3),
        AIR_BUS(4);

        private int value;

        BUS_SHIFT_TYPE(int value) {
            this.value = value;
        }

        public int valueOf() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return (Integer) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            }
            return value;
        }
    }
}
