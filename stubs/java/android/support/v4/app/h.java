/*
 * Unlike the support library's Fragment, this extends the framework Fragment, so screens run under
 * the activity's framework FragmentManager.
 */
package android.support.v4.app;

import android.app.*;
import android.content.*;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.*;

// Stand-in for the shrunk support Fragment: the framework's Fragment under its one-letter names.
public class h extends Fragment {
    @Override public void onAttach(Context context) { super.onAttach(context); a(context); }
    @Override public void onDetach() { super.onDetach(); u(); }
    @Override public void onCreate(Bundle state) { super.onCreate(state); f(state); }
    @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) { return a(i, c, s); }
    @Override public void onResume() { super.onResume(); o(); }
    @Override public void onPause() { super.onPause(); p(); }
    @Override public void onDestroy() { super.onDestroy(); s(); }

    public void a(Context context) {}
    public void u() {}
    public void f(Bundle state) {}
    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) { return null; }
    public void o() {}
    public void p() {}
    public void s() {}

    public Bundle c() { return getArguments(); }
    public Context e() { return getContext(); }
    public Activity g() { return getActivity(); }
    public Resources h() { return getResources(); }
    public void a(Intent intent) { startActivity(intent); }
    public m i() { return isAdded() ? new m(getFragmentManager()) : null; }
}
