package android.databinding;

/**
 * Written by hand for what the data binding compiler would generate: the app has no binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
