package android.databinding;

import android.view.View;

import java.lang.reflect.Field;

// Stand-in for the shrunk ViewDataBinding: holds the root and fills each public field with the
// view of the same id.
public abstract class n {
    private final View root;

    protected n(View root) {
        this.root = root;
        try {
            // Real generated bindings assign their views in code, not by field-name lookup.
            for (Field field : getClass().getFields()) {
                int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
                field.set(this, root.findViewById(id));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public View d() { return root; }
}
