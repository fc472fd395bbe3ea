package app.paging;

import androidx.lifecycle.Observer;
import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Feeds each new paged list to the adapter's differ and updates the items through it.
 */
public final class PagedListObserver<T> implements Observer {

    public final k.a.a.s.a_2 adapter;

    public PagedListObserver(k.a.a.s.a_2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(Object value) {
        final PagedList newList = (PagedList) value;
        final k.a.a.s.a_2 pagedAdapter = this.adapter;
        pagedAdapter.c.a(newList);
        // Submits the new list to the adapter's AsyncPagedListDiffer
        AsyncPagedListDiffer differ = pagedAdapter.e;
        if (newList != null) {
            // A differ keeps to one kind of list, contiguous or not; the first list fixes the
            // kind.
            if (differ.f == null && differ.g_4 == null) {
                // first list: record its contiguity
                differ.e = newList.f();
            } else {
                if (newList.f() != differ.e) {
                    throw new IllegalArgumentException(
                        "AsyncPagedListDiffer cannot handle both contiguous and non-contiguous lists.");
                }
            }
        }
        // Each submission bumps the generation, so a background diff that finishes after a newer
        // submission can be told apart as stale.
        int runGeneration = ++differ.h;
        PagedList previous = ( differ.g_4 != null ? differ.g_4 : differ.f);
        // Submitting the list already shown does nothing.
        if (newList == differ.f) {
            return;
        } else {
            // A null list clears every row and detaches the old list's callback.
            if (newList == null) {
                int countRemoved = differ.a();
                if (differ.f != null) {
                    differ.f.a(differ.i);
                    differ.f = null;
                } else if (differ.g_4 != null) {
                    differ.g_4 = null;
                }

                differ.a.a(0, countRemoved);
                differ.a(previous, null, null);
                return;
            } else {
                if (differ.f == null && differ.g_4 == null) {
                    differ.f = newList;
                    newList.a((List) null, differ.i);
                    // no previous list, so no diff
                    differ.a.b(0, newList.size());
                    differ.a(null, newList, null);
                    return;
                } else {
                    // snapshot the current list, then diff it against a snapshot of the new one
                    if (differ.f != null) {
                        differ.f.a(differ.i);
                        differ.g_4 = (PagedList) differ.f.k();
                        differ.f = null;
                    }
                    final PagedList oldSnapshot = differ.g_4;
                    // Only the snapshot may be set at this point; anything else would be an
                    // inconsistent state.
                    if (oldSnapshot == null || differ.f != null) {
                        throw new IllegalStateException("must be in snapshot state to diff");
                    }
                    final PagedList newSnapshot = (PagedList) newList.k();
                    Executor executor = differ.b.a;
                    // The diff runs on the differ's background executor, keeping the main thread
                    // free.
                    executor.execute(new g.p.b(differ, oldSnapshot, newSnapshot, runGeneration, newList, null));
                    return;
                }
            }
        }
    }
}
