// Stand-in for the maker's IM bridge (imbridge): the questions section of the self-help menu and its items.
package ctrip.android.imbridge.model.selfmenu;

public class ActionFaq {
    /** Where the section's questions are fetched. */
    public String soaUrl;

    public static class Faq implements IActionData {
        public String content;
        public String relationGuid;
        public String tag;
        public int priority;

        @Override
        public String getItemId() {
            return relationGuid;
        }

        @Override
        public String getTitle() {
            return content;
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
