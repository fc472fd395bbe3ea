/*
 * Loads a single object through a ResponseSource when created and again on refresh or retry. The
 * data goes to result, and progress goes to state: loading first, then loaded, empty or an error.
 */
package app.paging

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renrivo.bean.ApiResponse
import com.renrivo.bean.ObjectResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response
import java.io.IOException

open class PageViewModel<Value>(
  application: Application,
  private val source: ResponseSource<Value>
) : AndroidViewModel(application) {

  val result = MutableLiveData<Value>()

  val state = MutableLiveData<LoadState>()

  init {
    request()
  }

  fun refresh() = request()

  fun retry() = request()

  private fun request() {
    val context = getApplication<Application>()
    // GlobalScope is not tied to the view model, so a request can still post after the view model
    // is cleared; postValue lets the background coroutine publish.
    GlobalScope.launch {
      state.postValue(LoadingState.INSTANCE)
      try {
        val response = source.fetch()
        // Data is published only when both the HTTP status and the body's own success flag hold. A
        // failing body on a 2xx response becomes an error built from the body, and a non-2xx
        // response an error built from the raw response.
        if (response.isSuccessful && response.body()?.isSuccess() == true) {
          val data = response.body()?.data
          if (data != null) {
            result.postValue(data)
            state.postValue(LoadedState.instance)
          } else {
            state.postValue(EmptyState.INSTANCE)
          }
        } else if (response.isSuccessful) {
          state.postValue(ErrorState.fromApiResponse(response.body() as ApiResponse))
        } else {
          state.postValue(ErrorState.fromResponse(response))
        }
      } catch (e: Exception) {
        e.printStackTrace()
        // Any exception from fetch, including IOException, becomes an error state.
        state.postValue(ErrorState.fromThrowable(context, e))
      }
    }
  }

  abstract class ResponseSource<Value> {

    @Throws(IOException::class)
    abstract fun fetch(): Response<ObjectResponse<Value>>
  }
}
