/*
 * Builds a LiveData of PagedLists over an offset-keyed list endpoint and publishes separate load
 * states for the first page and for later pages. A subclass supplies a PagingCallback that fetches
 * one range and may reshape each page; DataSourceFactory creates a fresh PageKeyedSource for every
 * generation, all sharing the same callback and status LiveData. Each source fetches on the IO
 * executor, turns the response into a LoadState, and hands the items and next offset to Paging.
 * invalidate() ends the current generation so Paging builds a new list from offset 0.
 */
package app.paging;

import android.app.Application;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.renrivo.bean.ListData;
import com.renrivo.bean.ListResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PagedViewModel<Value> extends AndroidViewModel {

	public static final class PageKeyedSource<Value> extends PageKeyedDataSource<Integer, Value> {

		public PageKeyedSource(DataSourceFactory<Value> factory) {
			this.factory = factory;
		}

		public final DataSourceFactory<Value> factory;

		/**
		 * The first page starts at offset 0; the page's nextStart is the key of the next one, and
		 * -1 ends the list.
		 */
		@Override
		public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, Value> callback) {
			// The requested size is the initial load size hint, 20 here.
			ListResponse<Value> page = load(factory.loadInitialStatus, 0, params.requestedLoadSize);
			if (page == null) {
				// A failed or empty first load still answers the callback; null keys tell Paging
				// there is nothing before or after.
				callback.onResult(Collections.<Value>emptyList(), null, null);
				return;
			}
			// A negative nextStart ends the list: nextStart 20 makes loadAfter ask for offset 20
			// next, while -1 gives a null key and no further request.
			Integer next = page.getNextStart() >= 0 ? page.getNextStart() : null;
			callback.onResult(factory.callback.transformList(page.getList()), null, next);
			if (next == null) {
				// A single page is also the last one, so the footer shows the end.
				factory.loadAfterStatus.postValue(EmptyState.INSTANCE);
			}
		}

		@Override
		public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, Value> callback) {
			ListResponse<Value> page = load(factory.loadAfterStatus, params.key, params.requestedLoadSize);
			// When the load fails or is empty nothing is delivered; observers learn the outcome
			// only through loadAfterStatus.
			if (page != null) {
				Integer next = page.getNextStart() >= 0 ? page.getNextStart() : null;
				callback.onResult(factory.callback.transformList(page.getList()), next);
				if (next == null) {
					factory.loadAfterStatus.postValue(EmptyState.INSTANCE);
				}
			}
		}

		/** Pages only go forward from offset 0. */
		@Override
		public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, Value> callback) {
		}

		/**
		 * Fetches one range and posts its state: loading, then loaded, empty or the error. Returns
		 * the page only when it holds items.
		 */
		private ListResponse<Value> load(MutableLiveData<LoadState> status, int start, int size) {
			// Posted rather than set because Paging runs this on the fetch executor thread.
			status.postValue(LoadingState.INSTANCE);
			try {
				Response<ListResponse<Value>> response = factory.callback.loadRange(start, size);
				ListResponse<Value> body = response.body();
				// Checked in order: an HTTP failure comes first, then an API-level failure in the
				// body, then a missing or empty list, which counts as empty rather than as an
				// error.
				if (!response.isSuccessful()) {
					status.postValue(ErrorState.fromResponse(response));
				} else if (body != null && !body.isSuccess()) {
					status.postValue(ErrorState.fromApiResponse(body));
				} else if (body == null || body.getList() == null || body.getList().isEmpty()) {
					status.postValue(EmptyState.INSTANCE);
				} else {
					status.postValue(LoadedState.instance);
					return body;
				}
			} catch (Exception e) {
				// Catches network IOExceptions and also the RuntimeException transformResponse
				// throws when a response has neither body nor error body.
				status.postValue(ErrorState.fromThrowable(factory.application, e));
			}
			return null;
		}
	}

	public static final class DataSourceFactory<Value> extends DataSource.Factory<Integer, Value> {

		@Override
		public DataSource<Integer, Value> create() {
			// Paging calls this again after each invalidation; every new source reuses this
			// factory's status LiveData and callback, so observers keep watching the same objects.
			return new PageKeyedSource<>(this);
		}

		public final Application getApplication() {
			return application;
		}

		public DataSourceFactory(Application application, MutableLiveData<LoadState> loadInitialStatus, MutableLiveData<LoadState> loadAfterStatus, PagingCallback<Value> callback) {
			this.application = application;
			this.loadInitialStatus = loadInitialStatus;
			this.loadAfterStatus = loadAfterStatus;
			this.callback = callback;
		}

		public final Application application;
		public final MutableLiveData<LoadState> loadInitialStatus;
		public final MutableLiveData<LoadState> loadAfterStatus;
		public final PagingCallback<Value> callback;

	}

	/**
	 * Status of each generation's first page; only loadInitial writes it.
	 */
	public final MutableLiveData<LoadState> initialLoadStatus;
	/**
	 * Status of later pages; loadInitial also posts Empty here when the first page is already the
	 * last.
	 */
	public final MutableLiveData<LoadState> afterLoadStatus;
	public final LiveData<PagedList<Value>> pagedList;

	public abstract static class PagingCallback<Value> {

		/**
		 * Called on the fetch thread; start is an item offset, not a page number, and size is the
		 * requested item count.
		 */
		public abstract Response<ListResponse<Value>> loadRange(int start, int size) throws IOException;

		public final <InValue, OutValue> Response<ListResponse<OutValue>> transformResponse(Response<ListResponse<InValue>> originResponse, Function1<? super List<? extends InValue>, ? extends List<? extends OutValue>> listTransformer) {
			ResponseBody errorBody = originResponse.errorBody();
			Response<ListResponse<OutValue>> result;
			ListResponse origin = originResponse.body();
			// A body with no error body is rebuilt field by field with only the list mapped; a
			// null list stays null.
			if (origin != null && errorBody == null) {
				List transformList;
				List oldList = origin.getList();
				if (oldList != null) {
					transformList = (List) ((Function1) listTransformer).invoke(oldList);
				} else {
					transformList = null;
				}
				ListResponse<OutValue> newBody = new ListResponse<>(origin.getCode(), origin.getMessage(), origin.isSuccess(), new ListData<>(origin.getTotal(), origin.getNextStart(), transformList));
				result = Response.success(newBody, originResponse.raw());
			} else {
				if (errorBody == null) {
					throw new RuntimeException("Unable to process");
				}
				// The error body keeps the original raw response, so load still sees the result as
				// unsuccessful.
				result = Response.error(errorBody, originResponse.raw());
			}

			return result;
		}

		/** Hook for reshaping each loaded page; returns the list unchanged by default.
		 */
		public List<Value> transformList(List<? extends Value> dataList) {
			return (List<Value>) dataList;
		}

	}

	public final MutableLiveData<LoadState> getInitialLoadStatus() {
		return initialLoadStatus;
	}

	public final MutableLiveData<LoadState> getAfterLoadStatus() {
		return afterLoadStatus;
	}

	/** Invalidate the data
	 */
	public final void invalidate() {
		// The current list holds the DataSource that produced it; invalidating that source makes
		// LivePagedListBuilder create a new one and emit a fresh list. Before the first list
		// arrives there is nothing to invalidate.
		PagedList<Value> currentList = pagedList.getValue();
		if (currentList != null) {
			DataSource dataSource = currentList.getDataSource();
			if (dataSource != null) {
				dataSource.invalidate();
			}
		}
	}

	public final LiveData<PagedList<Value>> getPagedList() {
		return pagedList;
	}

	public PagedViewModel(Application application, PagingCallback<Value> callback) {
		super(application);
		this.initialLoadStatus = new MutableLiveData<>();
		this.afterLoadStatus = new MutableLiveData<>();
		DataSourceFactory dataSourceFactory = new DataSourceFactory(application, this.initialLoadStatus, this.afterLoadStatus, callback);
		// Page size, prefetch distance and initial load all use 20 items, so the next range is
		// requested once the user comes within 20 items of the end; with placeholders off and
		// maxSize unbounded, loaded pages stay in memory.
		int pageSize = 20;
		final int prefetchDistance = pageSize;
		final boolean enablePlaceholders = false;
		final int initialLoadSize = pageSize;
		if (prefetchDistance != 0) {
			PagedList.Config config = new PagedList.Config.Builder()
				.setPageSize(pageSize) // pageSize
				.setPrefetchDistance(prefetchDistance) // prefetchDistance
				.setEnablePlaceholders(enablePlaceholders)
				.setInitialLoadSizeHint(initialLoadSize).setMaxSize(Integer.MAX_VALUE).build();

			// Loads, and so every PagingCallback call, run on the shared IO thread pool.
			Executor fetchExecutor = ArchTaskExecutor.getIOThreadExecutor();
			Executor notifyExecutor = ArchTaskExecutor.getMainThreadExecutor();
			LivePagedListBuilder livePagedListBuilder = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(fetchExecutor);
			LiveData livePagedList = livePagedListBuilder.build();
			this.pagedList = livePagedList;
		} else {
			throw new IllegalArgumentException(
				"Placeholders and prefetch are the only ways"
					+ " to trigger loading of more data in the PagedList, so either placeholders must be"
					+ " enabled, or prefetch distance must be > 0.");
		}
	}
}
