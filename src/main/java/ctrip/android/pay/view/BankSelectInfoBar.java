/*
 * A bank selection row built on CtripInfoBar: a label that can carry a bank logo, a vertical
 * column holding the value text and an optional union bank tip line, and a trailing arrow.
 * createChildViews creates these children and stores them in the fields the setters use. The
 * label, logo, arrow and tip setters do nothing when their view is null, while setLabelWidth and
 * setValueGravity expect createChildViews to have run. Each non-constructor method first checks
 * PatchDispatcher under its own index and returns after accessFunc when an interface is present.
 */
package ctrip.android.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.ui.CtripInfoBar;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.pay.R;
import ctrip.business.util.DeviceInfoUtil;

import hotfix.patch.redirect.PatchDispatcher;

public class BankSelectInfoBar extends CtripInfoBar {
    public CtripTextView mArrow;
    public CtripTextView mUnionBankTipView;
    public LinearLayout mLinearLayout;

    public BankSelectInfoBar(Context context) {
        this(context, null);
    }

    public BankSelectInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankSelectInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This hides the arrow only if mArrow already exists when the constructor body runs; while
        // it is still null, setHasArrow returns without doing anything.
        setHasArrow(false);
    }
    @Override
    public void createChildViews() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).accessFunc(1, new Object[0], this);
            return;
        }
        // Centring vertically lines up the label, the value column and the arrow, whose heights
        // can differ.
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mLabelText = new CtripTextView(getContext());
        mLabelText.setLayoutParams(labelParams);
        mLabelText = new CtripTextView(getContext());
        mLabelText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The label is added with zero width and weight 1, so it takes the leftover width until
        // setLabelWidth gives it a fixed width.
        addView(mLabelText, labelParams);

        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setGravity(Gravity.LEFT);

        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mValueText = new CtripTextView(getContext());
        mValueText.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The value text may wrap to several lines, with 3.4 extra pixels between lines and no
        // scaling.
        mValueText.setSingleLine(false);
        mValueText.setLineSpacing(3.4f, 1.0f);
        mLinearLayout.addView(mValueText, valueParams);

        LinearLayout.LayoutParams unionBankTipViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mUnionBankTipView = new CtripTextView(getContext());

        mUnionBankTipView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mUnionBankTipView.setText("");
        mUnionBankTipView.setCompoundDrawable(getResources().getDrawable(R.drawable.pay_ico_unionpay), 2, 0, 0);
        // The tip starts as GONE, taking no space in the column until
        // setUnionBankTipVisibility(true) shows it.
        mUnionBankTipView.setVisibility(View.GONE);
        mLinearLayout.addView(mUnionBankTipView, unionBankTipViewParams);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The value column wraps its content here; setLabelWidth later gives it weight 1 instead.
        addView(mLinearLayout, linearLayoutParams);
        LinearLayout.LayoutParams bankCardLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mArrow = new CtripTextView(getContext());
        mArrow.setGravity(Gravity.CENTER_VERTICAL);
        mArrow.setCompoundDrawable(getResources().getDrawable(R.drawable.common_icon_arrow),
                0, 0, 0);
        addView(mArrow, bankCardLp);
    }

    public void setBankLogo(int resid) {
        if (PatchDispatcher.getInterface("", 8) != null) {
            PatchDispatcher.getInterface("", 8).accessFunc(8, new Object[]{resid}, this);
            return;
        }
        if (mLabelText != null) {
            mLabelText.setText("");
            // The label text is cleared so only the icon shows, sized to a 48dp square converted
            // to pixels.
            setIconDrawable(getResources().getDrawable(resid), DeviceInfoUtil.getPixelFromDip(48.0f), DeviceInfoUtil.getPixelFromDip(48.0f));
        }
    }

    @Override
    public void setHasArrow(boolean show) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).accessFunc(2, new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        if (mArrow == null) {
            return;
        }
        // In the layout editor's edit mode, the arrow's visibility is left unchanged.
        if(isInEditMode()) {
            return;
        }
        if (show) {
            mArrow.setVisibility(View.VISIBLE);
        }
        else {
            mArrow.setVisibility(View.GONE);
        }
    }

    public void setLabelVisibility(int visibility) {
        if (PatchDispatcher.getInterface("", 5) != null) {
            PatchDispatcher.getInterface("", 5).accessFunc(5, new Object[]{visibility}, this);
            return;
        }
        if (mLabelText != null)
            mLabelText.setVisibility(visibility);
    }

    @Override
    public void setLabelWidth(int width) {
        if (PatchDispatcher.getInterface("", 6) != null) {
            PatchDispatcher.getInterface("", 6).accessFunc(6, new Object[]{width}, this);
            return;
        }
        // Swaps the weights: the label gets the fixed width and the value column gets zero width
        // with weight 1, so the column fills what is left of the row.
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLabelText.setLayoutParams(labelParams);

        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        mLinearLayout.setLayoutParams(valueParams);
    }

    @Override
    public void setValueGravity(int gravity) {
        if (PatchDispatcher.getInterface("", 7) != null) {
            PatchDispatcher.getInterface("", 7).accessFunc(7, new Object[]{gravity}, this);
            return;
        }
        // Gravity is set on the column, not on mValueText, so it positions the value text and the
        // tip line together.
        mLinearLayout.setGravity(gravity);
    }

    public void setUnionBankTipVisibility(boolean visibility) {
        if (PatchDispatcher.getInterface("", 3) != null) {
            PatchDispatcher.getInterface("", 3).accessFunc(3, new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        if (mUnionBankTipView != null) {
            // false maps to GONE rather than INVISIBLE, so a hidden tip gives its space back to
            // the column.
            mUnionBankTipView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setUnionBankTipText(String str) {
        if (PatchDispatcher.getInterface("", 4) != null) {
            PatchDispatcher.getInterface("", 4).accessFunc(4, new Object[]{str}, this);
            return;
        }
        if (mUnionBankTipView != null) {
            mUnionBankTipView.setText(str);
        }
    }

    public void setUnionBankTipViewStyle(int resId) {
        if (PatchDispatcher.getInterface("", 9) != null) {
            PatchDispatcher.getInterface("", 9).accessFunc(9, new Object[]{resId}, this);
            return;
        }
        if (mUnionBankTipView != null) {
            // The style resource is applied with setTextAppearance(Context, int), so it affects
            // only the tip line.
            mUnionBankTipView.setTextAppearance(getContext(), resId);
        }
    }
}
