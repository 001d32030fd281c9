/*
 * Holds the user's two credit accounts, each an AccountInfo with a recommended amount kept as
 * text.
 */
package com.zt.base.model.finance;

import java.io.Serializable;

/**
 * The user's accounts of the two credit products.
 */
public class UserFinanceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Its accessors getnQhuaAccountInfo/setnQhuaAccountInfo keep the lowercase letter after
     * get/set, so JavaBeans derives the property name nQhuaAccountInfo, the same as the field.
     */
    private AccountInfo nQhuaAccountInfo;
    /**
     * Accessor naming follows the same pattern, giving the property jQhuaAccountInfo.
     */
    private AccountInfo jQhuaAccountInfo;

    public AccountInfo getnQhuaAccountInfo() {
        return nQhuaAccountInfo;
    }

    public void setnQhuaAccountInfo(AccountInfo nQhuaAccountInfo) {
        this.nQhuaAccountInfo = nQhuaAccountInfo;
    }

    public AccountInfo getjQhuaAccountInfo() {
        return jQhuaAccountInfo;
    }

    public void setjQhuaAccountInfo(AccountInfo jQhuaAccountInfo) {
        this.jQhuaAccountInfo = jQhuaAccountInfo;
    }

    /** A credit account: the amount recommended to the user. */
    public static class AccountInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept as a String, so no number is parsed or checked here.
         */
        private String recommendAmount;

        public String getRecommendAmount() {
            return recommendAmount;
        }

        public void setRecommendAmount(String recommendAmount) {
            this.recommendAmount = recommendAmount;
        }
    }
}
