/*
 * Pages through search history stored in a local database. Each range comes from the DAO as a row
 * count and a slice of rows. The result is wrapped in a 200 Retrofit response, so the paging code
 * handles it like a network page.
 */
package app.paging

import android.app.Application
import com.renrivo.bean.ListData
import com.renrivo.bean.ListResponse
import app.util.ViewUtils
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Protocol
import okhttp3.Request
import retrofit2.Response

class HistoryPager(
  application: Application
) : PagedViewModel<Any>(
  application,
  HistoryLoader(application)
) {

  private class HistoryLoader(
    private val application: Application
  ) : PagingCallback<Any>() {

    /**
     * The DAO is resolved on the first load, not when the loader is created.
     */
    private val dao by lazy { ViewUtils.getDatabaseHolder(application).searchHistoryDao() }

    // Pages come from the local database and are wrapped in a synthetic successful HTTP response
    override fun loadRange(offset: Int, limit: Int): Response<ListResponse<Any>> {
      val total = dao.count()
      val list = dao.page(offset, limit).map { it as Any }
      // A full page means more rows may follow. At offset 20 and limit 20, 20 rows give next 40,
      // while 7 rows give -1.
      val next = if (list.size == limit) offset + limit else -1
      val response = ListResponse<Any>(
        0, "Ok", true,
        ListData(total, next, list)
      )
      // No request is sent to this URL here; the raw response only needs a request, code, protocol
      // and message for Response.success.
      val uri = "http://localhost/".toHttpUrl()
      val rawResponse = okhttp3.Response.Builder()
        .request(Request.Builder().url(uri).build())
        .code(200)
        .protocol(Protocol.HTTP_1_1)
        .message("OK")
        .build()

      return Response.success(response, rawResponse)
    }
  }
}
