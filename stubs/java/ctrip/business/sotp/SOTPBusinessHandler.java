// Stand-in for the platform's SOTP business handler: sends a business request synchronously
// through the SOTP client stand-in (JSON over the app's transport) and wraps the answer.
package ctrip.business.sotp;

import java.io.IOException;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;

public class SOTPBusinessHandler {

    /** Sends the entity's request bean and answers with the response bean of clazz, or the error. */
    public static BusinessResponseEntity sendServer(BusinessRequestEntity request, Class<?> clazz) {
        BusinessResponseEntity response = new BusinessResponseEntity();
        try {
            Object bean = SOTPClient.getInstance().sendNow(request.getRequestBean(), clazz);
            response.setResponseBean((CtripBusinessBean) bean);
        } catch (IOException | RuntimeException e) {
            response.setErrorInfo(e.getMessage());
        }
        return response;
    }
}
