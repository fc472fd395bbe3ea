/*
 * Pages through the apps of one category. For each offset and limit, the loader calls the API
 * service and passes the response to transformResponse, with a shared mapper that turns the App
 * list into a List of Any.
 */
package app.paging

import android.app.Application
import com.renrivo.bean.App
import com.renrivo.bean.ListResponse
import app.badge.ServiceLocator
import retrofit2.Response
import java.io.IOException

class CategoryPager(
  application: Application,
  categoryId: Int
) : PagedViewModel<Any>(
  application,
  CategoryLoader(application, categoryId)
) {

  class CategoryLoader(
    private val application: Application,
    private val categoryId: Int
  ) : PagingCallback<Any>() {
    /**
     * execute() runs the call on the calling thread, so network failures reach the caller as
     * IOException.
     */
    @Throws(IOException::class)
    override fun loadRange(offset: Int, limit: Int): Response<ListResponse<Any>> =
      transformResponse(
        ServiceLocator.INSTANCE.getApiService(application).getCategoryApps(categoryId, offset, limit).execute(),
        AppListMapper.instance
      )

    /**
     * A single shared instance exists because the constructor is private.
     */
    class AppListMapper private constructor() : (List<App>) -> List<Any> {

      override fun invoke(source: List<App>): List<Any> = source.map { it as Any }

      companion object {
        val instance = AppListMapper()
      }
    }
  }
}
