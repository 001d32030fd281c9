// Stand-in for the platform's field-serialisation kinds.
package ctrip.business.handle.annotation;

public enum SerializeType {
    Dynamic, Code4, Int4, Int10, Int20, Price, List
}
