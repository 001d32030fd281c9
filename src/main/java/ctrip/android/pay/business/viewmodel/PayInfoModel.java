package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;

/** The pay type the user chose, as the verification pages hand it on. */
public class PayInfoModel extends ViewModel {
}
