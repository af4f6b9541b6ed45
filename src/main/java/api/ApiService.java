package api;

import com.syvirex.games.model.BaseModel;
import com.syvirex.games.model.HorseClipBagInfoBean;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;
import v6.b_2;

public interface ApiService {

    // 获取游戏状态
    @POST("fetchStatus")
    b_2<BaseModel<HorseClipBagInfoBean>> fetchStatus(@Body HashMap<String, Object> body);
}
