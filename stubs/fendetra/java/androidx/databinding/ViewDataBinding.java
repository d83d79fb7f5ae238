// Stand-in for the data-binding runtime's ViewDataBinding (the real runtime needs a newer Kotlin).
package androidx.databinding;

public abstract class ViewDataBinding {
}
