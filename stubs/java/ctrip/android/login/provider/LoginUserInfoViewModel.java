// Stand-in for the sign-in SDK's stored user: the user model as the sign-in store keeps it.
package ctrip.android.login.provider;

import ctrip.business.login.businessmodel.UserInfoViewModel;

public class LoginUserInfoViewModel extends UserInfoViewModel {
}
