/*
 * The channel numbers in items drive the sheet: show() rebuilds the channel row from them on every
 * call, after filling in the title and description, and each channel's click goes to onChannel,
 * which maps its number to one listener method. The setters only store values, so they take effect
 * at the next show(). The window is transparent, pinned to the bottom and full width, and the
 * cancel view just dismisses.
 */
package com.zt.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.R;

/**
 * Bottom sheet listing share channels; a tap on one reports it to the listener. Channels are
 * given by number: 0 WeChat, 1 WeChat moments, 2 QQ, 3 QQ zone, 4 SMS, 5 QR code.
 */
public class ShareDialog extends Dialog {
    /**
     * Any other style value, including the default 0, hides the description.
     */
    public static final int STYLE_WITH_DESC = 2;
    private static final String[] CHANNEL_NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "短信", "二维码"};

    public interface OnShareDialogItemClickListener {
        void onWeiXinClick();

        void onWeiXinCircleClick();

        void onQQClick();

        void onQQZoneClick();

        void onSMSClick();

        void onQRCodeClick();
    }

    /**
     * By default channels 0 to 3 are shown; the order in the array is the order on screen.
     */
    private int[] items = {0, 1, 2, 3};
    private int style;
    private boolean needTitleSideIcon;
    private String title = "";
    private String desc = "";
    private OnShareDialogItemClickListener listener;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_share_dialog);
        findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width with wrap-content height makes the sheet span the screen along the
            // bottom.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItems(int[] items) {
        this.items = items;
    }

    /** {@link #STYLE_WITH_DESC} shows the description under the title. */
    public void setStyle(int style) {
        this.style = style;
    }

    /** Draws marks on both sides of the title. */
    public void isNeedTitleSideIcon(boolean need) {
        needTitleSideIcon = need;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmDesc(String desc) {
        this.desc = desc;
    }

    public void setShareChannelClickListner(OnShareDialogItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        ((TextView) findViewById(R.id.share_dialog_title)).setText(needTitleSideIcon ? "—  " + title + "  —" : title);
        TextView descView = findViewById(R.id.share_dialog_desc);
        descView.setText(desc);
        // Shown only when the style is STYLE_WITH_DESC and the text is non-empty; a null or empty
        // desc hides it even in that style.
        descView.setVisibility(style == STYLE_WITH_DESC && !TextUtils.isEmpty(desc) ? View.VISIBLE : View.GONE);
        LinearLayout channels = findViewById(R.id.share_dialog_channels);
        // Cleared first so that repeated show() calls don't add duplicate channels.
        channels.removeAllViews();
        for (final int item : items) {
            // Numbers outside 0..5 are skipped; e.g. {0, 9, 5} shows two channels.
            if (item < 0 || item >= CHANNEL_NAMES.length) {
                continue;
            }
            TextView channel = new TextView(getContext());
            channel.setText(CHANNEL_NAMES[item]);
            channel.setTextColor(Color.WHITE);
            channel.setTextSize(12);
            channel.setGravity(Gravity.CENTER);
            channel.setBackgroundResource(R.drawable.h7_share_channel_bg);
            channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannel(item);
                }
            });
            // Each channel gets an equal share of the width (weight 1) and a height of 52dp; e.g.
            // density 2.0 gives 104px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (52 * getContext()
                    .getResources().getDisplayMetrics().density), 1);
            // These margins are raw pixels, not dp.
            params.leftMargin = params.rightMargin = 6;
            channels.addView(channel, params);
        }
        // The row is built before super.show(), so it is in place when the dialog appears.
        super.show();
    }

    /**
     * Taps never dismiss the sheet here; the listener must close it if needed, and with no
     * listener a tap does nothing.
     */
    private void onChannel(int item) {
        if (listener == null) {
            return;
        }
        switch (item) {
            case 0:
                listener.onWeiXinClick();
                break;
            case 1:
                listener.onWeiXinCircleClick();
                break;
            case 2:
                listener.onQQClick();
                break;
            case 3:
                listener.onQQZoneClick();
                break;
            case 4:
                listener.onSMSClick();
                break;
            // show() already limits item to 0..5, so this branch only handles 5.
            default:
                listener.onQRCodeClick();
                break;
        }
    }
}
