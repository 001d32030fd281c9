// Stand-in for the maker's IM SDK (imlib): thrown when a message can't be built from the given arguments.
package ctrip.android.imlib.sdk.msg;

public class MessageBuilderException extends Exception {

    public MessageBuilderException(String message) {
        super(message);
    }
}
