/*
 * Splits Retrofit results into onSuccess, used only for a 2xx response with a non-null body, and
 * onError for everything else, including transport failures.
 */
package com.soldero.Activity.webservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onError(Call<T> call, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(call, response);
        } else {
            // For example, a 404 gives an Exception reading HTTP 404 Not Found, and a 204 with no
            // body also lands here.
            onError(call, new Exception("HTTP " + response.code() + " " + response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(call, t);
    }
}
