package app.login;

import android.content.Context;

import app.context.BaseContext;

/**
 * DomainConfigCallback casts its preferences holder's target to this type to reach preferences.
 */
public final class ConfigContext extends BaseContext {
   public ConfigContext(Context context, boolean activityContext) {
      super(context, activityContext);
   }
}
