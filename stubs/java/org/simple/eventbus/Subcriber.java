// Stands in for AndroidEventBus (org.simple.eventbus), which no registry serves: marks a
// one-argument method of a registered object as the receiver of events posted with this tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {
    String tag();
}
