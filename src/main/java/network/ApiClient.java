/*
 * Builds the Retrofit ApiService from the base_url string resource, using Gson for bodies and
 * RxJava 3 Observables for calls.
 */
package network;

import api.ApiService;

import com.syvirex.games.interactive.public_name_App;
import com.zone2.app.injoybets.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Runs in each new ApiClient's field initialiser, so public_name_App.onCreate must have run;
     * base_url needs a trailing slash for Retrofit.
     */
    public ApiService service = new Retrofit.Builder()
            .baseUrl(public_name_App.getInstance().getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(ApiService.class);
}
