/*
 * Parses a paged card-list response into a ListResponse of typed Card objects. The raw body is
 * first read as a response whose data stays a JSONObject. Each list element's "type" string then
 * picks the Card subclass that Gson builds from that element's JSON text. Cards with a jump link
 * get a "page_title" parameter under the conditions below. The nested factory hands out this
 * converter only for methods annotated with Paginated.
 */
package app.net.common;

import app.util.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrivo.bean.AppCard;
import com.renrivo.bean.AppHorFourCard;
import com.renrivo.bean.AppVerCard;
import com.renrivo.bean.BannerCard;
import com.renrivo.bean.BigAppCard;
import com.renrivo.bean.BigAppHorCard;
import com.renrivo.bean.Card;
import com.renrivo.bean.CategoryCard;
import com.renrivo.bean.JumpLink;
import com.renrivo.bean.ListData;
import com.renrivo.bean.ListResponse;
import com.renrivo.bean.NewArrivalAppCard;
import com.renrivo.bean.ObjectResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.ranges.RangesKt;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @describe 对分页的数据进行解析，通过特定的item标签实现数据的多样化
 */
public final class CardListConverter implements Converter<ResponseBody, Object> {

    @Override
    public Object convert(ResponseBody value) throws IOException {
        try {
            // Reads the whole body into a string.
            String json = value.string();
            Gson gson = new GsonBuilder().create();
            // Data is kept as a JSONObject so each card's type can be read before choosing a class
            // for typed parsing.
            ObjectResponse<JSONObject> response = ObjectResponse.Companion.parseJSONObjectResponse(json);
            ListData<Card> listData = null;
            JSONObject object = response.getData();
            if (object != null) {
                // getInt throws JSONException when total or nextStart is missing; the catch below
                // rethrows it unchanged.
                int total = object.getInt("total");
                int nextStart = object.getInt("nextStart");
                // optJSONArray gives null when "list" is absent or not an array, and the ListData
                // is then built with a null list.
                JSONArray array = object.optJSONArray("list");
                List<Card> list = null;
                if(array != null){
                    list = new ArrayList<>(array.length());
                    // until(0, n) yields 0 through n-1, so an empty array adds nothing.
                    for(int position : RangesKt.until(0, array.length())){
                        JSONObject cardObject = array.getJSONObject(position);
                        // The same element is read twice: as an object to read its type, and as
                        // raw JSON text for Gson.
                        String cardString = array.getString(position);
                        Card card = null;
                        // getString throws when "type" is missing; an unknown type leaves card
                        // null, and the element is skipped.
                        switch (cardObject.getString("type")) {
                            case "app":
                                card = gson.fromJson(cardString, AppCard.class);
                                break;
                            case "app_ver":
                                card = gson.fromJson(cardString, AppVerCard.class);
                                break;
                            case "big_app":
                                card = gson.fromJson(cardString, BigAppCard.class);
                                break;
                            case "big_app_hor":
                                card = gson.fromJson(cardString, BigAppHorCard.class);
                                break;
                            case "category":
                                card = gson.fromJson(cardString, CategoryCard.class);
                                break;
                            case "app_hor_four":
                                card = gson.fromJson(cardString, AppHorFourCard.class);
                                break;
                            case "banner":
                                card = gson.fromJson(cardString, BannerCard.class);
                                break;
                            case "new_arrival":
                                card = gson.fromJson(cardString, NewArrivalAppCard.class);
                                break;
                            default:
                                break;
                        }
                        if(card != null) {
                            JumpLink link = card.getJumpLink();
                            // && binds tighter than ||, so the title is added when the link has no
                            // params at all, or when its params lack page_title and the title has
                            // text. With null params and a null title, page_title becomes "".
                            if (link != null && (link.getParams() == null
                                    || !link.getParams().containsKey("page_title")
                                    && Utils.hasText(card.getTitle()))) {
                                Map<String, String> params = link.getParams();
                                if(params == null) params = new HashMap<>();
                                String key            = "page_title";
                                String title          = card.getTitle();
                                String pageTitle = (title != null ? title : "");
                                Map<String, String> newParams = null;

                                // Empty params get an immutable one-entry map; otherwise the
                                // entries are copied in order and page_title is appended, leaving
                                // the original map unchanged.
                                if(params.isEmpty()) {
                                    newParams = Collections.singletonMap(key, pageTitle);
                                }else{
                                    newParams = new LinkedHashMap<String, String>(params);
                                    newParams.put(key, pageTitle);
                                }
                                link.setParams(newParams);
                            }
                            list.add(card);

                        }
                    }
                }
                // ListData is built only when the response carried data; otherwise it stays null.
                listData = new ListData<>(total, nextStart, list);
            }
            // Code, message and success flag are copied from the parsed response.
            return new ListResponse<>(response.getCode(), response.getMessage(), response.isSuccess(), listData);
        } catch (JSONException e) {
            // JSONException 是受检异常，这里原样抛出而不包装
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the checked exception escapes without being
     * declared. The RuntimeException return type only lets callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Retrofit asks this factory for a body converter for each method.
     */
    public static final class CardListConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            for(Annotation annotation : annotations){
                if(annotation instanceof Paginated){
                    return new CardListConverter();
                }
            }
            // Without Paginated, the base Converter.Factory returns null, so Retrofit moves on to
            // its other converter factories.
            return super.responseBodyConverter(type, annotations, retrofit);
        }
    }
}
