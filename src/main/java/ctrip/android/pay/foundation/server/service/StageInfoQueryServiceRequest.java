/*
 * Holds the parameters of a stage info query request. Each field carries both a protobuf tag and a
 * SerializeField index, and the index is always the tag minus one. Scalars start at 0 and strings
 * at an empty string. payBalance starts as a new PriceType and couponInfoList as an empty list, so
 * neither is null on a fresh object. clone builds on super.clone and then reassigns couponInfoList
 * from BusinessListUtil.cloneList, the only field that gets separate treatment.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

import hotfix.patch.runtime.PatchDispatcher;

import java.util.ArrayList;

public class StageInfoQueryServiceRequest extends CtripBusinessBean implements Cloneable {
    /**
     * Fields tagged 1 to 9 and 12 are marked require = true in SerializeField; the rest, tags 10,
     * 11, 13, 14 and 15, are marked false.
     */
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int serviceVersion = 0;

    /**
     * The format string lists the platform codes 1 to 7, with 2 labelled Android_Native and 4
     * Android_Hybrid.
     */
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int platform = 0;

    /**
     * Serialized as Int10 with serverType BasicBusinessType, unlike serviceVersion and platform,
     * which use Int4.
     */
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int10)
    public int businessEType = 0;

    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String requestID = "";

    /**
     * A 64-bit value on the protobuf side and Int20 in SerializeField, which is why it is declared
     * long rather than int.
     */
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    public long orderID = 0;

    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String orderDesc = "";

    /**
     * Serialized as Code4, while the other string fields use Dynamic.
     */
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Code4)
    public String payCurrency = "";

    /**
     * Price-typed on both encodings, and never null on a new request because it starts as a fresh
     * PriceType.
     */
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType payBalance = new PriceType();

    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int payType = 0;

    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String qunarExtendInfo = "";

    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int stageCount = 0;

    /**
     * Per its format text, NORMAL is a plain trial calculation and the default, and COUPON is one
     * that carries coupon information, which goes with couponInfoList below; the field itself
     * starts empty.
     */
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "NORMAL:正常试算 默认值;COUPON:带有券信息的试算", index = 11, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String calType = "";

    /**
     * A repeated protobuf message field with serverType CouponInfo and SerializeType.List; it
     * starts empty rather than null.
     */
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "CouponInfo", type = SerializeType.List)
    public ArrayList<FncCouponInfoModel> couponInfoList = new ArrayList<>();

    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 13, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String payToken = "";

    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    @SerializeField(format = "", index = 14, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String changeTerm = "";

    public StageInfoQueryServiceRequest() {
        this.realServiceCode = "";
    }

    @Override
    public StageInfoQueryServiceRequest clone() {
        if (PatchDispatcher.lookup("", 1) != null) {
            return (StageInfoQueryServiceRequest) PatchDispatcher.lookup("", 1).dispatch(1, new Object[0], this);
        }
        StageInfoQueryServiceRequest requestModel = null;
        try {
            // If super.clone throws, the exception is printed and null is returned. If the list
            // cloning throws instead, the object from super.clone is returned with whatever
            // couponInfoList it already had.
            requestModel = (StageInfoQueryServiceRequest) super.clone();
            requestModel.couponInfoList = BusinessListUtil.cloneList(this.couponInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestModel;
    }
}
