package ctrip.android.pay.business.utils;

import android.content.Context;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.HashMap;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.R;
import ctrip.android.pay.business.viewmodel.PayLogo;

/** Bank card icons: which bank has an icon among the app's resources, and showing a card's logo. */
public class CardIconUtil {
    private static final String BANK_ICON_PREFIX = "pay_ico_bank_";

    /** Shows logo in imageView: its vector icon in its colour, else its bitmap, else the image at its address. */
    public static void setBankCardIcon(Context context, PayLogo logo, ImageView imageView) {
        if (logo == null || imageView == null) {
            return;
        }
        if (logo.svgResId != 0 && imageView instanceof SVGImageView) {
            SVGImageView svgView = (SVGImageView) imageView;
            svgView.setSvgPaintColor(logo.svgColor);
            svgView.setSvgSrc(logo.svgResId, context);
        } else if (logo.pngResId != 0) {
            imageView.setImageResource(logo.pngResId);
        } else if (logo.url != null && !logo.url.isEmpty()) {
            ImageUtils.displayImage(logo.url, imageView, ImageUtils.getInstance().getDefaultOptions());
        }
    }

    /** Fills map with bank id -> icon file name ("pay_ico_bank_12.png" / ".svg") for each bank icon the app has. */
    public static void initCardType2ResourceMapping(HashMap<String, String> map, Context context) {
        addIcons(map, R.drawable.class.getFields(), ".png");
        addIcons(map, R.raw.class.getFields(), ".svg");
    }

    private static void addIcons(HashMap<String, String> map, Field[] fields, String extension) {
        for (Field field : fields) {
            String name = field.getName();
            if (name.startsWith(BANK_ICON_PREFIX) && name.substring(BANK_ICON_PREFIX.length()).matches("\\d+")) {
                String bankId = name.substring(BANK_ICON_PREFIX.length());
                if (!map.containsKey(bankId) || ".svg".equals(extension)) {
                    map.put(bankId, name + extension);
                }
            }
        }
    }
}
