// Stand-in for the platform's service request/response bean: a view model that names the service
// it belongs to.
package ctrip.business;

public class CtripBusinessBean extends ViewModel {

    /** Code of the service this bean is sent to. */
    protected String realServiceCode = "";

    public String getRealServiceCode() {
        return realServiceCode;
    }
}
