package app.home.card.style.dimens;

import app.home.module.layout.ModuleSpacing;

/** The margins of a home card in px: the module spacing above/below and at the sides. */
public class HomeCardDimens {
    public static int verticalMargin() {
        return ModuleSpacing.topMargin();
    }

    public static int horizontalMargin() {
        return ModuleSpacing.sideMargin();
    }
}
