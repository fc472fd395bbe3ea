/*
 * Declares the app-market HTTP endpoints as a Retrofit interface, all sent as POST requests.
 * Form-encoded methods send their arguments as form fields, and list methods take start and size
 * for paging. Only getPageCards is marked @Paginated, which makes CardListConverterFactory parse
 * its body with CardListConverter into typed cards. The other methods use whatever converter the
 * Retrofit instance otherwise supplies.
 */
package app.net.common;

import com.renrivo.bean.App;
import com.renrivo.bean.AppDetail;
import com.renrivo.bean.Card;
import com.renrivo.bean.ListResponse;
import com.renrivo.bean.ObjectResponse;
import com.renrivo.bean.SearchHot;
import com.renrivo.bean.SelfUpdate;
import com.renrivo.bean.UpdateApp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @describe 应用列表相关接口
 */

public interface AppApi {
    //获取搜索热词
    @POST("/appMarket/search/hot/word/list")
    Call<ObjectResponse<SearchHot>> getSearchHotWords();


    //获取应用列表数据
    @FormUrlEncoded
    @POST("/appMarket/category/app/list")
    Call<ListResponse<App>> getCategoryApps(
            @Field("categoryId") int categoryId,
            @Field("start") int start,
            @Field("size") int size
    );

    //获取应用详情信息
    @FormUrlEncoded
    @POST("/appMarket/app/detail")
    Call<ObjectResponse<AppDetail>> getAppDetail(
            @Field("id") Integer id,
            @Field("packageName") String packageName
            );


    //获取应用更新信息
    @FormUrlEncoded
    @POST("/appMarket/update/app/list")
    Call<ObjectResponse<List<UpdateApp>>> getUpdateApps(
            @Field("packageNames") String packageNames
            );


    /**
     * 接口名称：新上架应用
     * 接口描述：提供一个应用列表
     *
     * @param start 记录的起始位置
     * @param size  每页的长度
     */
    @FormUrlEncoded
    @POST("/appMarket/new/upper/list")
    Call<ListResponse<App>> getNewArrivalApps(
            @Field("type") String type,
            @Field("start") int start,
            @Field("size") int size);

    /**
     * 接口名称：应用自我更新
     * 接口描述：获取应用自身的更新信息
     */
    @POST("/appMarket/update/self/app")
    Call<ObjectResponse<SelfUpdate>> getSelfUpdate();


    /**
     * 接口名称：获取应用分页信息
     * 接口描述：根据pageType获取页面信息
     *
     * @param pageType 页面的类型与标志
     */
    @Paginated
    @FormUrlEncoded
    @POST("/appMarket/page/list")
    Call<ListResponse<Card>> getPageCards(
            @Field("pageType") String pageType,
            @Field("start") int start,
            @Field("size") int size);


    @FormUrlEncoded
    @POST("/appMarket/search/app/list")
    Call<ListResponse<App>> searchApps(
            @Field("name") String name,
            @Field("start") int start,
            @Field("size") int size);
}
