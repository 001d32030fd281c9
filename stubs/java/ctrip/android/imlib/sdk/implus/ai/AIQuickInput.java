// Stand-in for the maker's IM SDK (imlib): a quick-input entry of an AI chat (a ready question or action), and the
// click callbacks of the quick-input bar.
package ctrip.android.imlib.sdk.implus.ai;

import android.view.View;

import ctrip.android.imbridge.model.selfmenu.IActionData;

public class AIQuickInput {
    public String id;
    public String type;
    public String title;
    public String category;
    public String tag;
    public int priority;
    public AIQuestion aiInfo;

    public interface InputClick {
        void onChooseOrder(View view);

        void onClickRate(View view);

        void onClickItem(int index, int sectionIndex, IActionData item);
    }

    /** A quick-input entry as an item of the quick-input bar. */
    public static class QuickAction implements IActionData {
        public final String type;
        public final AIQuestion aiInfo;
        private final AIQuickInput origin;

        public QuickAction(AIQuickInput origin) {
            this.origin = origin;
            this.type = origin.type;
            this.aiInfo = origin.aiInfo;
        }

        public AIQuickInput originModel() {
            return origin;
        }

        public String getCategory() {
            return origin.category == null ? "" : origin.category;
        }

        @Override
        public String getItemId() {
            return origin.id;
        }

        @Override
        public String getTitle() {
            return origin.title;
        }

        @Override
        public String getTag() {
            return origin.tag;
        }

        @Override
        public int getPriority() {
            return origin.priority;
        }
    }
}
