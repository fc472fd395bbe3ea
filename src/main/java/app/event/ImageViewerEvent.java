package app.event;

/**
 * Click on a screenshot of the app detail page, which opens the image viewer.
 */
public final class ImageViewerEvent extends ClickEvent {

    public ImageViewerEvent() {
        // The page URI is null, so the event is sent with no params.
        super("click_app_detail_screenshot", null);
    }
}
