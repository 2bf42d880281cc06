/*
 * Base class for this package's screens: a(Context) requires a context that implements
 * FragmentNavigator, keeps it as navigator and g() cast to ActionFirst as activity, and throws
 * otherwise; u() clears navigator.
 */
package com.dordatec.ink.machine.tuingdev.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.h;

import com.dordatec.ink.machine.tuingdev.ActionFirst;

public abstract class BaseFragment extends h {
    protected FragmentNavigator navigator;
    protected ActionFirst activity;

    @Override
    public void a(Context context) {
        super.a(context);
        if (context instanceof FragmentNavigator) {
            navigator = (FragmentNavigator) context;
            activity = (ActionFirst) g();
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentNavigator");
        }
    }

    @Override
    public void u() {
        super.u();
        // Subclass callbacks check navigator for null, so clearing it here makes late replies
        // after u() skip all view work.
        navigator = null;
    }

    public interface FragmentNavigator {
        void navigate(Class<? extends h> fragmentClass, boolean addToBackStack, Bundle args);
    }
}
