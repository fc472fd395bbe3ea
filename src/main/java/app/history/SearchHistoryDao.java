package app.history;

import com.renrivo.db.SearchHistory;

import java.util.List;

/**
 * DAO of the SEARCH_HISTORY table; SearchHistoryDao_Impl is the implementation in this package.
 */
public interface SearchHistoryDao extends EntityDao {

    void insert(SearchHistory history);

    int count();

    /**
     * Offset is the number of rows skipped, and limit caps the page size.
     */
    List<SearchHistory> page(int offset, int limit);

    void delete(SearchHistory history);

    void clear();
}
