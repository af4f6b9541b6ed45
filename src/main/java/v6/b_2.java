package v6;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

// 可观察流：交给 RxJava 3 的 source
public class b_2<T> extends Observable<T> {

    final ObservableSource<T> source;

    public b_2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    // 订阅
    public final void a(Observer<? super T> observer) {
        subscribe(observer);
    }
}
