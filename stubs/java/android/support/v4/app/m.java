package android.support.v4.app;

import android.app.FragmentManager;

// Stand-in for the shrunk support FragmentManager: b() pops the back stack.
public class m {
    private final FragmentManager manager;

    m(FragmentManager manager) { this.manager = manager; }

    public void b() { manager.popBackStack(); }
}
