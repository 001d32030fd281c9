// Stand-in for the platform's request wrapper: the bean sent to a service.
package ctrip.business;

public class BusinessRequestEntity {

    private CtripBusinessBean requestBean;

    public CtripBusinessBean getRequestBean() {
        return requestBean;
    }

    public void setRequestBean(CtripBusinessBean requestBean) {
        this.requestBean = requestBean;
    }
}
