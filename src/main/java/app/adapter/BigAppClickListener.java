/*
 * Handles a tap on a big app row. It posts a click event named after the factory's page name
 * owner, then opens the app detail page with the app's id and package name. The holder's current
 * item is read at tap time, so one listener serves every item the holder shows.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.renrivo.bean.BigApp;

import app.analytics.PageLauncher;
import app.event.BigAppClickEvent;
import app.util.ViewUtils;

public final class BigAppClickListener implements View.OnClickListener {
   public final Context context;
   public final BigAppHolder holder;
   public final View view;

   @Override
   public final void onClick(View clickedView) {
      final BigApp bigApp = (BigApp)this.holder.itemData;
      if (bigApp != null) {
         ViewUtils.getEventBus(this.view).post(new BigAppClickEvent(this.holder.factory.pageNameOwner.getPageName()));
         PageLauncher.AppStoreLauncher launcher = new PageLauncher.AppStoreLauncher("app_detail");
         Integer appId = bigApp.getApp().getId();
         int id;
         // A missing id is sent as 0 and a missing package name as an empty string, so both keys
         // are still put when the values are absent.
         if (appId != null) {
            id = appId.intValue();
         } else {
            id = 0;
         }

         launcher.put("app_id", id);
         String packageName = bigApp.getApp().getPackageName();
         if (packageName == null) {
            packageName = "";
         }

         launcher.put("app_package_name", packageName);
         launcher.launch(this.context);
      }

   }

   public BigAppClickListener(View view, BigAppHolder holder, Context context) {
      this.view = view;
      this.holder = holder;
      this.context = context;
   }
}
