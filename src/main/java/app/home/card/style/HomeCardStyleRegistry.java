package app.home.card.style;

import com.zt.common.home.common.HomeCardStyleListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The home cards that follow the home card style ({@link app.home.card.style.dimens.HomeCardDimens}):
 * a card takes the style when it registers and again whenever the style changes.
 */
public class HomeCardStyleRegistry {
    private static final List<WeakReference<HomeCardStyleListener>> LISTENERS = new ArrayList<>();

    public static void register(HomeCardStyleListener listener) {
        LISTENERS.add(new WeakReference<>(listener));
        listener.onStyleChanged();
    }

    /** Tells every registered card that is still alive to lay itself out anew. */
    public static void notifyStyleChanged() {
        Iterator<WeakReference<HomeCardStyleListener>> it = LISTENERS.iterator();
        while (it.hasNext()) {
            HomeCardStyleListener listener = it.next().get();
            if (listener == null) {
                it.remove();
            } else {
                listener.onStyleChanged();
            }
        }
    }
}
