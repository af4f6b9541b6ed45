/*
 * Adapts RxJava's Observer to two callbacks: each emitted value goes to OnSuccess, any error to
 * OnFail.
 */
package network;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.HttpException;

public abstract class ApiObserver<T> implements Observer<T> {

    public abstract void OnSuccess(T t);

    public abstract void OnFail(String message, int code);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        OnSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // An HTTP error status passes its code, such as 403 from StatusServer for a wrong sign;
        // network or parsing failures pass 0.
        OnFail(e.getMessage(), e instanceof HttpException ? ((HttpException) e).code() : 0);
    }

    @Override
    public void onComplete() {
    }
}
