/*
 * Does the same session handling as BaseSessionActivity, but for a fragment. Setup runs in
 * onViewCreated, and sessionExpired is observed with the view lifecycle owner. When the session
 * expires it shows a toast, clears the flag and passes a LoginActivity intent to
 * startActivityWithToken with getRequestCode. onActivityResult splits the two cases the same way
 * as the activity: our own successful login, or a result that carries the renewedToken extra.
 */
package app.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ixrato.matrixgo.ui.login.LoginActivity;

import app.base.BaseFragment;
import util.CalendarUtils;

public abstract class BaseSessionFragment extends BaseFragment
{
    /**
     * Null until onViewCreated runs, so don't use it in onCreate or onCreateView.
     */
    public SessionViewModel sessionModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The fragment's own ViewModelStore scopes the model to this fragment, not to its host
        // activity.
        ViewModelProvider.Factory factory = getViewModelFactory();
        ViewModelProvider provider = factory != null ? new ViewModelProvider(getViewModelStore(), factory) :
            new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory());
        Class<? extends SessionViewModel> modelClass = getViewModelClass();
        String className = modelClass.getCanonicalName();
        if (className == null)
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className);
        this.sessionModel = provider.get(key, modelClass);
        // The view lifecycle owner removes the observer when the view is destroyed. That avoids a
        // second observer each time the view is created again.
        sessionModel.sessionExpired.observe(getViewLifecycleOwner(), new Observer<Boolean>()
        {
            @Override
            public final void onChanged(Boolean expired)
            {
                if (CalendarUtils.areEqual(expired, true))
                {
                    Toast.makeText(requireContext(), "Your session expired. Please log back in.", Toast.LENGTH_SHORT).show();
                    // Cleared before login starts so a replayed true value does not start a second
                    // login screen.
                    sessionModel.sessionExpired.postValue(false);
                    Intent intent = new Intent(requireContext(), LoginActivity.class);
                    startActivityWithToken(getRequestCode(), intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A login result with RESULT_OK calls the subclass hook. A renewedToken extra from any
        // other request only reloads credentials.
        if (requestCode == getRequestCode() && resultCode == Activity.RESULT_OK)
        {
            // Refresh the credentials from shared preferences
            sessionModel.refreshCredentials(true);
            sessionModel.tokenRenewed = true;
        }
        else if (data != null && data.getBooleanExtra("renewedToken", false))
        {
            // Refresh the credentials from shared preferences
            sessionModel.refreshCredentials(false);
            sessionModel.tokenRenewed = true;
        }

    }

    public abstract ViewModelProvider.Factory getViewModelFactory();

    public abstract int getRequestCode();
    public abstract Class<? extends SessionViewModel> getViewModelClass();
}
