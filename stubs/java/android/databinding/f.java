package android.databinding;

import android.view.*;

import com.dordatec.ink.machine.tuingdev.databinding.DataBinderMapper;

// Stand-in for the shrunk DataBindingUtil: inflates a layout and binds it through the app's mapper.
public class f {
    @SuppressWarnings("unchecked")
    public static <T extends n> T a(LayoutInflater inflater, int layout, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(layout, parent, false);
        if (attach) parent.addView(root);
        return (T) DataBinderMapper.getDataBinder(root, layout);
    }
}
