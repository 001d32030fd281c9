// Stand-in for the maker's IM bridge (imbridge): an item of the chat's quick-input / self-help menu.
package ctrip.android.imbridge.model.selfmenu;

public interface IActionData {

    String getItemId();

    String getTitle();

    String getTag();

    int getPriority();
}
