package ctrip.android.pay.business.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;

/**
 * The kinds of identity document a card payment accepts, from a card's list of type codes
 * ("1,2,7": any non-digit separates them).
 */
public class IDCardUtil {

    private static final Map<Integer, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put(1, "身份证");
        NAMES.put(2, "护照");
        NAMES.put(3, "学生证");
        NAMES.put(4, "军人证");
        NAMES.put(7, "回乡证");
        NAMES.put(8, "台胞证");
        NAMES.put(10, "港澳通行证");
        NAMES.put(11, "国际海员证");
        NAMES.put(20, "外国人永久居留证");
        NAMES.put(22, "台湾通行证");
        NAMES.put(99, "其他");
    }

    /** The document of type idType; an unknown type keeps its code and has no name. */
    public static IDCardChildModel findAssignIDCardType(int idType) {
        String name = NAMES.get(idType);
        return new IDCardChildModel(idType, name == null ? "" : name);
    }

    /** The known documents of the list, in its order; the one named firstName comes first. */
    public static List<IDCardChildModel> getIdCardChildModels(String cardIDList, String firstName) {
        List<IDCardChildModel> models = new ArrayList<>();
        if (cardIDList == null) {
            return models;
        }
        for (String code : cardIDList.split("\\D+")) {
            if (code.isEmpty() || !NAMES.containsKey(Integer.parseInt(code))) {
                continue;
            }
            IDCardChildModel model = findAssignIDCardType(Integer.parseInt(code));
            if (model.idCardName.equals(firstName)) {
                models.add(0, model);
            } else {
                models.add(model);
            }
        }
        return models;
    }

    /** The first known document of the list, or null. */
    public static IDCardChildModel getFirstIDCardType(String cardIDList) {
        List<IDCardChildModel> models = getIdCardChildModels(cardIDList, null);
        return models.isEmpty() ? null : models.get(0);
    }
}
