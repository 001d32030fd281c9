// Stand-in for the sign-in SDK's user model: the signed-in user's id, names, phones and ticket.
package ctrip.business.login.businessmodel;

import ctrip.business.ViewModel;

public class UserInfoViewModel extends ViewModel {
    public String userID = "";
    public String nickName = "";
    public String mobilephone = "";
    public String bindedMobilePhone = "";
    public String telephone = "";
    /** The login ticket. */
    public String authentication = "";
}
