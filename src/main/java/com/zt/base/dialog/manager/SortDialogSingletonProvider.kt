/*
 * Exposes one lazily created SortDialogSingletonProvider through a nested holder object, whose
 * instance is built on first access to instance.
 */
package com.zt.base.dialog.manager

class SortDialogSingletonProvider private constructor() : SortDialogManagerProvider() {

  private object HOLDER {
    val instance = SortDialogSingletonProvider()
  }

  companion object {
    @JvmStatic
    val instance: SortDialogSingletonProvider
      get() = HOLDER.instance
  }
}
