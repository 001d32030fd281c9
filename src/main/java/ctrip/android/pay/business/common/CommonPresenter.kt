package ctrip.android.pay.business.common

/**
 * A presenter bound to one view at a time: attachView binds it and calls onAttach, detachView
 * lets it go.
 */
abstract class CommonPresenter<V> {

    var view: V? = null
        private set

    val isViewAttached: Boolean
        get() = view != null

    fun attachView(view: V) {
        this.view = view
        onAttach()
    }

    fun detachView() {
        view = null
    }

    open fun onAttach() {
    }
}
