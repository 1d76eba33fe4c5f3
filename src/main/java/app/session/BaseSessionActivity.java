/*
 * Gives an activity a session view model and sends an expired session to a login screen. onCreate
 * builds a ViewModelProvider from the subclass factory, or the default factory if that is null,
 * and gets the class named by getViewModelClass. It then watches sessionExpired and starts
 * LoginActivity with getRequestCode. onActivityResult reloads credentials after a successful
 * login, or when a child activity reports a renewed token, and sets tokenRenewed. finishWithToken
 * passes that flag back to the caller in the "renewedToken" extra.
 */
package app.session;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrato.matrixgo.ui.login.LoginActivity;

import util.CalendarUtils;

public abstract class BaseSessionActivity extends AppCompatActivity
{
    /**
     * Assigned in onCreate, so it is null until super.onCreate work in this class has run.
     */
    public SessionViewModel sessionModel;

    /**
     * Only sets the result and does not finish the activity. With null data the launching intent
     * is reused, so the "renewedToken" flag still reaches the caller.
     */
    public final void finishWithToken(int resultCode, Intent data)
    {
        if (data == null)
        {
            data = getIntent();
        }
        data.putExtra("renewedToken", sessionModel.tokenRenewed);
        setResult(resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login from our own request refreshes credentials and calls
        // onCredentialsRefreshed. Any other result that carries renewedToken, such as a child that
        // logged in again itself, reloads credentials without that hook.
        if (requestCode == getRequestCode() && resultCode == RESULT_OK)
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

    @Override
    public void onBackPressed()
    {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not see the renewed-token flag.
        finishWithToken(RESULT_CANCELED, null);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewModelProvider.Factory factory = getViewModelFactory();
        ViewModelProvider provider = factory != null ? new ViewModelProvider(getViewModelStore(), factory) :
            new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory());
        Class<? extends SessionViewModel> modelClass = getViewModelClass();
        String className = modelClass.getCanonicalName();
        String key;
        if (className == null)
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        // The key uses the provider's DefaultKey prefix plus the canonical name, so each model
        // class gets one instance in this activity's store.
        key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className);
        this.sessionModel = provider.get(key, modelClass);
        sessionModel.sessionExpired.observe(this, new Observer<Boolean>()
        {
            @Override
            public final void onChanged(Boolean expired)
            {
                if (CalendarUtils.areEqual(expired, true))
                {
                    Toast.makeText(BaseSessionActivity.this, "Your session expired. Please log back in.", Toast.LENGTH_SHORT).show();
                    // Resetting the flag stops the observer from opening login again when LiveData
                    // sends the last value to a new observer.
                    sessionModel.sessionExpired.postValue(false);
                    startActivityForResult(new Intent(BaseSessionActivity.this, LoginActivity.class), getRequestCode());
                }
            }
        });
    }

    public abstract ViewModelProvider.Factory getViewModelFactory();

    public abstract int getRequestCode();
    public abstract Class<? extends SessionViewModel> getViewModelClass();
}
