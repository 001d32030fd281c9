// Stand-in for the maker's IM bridge (imbridge): a chat's self-help menu: where orders are chosen and its sections.
package ctrip.android.imbridge.model.selfmenu;

public class MenuDescModel {
    public String chooseOrder;
    public MenuInfo menuInfo;

    public static class MenuInfo {
        public ActionFaq faqInfo;
        public ActionOrder orderAction;
    }
}
