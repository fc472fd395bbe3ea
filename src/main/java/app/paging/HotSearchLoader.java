/*
 * A paged view model whose data source calls the API service's getSearchHotWords.
 */
package app.paging;

import android.app.Application;

import com.renrivo.bean.ObjectResponse;
import com.renrivo.bean.SearchHot;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Response;

import app.badge.ServiceLocator;

public final class HotSearchLoader extends PageViewModel<SearchHot> {

    public HotSearchLoader(final Application application) {
        // The fetcher is bound to the same application, which it passes to the service locator.
        super(application, new HotSearchFetcher(application));
    }

    public static final class HotSearchFetcher extends PageViewModel.ResponseSource<SearchHot> {

        public final Application application;

        public HotSearchFetcher(final Application application) {
            // A null application throws NullPointerException.
            if (application != null) {
                this.application = application;
                return;
            }
            throw null;
        }

        @Override
        public Response<ObjectResponse<SearchHot>> fetch() throws IOException {
            Response<ObjectResponse<SearchHot>> response = ServiceLocator.INSTANCE.getApiService(this.application).getSearchHotWords().execute();
            Intrinsics.checkExpressionValueIsNotNull(response, "application.apiService.getSearchHot().execute()");
            return response;
        }
    }
}
