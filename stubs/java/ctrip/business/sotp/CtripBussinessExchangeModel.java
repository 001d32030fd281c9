// Stand-in for the platform's business exchange: a sender's result with the flags of how the
// flow shows (cover, error text, cancel) and the listeners it reports to.
package ctrip.business.sotp;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.sotp.models.SenderResultModel;

public class CtripBussinessExchangeModel {

    private final BussinessSendModelBuilder builder;
    private final List<CtripServerInterfaceNormal> serverInterfaces = new ArrayList<>();

    private CtripBussinessExchangeModel(BussinessSendModelBuilder builder) {
        this.builder = builder;
    }

    public void addServerInterface(CtripServerInterfaceNormal serverInterface) {
        if (serverInterface != null) {
            serverInterfaces.add(serverInterface);
        }
    }

    public static class BussinessSendModelBuilder {
        final SenderResultModel senderResult;
        boolean cancelable;
        boolean showErrorInfo;
        boolean jumpFirst;
        boolean showCover;

        public BussinessSendModelBuilder(SenderResultModel senderResult) {
            this.senderResult = senderResult;
        }

        public BussinessSendModelBuilder setbIsCancleable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BussinessSendModelBuilder setbIsShowErrorInfo(boolean showErrorInfo) {
            this.showErrorInfo = showErrorInfo;
            return this;
        }

        public BussinessSendModelBuilder setJumpFirst(boolean jumpFirst) {
            this.jumpFirst = jumpFirst;
            return this;
        }

        public BussinessSendModelBuilder setbShowCover(boolean showCover) {
            this.showCover = showCover;
            return this;
        }

        public CtripBussinessExchangeModel create() {
            return new CtripBussinessExchangeModel(this);
        }
    }
}
