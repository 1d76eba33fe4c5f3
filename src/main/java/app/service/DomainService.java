package app.service;

import api.MatrixService;

import app.api.AuthConfig;
import app.auth.AccessToken;
import app.auth.AuthStrategy;
import app.auth.LoginRequest;
import app.auth.StrategyRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The login API of a server: its config (the URLs below), auth strategy and password login. The
 * version header carries the requestedVersion from discovery.
 */
public interface DomainService {
    @GET
    Call<AuthConfig> getConfig(@Url String url, @Header(MatrixService.KEY) String version, @Header(MatrixService.TOKEN) String token);

    @POST
    Call<AuthStrategy> getAuthStrategy(@Url String url, @Header(MatrixService.KEY) String version, @Body StrategyRequest request);

    @POST
    Call<AccessToken> login(@Url String url, @Header(MatrixService.KEY) String version, @Body LoginRequest request);
}
