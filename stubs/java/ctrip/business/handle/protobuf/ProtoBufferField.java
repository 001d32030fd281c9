// Stand-in for the platform's protobuf field annotation: a bean field's tag, type and label.
package ctrip.business.handle.protobuf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoBufferField {
    enum Datatype {
        STRING, INT32, INT64, Price, MESSAGE
    }

    enum Label {
        OPTIONAL, REPEATED
    }

    int tag();

    Datatype type();

    Label label() default Label.OPTIONAL;
}
