package app.config;

import android.content.Context;

import app.api.ApiInfo;
import app.api.ServiceUrl;
import app.service.DomainService;

/**
 * The login API of the configured server: its version, login and strategy URLs, and the service
 * that calls them.
 */
public final class ConfigHolder {
    public final ApiInfo apiInfo;
    public final ServiceUrl loginUrl;
    public final ServiceUrl strategyUrl;
    public final DomainService service;
    public final Context context;

    public ConfigHolder(ApiInfo apiInfo, ServiceUrl loginUrl, ServiceUrl strategyUrl, DomainService service, Context context) {
        this.apiInfo = apiInfo;
        this.loginUrl = loginUrl;
        this.strategyUrl = strategyUrl;
        this.service = service;
        this.context = context;
    }
}
