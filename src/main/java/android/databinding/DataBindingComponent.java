package android.databinding;

/**
 * The component handed to every binding. All of this app's binding adapters are static, so there
 * is nothing to provide.
 */
public interface DataBindingComponent {
}
