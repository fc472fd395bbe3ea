/*
 * Robolectric tests of the network layer. They cover the API client from ServiceLocator against
 * the stub store, the card list converter on hand-written JSON, and the common-params interceptor
 * on requests it rewrites. setUp takes the StoreServer that TestStore.pointAt returns for the app,
 * and tests read back the last form that server received. The interceptor tests send a request
 * through a client whose second interceptor records what reached it and answers with an empty 200,
 * so no network is used.
 */
package com.renrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import app.badge.ServiceLocator;
import app.net.common.AppApi;
import app.net.common.CardListConverter;
import app.net.common.CommonParamsInterceptor;

import com.renrivo.bean.App;
import com.renrivo.bean.AppCard;
import com.renrivo.bean.AppDetail;
import com.renrivo.bean.Card;
import com.renrivo.bean.ListResponse;
import com.renrivo.bean.ObjectResponse;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import stubs.server.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private Application app;
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestStore.pointAt(app);
    }

    @Test
    public void serviceLocatorClientPagesCardsSearchesAndDetailsFromTheStore() throws Exception {
        // Uses the same client the app gets from ServiceLocator, not one built for the test.
        AppApi api = ServiceLocator.INSTANCE.getApiService(app);
        ListResponse<Card> first = api.getPageCards("recommend", 0, 20).execute().body();
        assertTrue(first.isSuccess());
        // A page of 20 from start 0 gives a nextStart of 20, the offset of the following page.
        assertEquals(20, first.getList().size());
        assertEquals(20, first.getNextStart());
        // Collects each card's concrete class; the set must equal exactly these eight names, with
        // none missing and no extra type.
        Set<String> types = new HashSet<>();
        for (Card card : first.getList()) {
            types.add(card.getClass().getSimpleName());
        }
        assertEquals(new HashSet<>(List.of("AppCard", "AppVerCard", "BigAppCard", "BigAppHorCard", "CategoryCard",
                "AppHorFourCard", "BannerCard", "NewArrivalAppCard")), types);
        // The form fields checked here include apiVer, clientVersionCode and guid, which the call
        // itself does not pass.
        Map<String, String> form = server.getLastForm();
        assertEquals("recommend", form.get("pageType"));
        assertEquals("1", form.get("apiVer"));
        assertEquals("21", form.get("clientVersionCode"));
        // The guid sent must equal the uuid that ServiceLocator holds for the app.
        assertEquals(ServiceLocator.INSTANCE.getUuid(app), form.get("guid"));

        ListResponse<Card> second = api.getPageCards("recommend", first.getNextStart(), 20).execute().body();
        // The second page holds the rest: total minus the 20 already read. A nextStart of -1 marks
        // that no page follows.
        assertEquals(first.getTotal() - 20, second.getList().size());
        assertEquals(-1, second.getNextStart());

        List<App> found = api.searchApps("NOTE", 0, 20).execute().body().getList();
        assertFalse(found.isEmpty());
        // The query is upper case and each name is checked in lower case, so the search must match
        // regardless of case.
        for (App a : found) {
            assertTrue(a.getName().toLowerCase().contains("note"));
        }
        // Looks up the first result by id with a null package name; the detail must belong to the
        // same package and list screenshots.
        AppDetail detail = api.getAppDetail(found.get(0).getId(), null).execute().body().getData();
        assertEquals(found.get(0).getPackageName(), detail.getPackageName());
        assertFalse(detail.getSnapshots().isEmpty());
        // An id of 0 with an unknown package must come back with success false rather than a
        // detail.
        ObjectResponse<AppDetail> unknown = api.getAppDetail(0, "no.such.app").execute().body();
        assertFalse(unknown.isSuccess());
    }

    @Test
    public void cardListConverterPicksClassesDropsUnknownTypesAndTitlesLinks() throws Exception {
        // Three items are sent, but one has an unknown type and is dropped, so the list holds 2
        // while total stays 3 as sent.
        ListResponse<Card> page = convert("{\"code\":0,\"message\":\"ok\",\"success\":true,\"data\":{\"total\":3,\"nextStart\":-1,\"list\":["
                + "{\"type\":\"app\",\"title\":\"Tools\",\"skip\":{\"page\":\"card_list\",\"params\":{\"page_type\":\"tools\"}},\"data\":{\"id\":1,\"name\":\"A\"}},"
                + "{\"type\":\"no_such_card\",\"title\":\"X\"},"
                + "{\"type\":\"app\",\"title\":\"Kept\",\"skip\":{\"page\":\"card_list\",\"params\":{\"page_title\":\"Own\"}}}]}}");
        assertEquals(3, page.getTotal());
        assertEquals(-1, page.getNextStart());
        assertEquals(2, page.getList().size());
        AppCard card = (AppCard) page.getList().get(0);
        // The card's title is copied into its jump link params as page_title, next to the existing
        // page_type.
        assertEquals("Tools", card.getJumpLink().getParams().get("page_title"));
        assertEquals("tools", card.getJumpLink().getParams().get("page_type"));
        // A link that already has a page_title keeps its own value, Own, rather than the card
        // title Kept.
        assertEquals("Own", page.getList().get(1).getJumpLink().getParams().get("page_title"));
        // A data object without nextStart must make the converter throw JSONException.
        try {
            convert("{\"code\":0,\"message\":\"ok\",\"success\":true,\"data\":{\"total\":3}}");
            fail("a page without nextStart must not pass");
        } catch (JSONException expected) {
        }
    }

    @SuppressWarnings("unchecked")
    private static ListResponse<Card> convert(String json) throws Exception {
        // Calls the converter directly on a response body, with no network, and casts the result
        // to a card list.
        return (ListResponse<Card>) new CardListConverter().convert(
                ResponseBody.create(json, MediaType.get("application/json")));
    }

    @Test
    public void commonParamsGoIntoFormPostsOnlyWithTheLocaleLanguage() throws Exception {
        // With the starting qualifiers the language param is english; zh-rCN maps to chinese and
        // zh-rTW to traditional.
        assertEquals("english", formOf(post()).get("language"));
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("chinese", formOf(post()).get("language"));
        RuntimeEnvironment.setQualifiers("zh-rTW");
        Map<String, String> form = formOf(post());
        assertEquals("traditional", form.get("language"));
        // The original form field k=v must survive next to the added params, and refreshCache is
        // sent as false.
        assertEquals("v", form.get("k"));
        assertEquals("false", form.get("refreshCache"));
        assertNotNull(form.get("clientTime"));
        // A GET passes through without gaining a body, so the common params go only into form
        // posts.
        Request get = send(new Request.Builder().url("http://127.0.0.1/x").build());
        assertEquals("GET", get.method());
        assertEquals(null, get.body());
    }

    private Request post() throws Exception {
        return send(new Request.Builder().url("http://127.0.0.1/x").post(new FormBody.Builder().add("k", "v").build()).build());
    }

    /** Sends the request through the interceptor and returns what reached the network. */
    private Request send(Request request) throws Exception {
        // A one-element array lets the lambda store the request it saw.
        Request[] seen = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor(app))
                .addInterceptor(chain -> {
                    seen[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create("", null)).build();
                }).build();
        // Closing the response releases its body.
        client.newCall(request).execute().close();
        return seen[0];
    }

    private static Map<String, String> formOf(Request request) {
        // Casts the body to FormBody, so use this only on requests that are still form posts after
        // the interceptor.
        FormBody body = (FormBody) request.body();
        Map<String, String> form = new java.util.HashMap<>();
        // A name repeated in the form keeps its last value.
        for (int i = 0; i < body.size(); i++) {
            form.put(body.name(i), body.value(i));
        }
        return form;
    }
}
