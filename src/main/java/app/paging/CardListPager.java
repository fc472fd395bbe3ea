/*
 * Pages through the cards of one page type and flattens version cards before display. loadRange
 * returns the server range as is, and transformList, which PagedViewModel applies to each loaded
 * page, replaces every AppVerCard with a TitleCard followed by one AppCard per app it holds, while
 * other cards pass through in order.
 */
package app.paging;

import android.app.Application;

import com.renrivo.bean.App;
import com.renrivo.bean.AppCard;
import com.renrivo.bean.AppVerCard;
import com.renrivo.bean.Card;
import com.renrivo.bean.ListResponse;
import com.renrivo.bean.TitleCard;

import app.badge.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public final class CardListPager extends PagedViewModel<Card> {

    public static final class CardListDataSource extends PagedViewModel.PagingCallback<Card> {
        public final Application application;
        public final String pageType;

        public CardListDataSource(Application application, String pageType) {
            this.application = application;
            this.pageType = pageType;
        }

        @Override
        public Response<ListResponse<Card>> loadRange(int start, int size) throws IOException {
            Response<ListResponse<Card>> response = ServiceLocator.INSTANCE.getApiService(application).getPageCards(pageType, start, size).execute();
            return response;
        }

        @Override
        public List<Card> transformList(List<? extends Card> dataList) {
            // Example: [A, version card with 2 apps, B] becomes [A, title, app card, app card, B],
            // so a page can hold more items than requested while the next offset still comes from
            // the server.
            ArrayList<Card> result = new ArrayList<>();
            for (Card card : dataList) {
                if (card instanceof AppVerCard) {
                    result.add(new TitleCard(card));
                    Iterable list = ((AppVerCard) card).getData();
                    // A version card with no app list still contributes its title.
                    if (list != null) {
                        for (Object o : list) {
                            result.add(new AppCard(null,null, (App) o));
                        }
                    }
                } else {
                    result.add(card);
                }
            }
            return result;
        }
    }

    public CardListPager(Application application, String pageType) {
        super(application, new CardListDataSource(application, pageType));
    }

}
