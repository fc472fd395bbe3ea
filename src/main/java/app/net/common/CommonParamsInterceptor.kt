/*
 * An OkHttp interceptor that rebuilds each POST body as a form holding the original form fields
 * plus common ones: apiVer, clientTime, clientVersionCode, a guid from ServiceLocator, a language
 * name from the app locale and refreshCache. Other methods pass through untouched. Only FormBody
 * fields are copied, so a POST with another body type is sent with just the common fields.
 */
package app.net.common

import android.app.Application
import android.os.Build
import app.badge.ServiceLocator
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class CommonParamsInterceptor(private val application: Application) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val httpMethod = chain.request().method
        if (httpMethod == "POST") {

            val originalRequestBody = chain.request().body

            val newFormBodyBuilder = FormBody.Builder()

            if (originalRequestBody is FormBody) {
                for (i in 0 until originalRequestBody.size) {
                    // Copying the already-encoded names and values avoids encoding them twice; any
                    // existing field sharing a common name is kept, so both are sent.
                    newFormBodyBuilder.addEncoded(
                        originalRequestBody.encodedName(i),
                        originalRequestBody.encodedValue(i)
                    )
                }
            }

            // 接口版本号
            newFormBodyBuilder.addEncoded("apiVer", 1.toString())
            // 此时的时间戳
            newFormBodyBuilder.addEncoded("clientTime", System.currentTimeMillis().toString())
            // 当前版本号
            newFormBodyBuilder.addEncoded("clientVersionCode", 21.toString())
            newFormBodyBuilder.addEncoded("guid", ServiceLocator.INSTANCE.getUuid(application.applicationContext as Application))
            // API 24 and later take the first entry of the locale list, falling back to
            // Locale.CHINA when it is empty.
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = application.resources.configuration.locales
                if (localeList.isEmpty) {
                    Locale.CHINA
                } else {
                    localeList[0]
                }
            } else {
                application.resources.configuration.locale
            }

            // Any zh locale outside CN maps to traditional, for example zh-TW or zh with no
            // country, while fr-FR gives english.
            val language = if (locale.language == "zh") {
                if (locale.country == "CN") {
                    "chinese"
                } else {
                    "traditional"
                }
            } else {
                "english"
            }
            newFormBodyBuilder.addEncoded("language", language)

            newFormBodyBuilder.addEncoded("refreshCache", false.toString())

            val request = chain.request().newBuilder()
                .method(httpMethod, newFormBodyBuilder.build())
                .build()

            return chain.proceed(request)
        } else {
            return chain.proceed(chain.request())
        }
    }
}
