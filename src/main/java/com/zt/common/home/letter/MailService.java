package com.zt.common.home.letter;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.common.home.letter.model.HomeMailData;

/** Asks for the signed-in user's newest unread message for the mail popup. */
public class MailService {
    public static long fetchMailData(ServiceCallback<HomeMailData> callback) {
        return ZTService.build("15791", "getHomeMailMessage").call(callback);
    }
}
