// Stands in for androidx.databinding.DataBindingComponent, which the androidx data binding compiler
// generates; the app declares no binding adapters of its own, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
