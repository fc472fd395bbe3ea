/*
 * Records a click event named click_main_tab_game with a null page URI.
 */
package app.event;

public final class ClickMainTabGame extends ClickEvent {

    public ClickMainTabGame() {
        super("click_main_tab_game", null);
    }
}
