/*
 * Caches the user's reimbursement entries and recipient addresses in memory inside a lazily
 * created singleton. syncReimburseRecipientOnStartOrLogin schedules two background fetches 9
 * seconds later, and only when a user model is present. Each non-empty fetch result replaces the
 * matching list through the public sync methods, which callers may also invoke directly. The
 * getDefault methods read those lists, preferring the entry flagged as default and otherwise
 * taking the first one.
 */
package com.zt.base.helper;

import com.ixvefen.jsc.BaseService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Recipient;
import com.zt.base.model.Reimburse;
import com.zt.base.utils.PubFun;

import ctrip.android.login.manager.LoginManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZTInvoiceAddressManager {
    /**
     * These lists are never reassigned, only cleared and refilled, so the getDefault methods
     * always read whatever the last sync stored.
     */
    private List<Reimburse> reimburseList;
    private List<Recipient> recipientList;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ZTInvoiceAddressManager _instance;
    private Runnable getReimburseListRunnable;
    private Runnable getRecipientListRunnable;

    private ZTInvoiceAddressManager() {
        this.reimburseList = new ArrayList();
        this.recipientList = new ArrayList();
        // Both Runnables are built once here, so every scheduling call reuses the same instance.
        this.getReimburseListRunnable = new Runnable() {
            public void run() {
                BaseService.getInstance().getReimburseInfo(new ZTCallbackBase<List<Reimburse>>() {
                    public void onSuccess(List<Reimburse> t) {
                        // An empty result is skipped, so the previously cached list survives
                        // rather than being wiped.
                        if (!PubFun.isEmpty(t)) {
                            ZTInvoiceAddressManager.this.syncReimburseList(t);
                        }
                    }

                    // Errors are ignored, which leaves the cached list as it was.
                    public void onError(TZError error) {
                    }
                });
            }
        };
        this.getRecipientListRunnable = new Runnable() {
            public void run() {
                BaseService.getInstance().getRecipientAddress(new ZTCallbackBase<List<Recipient>>() {
                    public void onSuccess(List<Recipient> addressList) {
                        if (!PubFun.isEmpty(addressList)) {
                            ZTInvoiceAddressManager.this.syncRecipientAddressList(addressList);
                        }
                    }

                    public void onError(TZError error) {
                    }
                });
            }
        };
    }

    public static ZTInvoiceAddressManager getInstance() {
        if (_instance == null) {
            _instance = new ZTInvoiceAddressManager();
        }

        return _instance;
    }

    /**
     * The delay is 9000 ms, or 9 seconds. Nothing is scheduled when safeGetUserModel returns null.
     */
    private void syncRecipientListDelay() {
        if (LoginManager.safeGetUserModel() != null) {
            ThreadUtils.runOnBackgroundThread(this.getRecipientListRunnable, 9000L);
        }
    }

    private void syncReimburseListDelay() {
        if (LoginManager.safeGetUserModel() != null) {
            ThreadUtils.runOnBackgroundThread(this.getReimburseListRunnable, 9000L);
        }
    }

    /**
     * For example, [A flag 0, B flag 1, C flag 1] returns B, [A flag 0, C flag 0] falls back to A,
     * and an empty list returns null.
     */
    public Recipient getDefaultRecipientAddress() {
        Recipient address = null;
        Iterator iterator = this.recipientList.iterator();

        while (iterator.hasNext()) {
            Recipient recipient = (Recipient) iterator.next();
            if (recipient.getDefaultFlag() == 1) {
                address = recipient;
                break;
            }
        }

        if (address == null && !PubFun.isEmpty(this.recipientList)) {
            address = this.recipientList.get(0);
        }

        return address;
    }

    /**
     * Follows the same selection rule as getDefaultRecipientAddress, applied to the reimbursement
     * list.
     */
    public Reimburse getDefaultReimburse() {
        Reimburse daddress = null;
        Iterator iterator = this.reimburseList.iterator();

        while (iterator.hasNext()) {
            Reimburse reimburse = (Reimburse) iterator.next();
            if (reimburse.getDefaultFlag() == 1) {
                daddress = reimburse;
                break;
            }
        }

        if (daddress == null && !PubFun.isEmpty(this.reimburseList)) {
            daddress = this.reimburseList.get(0);
        }

        return daddress;
    }

    /**
     * The cache is cleared first, so a null or empty argument empties it, unlike the background
     * fetch path, which skips empty results.
     */
    public void syncRecipientAddressList(List<Recipient> recipientList) {
        this.recipientList.clear();
        if (!PubFun.isEmpty(recipientList)) {
            this.recipientList.addAll(recipientList);
        }

    }

    public void syncReimburseList(List<Reimburse> reimburseList) {
        this.reimburseList.clear();
        if (!PubFun.isEmpty(reimburseList)) {
            this.reimburseList.addAll(reimburseList);
        }

    }

    /**
     * The reimbursement fetch is scheduled before the recipient fetch, both with the same delay,
     * and each checks the login state on its own.
     */
    public void syncReimburseRecipientOnStartOrLogin() {
        this.syncReimburseListDelay();
        this.syncRecipientListDelay();
    }
}
