// Stand-in for the platform's field-serialisation annotation: how a bean field is written.
package ctrip.business.handle.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeField {
    String format() default "";

    int index() default 0;

    int length() default 0;

    boolean require() default false;

    String serverType() default "";

    SerializeType type();
}
