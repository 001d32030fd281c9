// Stand-in for the platform's dialog callback: called when a dialog button or event is handled.
package ctrip.base.component.dialog;

public interface CtripDialogHandleEvent {
    void callBack();
}
