// Stand-in for the platform's response wrapper: the bean a service answered with, or the error.
package ctrip.business;

public class BusinessResponseEntity {

    private CtripBusinessBean responseBean;
    private String errorInfo;

    public CtripBusinessBean getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(CtripBusinessBean responseBean) {
        this.responseBean = responseBean;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
