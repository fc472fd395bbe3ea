/*
 * Pages through newly arrived apps of one type and puts date headers between them, so each list
 * holds both String headers and App items, hence the Object element type. loadRange fetches a
 * server range by offset and size, then transformResponse rebuilds the response with its list
 * passed through GroupByDate. The lastDate field lives on the data source rather than on each
 * page, so grouping carries over between consecutive pages: a page whose first app shares the
 * previous page's last date gets no repeated header.
 */
package app.paging;

import android.app.Application;

import com.renrivo.bean.App;
import com.renrivo.bean.ListResponse;

import app.badge.ServiceLocator;
import app.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Response;

public final class AppListPager extends PagedViewModel<Object> {

    public static final class AppListDataSource extends PagedViewModel.PagingCallback<Object> {

        public final Application application;
        public final String type;
        /**
         * Label of the most recent header added; only the constructor sets it to empty.
         */
        public String lastDate;

        public AppListDataSource(Application application, String type) {
            this.application = application;
            this.type= type;
            this.lastDate = "";
        }

        @Override
        public Response<ListResponse<Object>> loadRange(int start, int size) throws IOException {
            Response originResponse = ServiceLocator.INSTANCE.getApiService(application).getNewArrivalApps(type, start, size).execute();
            return transformResponse(originResponse, new GroupByDate());
        }

        // Puts a "MM-dd" date entry before each app whose date differs from the previous one
        private final class GroupByDate extends Lambda implements Function1 {

            @Override
            public Object invoke(Object value) {
                List oldDataList = (List) value;
                ArrayList list = new ArrayList<>();
                for (App app : (Iterable<App>) oldDataList) {
                    Long time = app.getCreateTime();
                    // Apps without a createTime are grouped under the literal "unknown" header.
                    // Example: apps dated A, A, B give [A, app1, app2, B, app3].
                    String date = time != null ? Utils.formatDate(new Date(time.longValue()), "MM-dd", Locale.getDefault()) : "unknown";
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(date, lastDate)) {
                        list.add(date);
                        lastDate = date;
                    }
                    list.add(app);
                }
                return list;
            }

            GroupByDate() {
                super(1);
            }
        }
    }

    public AppListPager(Application application, String type) {
        super(application, new AppListDataSource(application, type));
    }

}
