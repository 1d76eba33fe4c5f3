/*
 * Turns a server address into Retrofit services that share one OkHttpClient and one Gson with a
 * fixed date pattern. The private retrofit method normalises and parses the address. forDomain
 * needs no instance and domainService is called on one; both return null whenever retrofit does.
 */
package client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.MatrixService;

import app.service.DomainService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the services for a server address as typed or saved, e.g. "http://127.0.0.1:8080" or
 * "matrix.example.com" (https is assumed). Replies are delivered on the main thread.
 */
public final class ApiClientFactory {
    /**
     * Z in the pattern reads and writes a numeric zone offset such as +0100.
     */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final Context context;

    public ApiClientFactory(Context context) {
        this.context = context;
    }

    /**
     * Null when the address is empty or not a URL.
     */
    public static MatrixService forDomain(String domain) {
        Retrofit retrofit = retrofit(domain);
        return retrofit == null ? null : retrofit.create(MatrixService.class);
    }

    public DomainService domainService(String domain) {
        Retrofit retrofit = retrofit(domain);
        return retrofit == null ? null : retrofit.create(DomainService.class);
    }

    private static Retrofit retrofit(String domain) {
        // Null and blank addresses give null, so callers must check the returned service.
        if (domain == null || domain.trim().isEmpty()) {
            return null;
        }
        String base = domain.trim();
        if (!base.contains("://")) {
            base = "https://" + base;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        // HttpUrl.parse returns null for text it cannot read as an http or https URL.
        HttpUrl url = HttpUrl.parse(base);
        if (url == null) {
            return null;
        }
        // Posting each callback to a Handler on the main looper is what moves replies onto the
        // main thread.
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }
}
