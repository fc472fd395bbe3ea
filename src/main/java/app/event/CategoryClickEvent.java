package app.event;

/**
 * Click on a category, with its id and name.
 */
public final class CategoryClickEvent extends ClickEvent {

    public CategoryClickEvent(String pageUri, int categoryId, String categoryName) {
        super("click_category", pageUri);
        // These params follow page_uri. The id is sent as decimal text.
        addParam("category_id", String.valueOf(categoryId));
        addParam("category_name", categoryName);
    }
}
