// Stand-in for the maker's IM bridge (imbridge): the order-actions section of the self-help menu and its items.
package ctrip.android.imbridge.model.selfmenu;

public class ActionOrder {
    /** Where the section's actions are fetched. */
    public String soaUrl;

    public static class Action implements IActionData {
        public String id;
        public String title;
        public String tag;
        public int priority;

        @Override
        public String getItemId() {
            return id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public int getPriority() {
            return priority;
        }
    }
}
