/*
 * A BaseContext built from a context and a backup flag that adds nothing.
 */
package config;

import android.content.Context;

import app.context.BaseContext;

public final class AppPreferences extends BaseContext {
    public AppPreferences(Context context, boolean backup) {
        super(context, backup);
    }
}
