/*
 * Supplies the AppDownloadDao from the context's database holder as a no-argument Kotlin function,
 * so DownloadStore can hand it to LazyKt.lazy and look the DAO up only on first use.
 */
package app.download2;

import android.content.Context;

import app.history.AppDownloadDao;
import app.util.ViewUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DaoProvider extends Lambda<AppDownloadDao> implements Function0<AppDownloadDao> {
   public final Context context;

   public DaoProvider(Context context) {
      // The 0 is the lambda's arity, matching Function0.
      super(0);
      this.context = context;
   }

   @Override
   public final AppDownloadDao invoke() {
      return ViewUtils.getDatabaseHolder(this.context).getAppDownloadDao();
   }


}
