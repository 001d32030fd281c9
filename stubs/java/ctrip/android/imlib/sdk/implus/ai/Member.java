// Stand-in for the maker's IM SDK (imlib): a chat member (user, agent or robot) and its roles.
package ctrip.android.imlib.sdk.implus.ai;

import java.util.List;

public class Member {
    public String uid;
    public String nick;
    public String avatar;
    public List<String> rolesv2;
}
