// Stand-in for the platform's view-model base: a copyable value that subclasses can reset.
package ctrip.business;

import java.io.Serializable;

public class ViewModel implements Cloneable, Serializable {

    /** Resets the model; subclasses clear their own fields. */
    public void clean() {
    }

    /** A shallow copy of this model. */
    @Override
    public ViewModel clone() {
        try {
            return (ViewModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
