/*
 * Pages through search results for one search word. The loader fetches each offset and limit range
 * from the API service and maps the App list to a List of Any through a shared mapper.
 */
package app.paging

import android.app.Application
import com.renrivo.bean.App
import com.renrivo.bean.ListResponse
import app.badge.ServiceLocator
import retrofit2.Response
import java.io.IOException

class SearchPager(
  application: Application,
  searchWord: String
) : PagedViewModel<Any>(
  application,
  SearchLoader(application, searchWord)
) {

  class SearchLoader(
    private val application: Application,
    private val searchWord: String
  ) : PagingCallback<Any>() {
    /**
     * execute() blocks the calling thread, so network failures reach the caller as IOException.
     */
    @Throws(IOException::class)
    override fun loadRange(offset: Int, limit: Int): Response<ListResponse<Any>> =
      transformResponse(
        ServiceLocator.INSTANCE.getApiService(application).searchApps(searchWord, offset, limit).execute(),
        SearchResultMapper.instance
      )

    /**
     * A single shared instance exists because the constructor is private.
     */
    class SearchResultMapper private constructor() : (List<App>) -> List<Any> {
      override fun invoke(source: List<App>): List<Any> = source.map { it as Any }

      companion object {
        val instance = SearchResultMapper()
      }
    }
  }
}
