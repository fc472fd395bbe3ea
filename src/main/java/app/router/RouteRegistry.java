/*
 * Fills PageRouter's table with sixteen names, each meant to be matched against a URI's host, such
 * as a URI whose host is settings. The keys are lowercase, and PageRouter lowercases its lookup
 * key, so the case used in an incoming URI does not matter.
 */
package app.router;

import app.detail.AppDetailFragment;
import app.detail.CardListFragment;
import app.detail.CategoryAppListFragment;
import app.detail.DownloadErrorHelpFragment;
import app.detail.DownloadManageFragment;
import app.detail.GameFragment;
import app.detail.ImageViewerFragment;
import app.detail.InstallErrorHelpFragment;
import app.detail.ManageFragment;
import app.detail.NewArrivalAppListFragment;
import app.detail.RecommendFragment;
import app.detail.SearchFragment;
import app.detail.SettingsFragment;
import app.detail.SoftwareFragment;
import app.detail.UninstallManageFragment;
import app.detail.UpdateManageFragment;

import app.router.registrar.RouteRegistrar;

import java.util.Map;

/**
 * Maps route names to fragment classes for PageRouter.
 */
public class RouteRegistry implements RouteRegistrar{
    /**
     * Writes into the caller's map, so a name that is already present has its class replaced and
     * the last registration for a key wins. The toLowerCase calls keep every key lowercase even if
     * a name is later written with capitals, which keeps it reachable by PageRouter's lowercase
     * lookup.
     */
    public void registerRoutes(Map<String, Class<?>> routes) {
        routes.put("install_error_help".toLowerCase(), InstallErrorHelpFragment.class);
        routes.put("download_error_help".toLowerCase(), DownloadErrorHelpFragment.class);
        routes.put("app_detail".toLowerCase(), AppDetailFragment.class);
        routes.put("update_manage".toLowerCase(), UpdateManageFragment.class);
        routes.put("recommend".toLowerCase(), RecommendFragment.class);
        routes.put("software".toLowerCase(), SoftwareFragment.class);
        routes.put("game".toLowerCase(), GameFragment.class);
        routes.put("image_viewer".toLowerCase(), ImageViewerFragment.class);
        routes.put("settings".toLowerCase(), SettingsFragment.class);
        routes.put("search".toLowerCase(), SearchFragment.class);
        routes.put("uninstall_manage".toLowerCase(), UninstallManageFragment.class);
        routes.put("new_arrival_app_list".toLowerCase(), NewArrivalAppListFragment.class);
        routes.put("card_list".toLowerCase(), CardListFragment.class);
        routes.put("manage".toLowerCase(), ManageFragment.class);
        routes.put("download_manage".toLowerCase(), DownloadManageFragment.class);
        routes.put("category_app_list".toLowerCase(), CategoryAppListFragment.class);
    }
}
