/*
 * Gives fragments a shared onCreateView that inflates getLayoutId(). Before inflating, it sets the
 * toolbar title when both the fragment and its activity qualify. startActivityWithToken takes its
 * arguments in the reverse order of startActivityForResult.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixrato.matrixgo.ui.nav.NavigationActivity;

/**
 * A fragment whose view is inflated from getLayoutId(). In the navigation shell, a TitleProvider
 * names the toolbar title.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both checks must hold; otherwise the toolbar title is left unchanged.
        if (this instanceof TitleProvider && getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).viewModel.title.setValue(getString(((TitleProvider) this).getTitleId()));
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Only swaps the argument order for startActivityForResult; nothing is added to the intent.
     */
    public final void startActivityWithToken(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }
}
