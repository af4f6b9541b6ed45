package network;

import api.ApiService;

import com.google.gson.reflect.TypeToken;
import com.syvirex.games.interactive.public_name_App;
import com.zone2.app.injoybets.R;

import io.reactivex.rxjava3.core.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import v6.b_2;

public class ApiClient {

    public Object service = new Retrofit.Builder()
            .baseUrl(public_name_App.getInstance().getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(new StreamCallAdapterFactory())
            .build()
            .create(ApiService.class);

    // 把 RxJava 3 适配出的 Observable<T> 包成 b_2<T>
    static class StreamCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != b_2.class) {
                return null;
            }
            Type observableType = TypeToken.getParameterized(Observable.class, getParameterUpperBound(0, (ParameterizedType) returnType)).getType();
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Observable<?>> rxAdapter = (CallAdapter<Object, Observable<?>>) RxJava3CallAdapterFactory.create().get(observableType, annotations, retrofit);
            return new CallAdapter<Object, b_2<?>>() {
                @Override
                public Type responseType() {
                    return rxAdapter.responseType();
                }

                @Override
                public b_2<?> adapt(Call<Object> call) {
                    return new b_2<>(rxAdapter.adapt(call));
                }
            };
        }
    }
}
