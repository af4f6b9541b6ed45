/*
 * Declares the single Retrofit endpoint: POST fetchStatus with a map as JSON body, answered by an
 * Observable of the wrapped status bean.
 */
package api;

import com.syvirex.games.model.BaseModel;
import com.syvirex.games.model.HorseClipBagInfoBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    // 获取游戏状态
    @POST("fetchStatus")
    Observable<BaseModel<HorseClipBagInfoBean>> fetchStatus(@Body HashMap<String, Object> body);
}
