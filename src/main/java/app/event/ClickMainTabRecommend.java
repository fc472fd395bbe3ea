/*
 * Records a click event named click_main_tab_recommend with a null page URI.
 */
package app.event;

public final class ClickMainTabRecommend extends ClickEvent {

    public ClickMainTabRecommend() {
        super("click_main_tab_recommend", null);
    }
}
