// Stand-in for the platform's deep-copy helper: copies Serializable values through serialization.
package ctrip.foundation.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Cloner {

    /** A deep copy of a Serializable value; strings, null and other values come back as they are. */
    @SuppressWarnings("unchecked")
    public <T> T clone(T value) {
        if (value == null || value instanceof String || !(value instanceof Serializable)) {
            return value;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot clone " + value.getClass().getName(), e);
        }
    }
}
