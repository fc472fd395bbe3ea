/*
 * Supplies the single-object load behind an app detail screen. The data source asks the API
 * service for one app's detail by id and package name, and hands the raw response to
 * PageViewModel, which this class extends with that source.
 */
package app.paging;

import android.app.Application;

import com.renrivo.bean.AppDetail;
import com.renrivo.bean.ObjectResponse;

import app.badge.ServiceLocator;

import java.io.IOException;

import retrofit2.Response;

public final class AppDetailPager extends PageViewModel<AppDetail> {

    public static final class AppDetailDataSource extends PageViewModel.ResponseSource<AppDetail> {
        public final Application application;
        public final Integer appId;
        public final String packageName;

        public AppDetailDataSource(Application application, Integer id, String packageName) {
            this.application = application;
            this.appId = id;
            this.packageName = packageName;
        }

        @Override
        public Response<ObjectResponse<AppDetail>> fetch() throws IOException {
            // Blocks the calling thread until the response arrives; network failures propagate as
            // IOException, while HTTP errors come back inside the Response.
            Response<ObjectResponse<AppDetail>> response = ServiceLocator.INSTANCE.getApiService(application).getAppDetail(appId, packageName).execute();
            return response;
        }
    }

    public AppDetailPager(Application application, Integer id, String packageName) {
        // The source is built once from the constructor arguments and its fields are final, so
        // this view model stays bound to one app.
        super(application, new AppDetailDataSource(application, id, packageName));
    }

}
