/*
 * Orders Scope objects by their scope URI strings using String.compareTo. Both branches of compare
 * do the same comparison, so the kind value passed to the constructor does not change the order.
 * The shared instance uses kind 0.
 */
package auth.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
    public final int kind;

    public static final ScopeComparator instance = new ScopeComparator(0);

    public ScopeComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Scope scope = (Scope) obj;
                Scope scope2 = (Scope) obj2;
                // String.compareTo compares UTF-16 code units, so it is case-sensitive. For
                // example, "email" sorts before "profile", and "Z" sorts before "a".
                return scope.getScopeUri().compareTo(scope2.getScopeUri());
            default:
                Scope scope3 = (Scope) obj;
                Scope scope4 = (Scope) obj2;
                return scope3.getScopeUri().compareTo(scope4.getScopeUri());
        }
    }
}
