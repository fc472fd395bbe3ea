package app.event;

/**
 * Click on the uninstall manager entry of the manage page.
 */
public final class UninstallManageEvent extends ClickEvent {

    public UninstallManageEvent() {
        // The page URI is null, so the event is sent with no params.
        super("click_manage_uninstall_enter", null);
    }
}
