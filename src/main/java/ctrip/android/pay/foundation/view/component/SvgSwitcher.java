/*
 * Holds a checked state and four resources, and show repaints the icon whenever either changes,
 * picking the checked or the unchecked colour and image. Until setResource is called every
 * resource is 0 and show draws nothing, but the state can still be set first.
 */
package ctrip.android.pay.foundation.view.component;

import android.content.Context;
import android.util.AttributeSet;

import ctrip.android.basebusiness.ui.svg.SVGImageView;

/** A switch drawn with one icon (and colour) when on and another when off. */
public class SvgSwitcher extends SVGImageView {
    private boolean checked;
    private int checkedColor;
    private int checkedSvg;
    private int uncheckedColor;
    private int uncheckedSvg;

    public SvgSwitcher(Context context) {
        super(context);
    }

    public SvgSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        show();
    }

    public void setResource(int checkedColor, int checkedSvg, int uncheckedColor, int uncheckedSvg) {
        this.checkedColor = checkedColor;
        this.checkedSvg = checkedSvg;
        this.uncheckedColor = uncheckedColor;
        this.uncheckedSvg = uncheckedSvg;
        show();
    }

    private void show() {
        int svg = checked ? checkedSvg : uncheckedSvg;
        // A 0 image leaves the current icon in place, so a side without a resource keeps showing
        // the icon already drawn.
        if (svg != 0) {
            setSvgPaintColor(checked ? checkedColor : uncheckedColor);
            setSvgSrc(svg, getContext());
        }
    }
}
