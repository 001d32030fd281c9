package ctrip.android.pay.foundation.server.model;

import ctrip.business.ViewModel;

/** The account holder's name and ID document, as the card form shows them. */
public class MyAccountInformationModel extends ViewModel {
    public String name = "";
    public int idType;
    public String idNum = "";
}
