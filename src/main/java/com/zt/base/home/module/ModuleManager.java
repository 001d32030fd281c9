package com.zt.base.home.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * One module (card) of the home page. The page attaches it under a name with its context,
 * lifecycle and container, which creates its view (provideView) and data side
 * (providerRepository); the page then passes on its show/hide/destroy. A module adds its view to
 * the container once it has content (publishToContainer) and can send requests to the other
 * attached modules by name.
 */
public abstract class ModuleManager<V extends View, R extends ModuleRepository> {

    public static final int DIP_15 = 15;

    private static final Map<String, ModuleManager<?, ?>> ATTACHED = new HashMap<>();

    protected Context mContext;
    protected LifecycleOwner lifeCycleOwner;
    protected V mViewer;
    protected R mModel;
    private ViewGroup container;
    private String name;
    private boolean firstShown;

    public void attach(String name, Context context, LifecycleOwner owner, ViewGroup container) {
        this.name = name;
        this.mContext = context;
        this.lifeCycleOwner = owner;
        this.container = container;
        mModel = providerRepository();
        mViewer = provideView(context);
        synchronized (ATTACHED) {
            ATTACHED.put(name, this);
        }
    }

    public abstract V provideView(Context context);

    public abstract R providerRepository();

    protected ViewGroup.LayoutParams generateLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Puts the module's view into the page, once.
     */
    protected void publishToContainer() {
        if (container != null && mViewer != null && mViewer.getParent() == null) {
            container.addView(mViewer, generateLayoutParams());
        }
    }

    /**
     * Hands a request to the attached module of that name.
     */
    protected void dispatchRequest(String target, ModuleRequest request) {
        ModuleManager<?, ?> module;
        synchronized (ATTACHED) {
            module = ATTACHED.get(target);
        }
        if (module != null) {
            module.handleModuleRequest(request);
        }
    }

    /** The attached module of that name, or null. */
    protected ModuleManager<?, ?> getModuleManger(String name) {
        synchronized (ATTACHED) {
            return ATTACHED.get(name);
        }
    }

    public void handleModuleRequest(ModuleRequest request) {
    }

    public void onPageShow() {
        if (!firstShown) {
            firstShown = true;
            onPageFirstShow();
        }
    }

    public void onPageFirstShow() {
    }

    public void onPageHide() {
    }

    public void onPageDestroy() {
        synchronized (ATTACHED) {
            if (ATTACHED.get(name) == this) {
                ATTACHED.remove(name);
            }
        }
        if (mViewer != null && mViewer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mViewer.getParent()).removeView(mViewer);
        }
    }
}
