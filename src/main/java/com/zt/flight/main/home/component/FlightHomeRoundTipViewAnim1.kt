/*
 * Exposes the animator property of a bound RoundTipAnimator as a zero-argument mutable property
 * reference. get and set go through the receiver's getter and setter, and getOwner reports
 * RoundTipAnimator's class. Each member first asks PatchDispatcher for a patch. When one exists,
 * the member returns or does whatever that patch's dispatch gives instead.
 */
package com.zt.flight.main.home.component

import android.animation.AnimatorSet

import app.hotfix.patch.PatchDispatcher
import app.modules.flight.home.widget.tip.RoundTipAnimator

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class FlightHomeRoundTipViewAnim1(receiver: RoundTipAnimator) : MutablePropertyReference0(receiver) {
    public override fun get(): Any? {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(), this);
        }
        return (this.receiver as RoundTipAnimator).getMAnim();
    }

    /**
     * Without a patch, a value that is not an AnimatorSet fails the cast with ClassCastException.
     * With a patch, the value is handed to it uncast.
     */
    public override fun set(value: Any?) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(value), this);
        } else {
            (this.receiver as RoundTipAnimator).setMAnim(value as AnimatorSet);
        }
    }

    public override val name: String
        public get() {
            return if ((PatchDispatcher.getPatch("", 1) != null)) PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as String else "";
        }

    public override fun getOwner(): KDeclarationContainer {
        // The fallback owner is the receiver's class, so reflection on this reference resolves
        // against RoundTipAnimator.
        return if ((PatchDispatcher.getPatch("", 3) != null)) PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as KDeclarationContainer else RoundTipAnimator::class;
    }

    public override fun getSignature(): String {
        return if ((PatchDispatcher.getPatch("", 2) != null)) PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this) as String else "";
    }

}
