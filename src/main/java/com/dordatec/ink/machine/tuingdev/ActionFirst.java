/*
 * Hosts every screen in one activity: navigate swaps fragments in the container, showPopup fills
 * the shared overlay, and the share, store and link methods hand work to other apps through
 * intents. config holds two link strings read from resources in onCreate, so they are null before
 * it runs, and ExtraAction reads that same config. onGameStarted and onGameEnded keep the screen
 * on for the length of a round.
 */
package com.dordatec.ink.machine.tuingdev;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.databinding.n;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.h;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dordatec.ink.machine.tuingdev.screens.BaseFragment;
import com.dordatec.ink.machine.tuingdev.screens.HomeFragment;
import com.dordatec.ink.machine.tuingdev.support.PopupView;

public class ActionFirst extends Activity implements BaseFragment.FragmentNavigator {
    public final Config config = new Config();
    public final ExtraAction extraAction = new ExtraAction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        config.ppu = getString(R.string.ppu);
        config.moreGames = getString(R.string.more_games);
        // On recreation the fragment manager restores the shown screen by itself; navigating here
        // as well would replace that screen with home.
        if (savedInstanceState == null) navigate(HomeFragment.class, false, new Bundle());
    }

    @Override
    public void navigate(Class<? extends h> fragmentClass, boolean addToBackStack, Bundle args) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.container, Fragment.instantiate(this, fragmentClass.getName(), args));
        // With the entry, back returns to the replaced screen; without it, that screen is gone.
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    public <B extends n> PopupView showPopup(int layout, PopupView.Binder<B> binder) {
        // The activity has one overlay and inflate clears it first, so a new popup replaces any
        // open one; the caller still has to call show().
        return ((PopupView) findViewById(R.id.popup)).inflate(layout, binder);
    }

    public void share(String text) {
        // The store link follows text with no separator, so text must bring its own trailing
        // space.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                text + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(send, null));
    }

    public void openStorePage(String packageName) {
        view("market://details?id=" + packageName);
    }

    public void performExtraAction() {
        view(config.moreGames);
    }

    private void view(String address) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    public void onGameStarted() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onGameEnded() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onResultShown() {
    }

    public static class Config {
        public String ppu, moreGames;
    }

    public class ExtraAction {
        public boolean isAvailable() {
            // TextUtils.isEmpty is true for null and for an empty string, so an unset or blanked
            // link counts as unavailable.
            return !TextUtils.isEmpty(config.moreGames);
        }
    }
}
