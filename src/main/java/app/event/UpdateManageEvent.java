package app.event;

/**
 * Click on the update manager entry of the manage page.
 */
public final class UpdateManageEvent extends ClickEvent {

    public UpdateManageEvent() {
        // The page URI is null, so the event is sent with no params.
        super("click_manage_update_enter", null);
    }
}
