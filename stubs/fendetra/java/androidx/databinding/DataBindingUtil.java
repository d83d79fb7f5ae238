// Stand-in for the data-binding runtime's DataBindingUtil: the app generates no binding classes, so
// no view has a binding and bind() answers null.
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    public static <T extends ViewDataBinding> T bind(View root) {
        return null;
    }
}
