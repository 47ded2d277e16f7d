// Stand-in for androidx.databinding:databinding-runtime (not served): DataBindingComponent.
package androidx.databinding;

/** Holds binding adapters in the real runtime; this app defines none. */
public interface DataBindingComponent {
}
