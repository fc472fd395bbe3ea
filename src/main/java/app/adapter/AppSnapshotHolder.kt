package app.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.ext.get
import com.renrivo.R
import com.renrivo.widget.MyImageView

/**
 * The app snapshot item
 */
class AppSnapshotHolder(parent: ViewGroup) :
    k.a.a.b<String>(R.layout.item_app_snapshot, parent) {

    private val image: MyImageView by get(R.id.appSnapshotItem_image)

    override fun a(context: Context) {
        //set image type
        image.setImageType(3006)

        //set listener
        image.setDisplayListener(object :
            k.a.i.p.h_2 {
            override fun a(drawable: Drawable, from: k.a.i.p.v, attrs: k.a.i.j.i_2) {
                //set image width
                image.updateLayoutParams<ViewGroup.LayoutParams> {
                    // The height stays fixed and the width follows the attrs.a to attrs.b ratio,
                    // computed in float to avoid integer truncation. For example, 1080 / 1920 *
                    // 400 = 225.
                    width = (attrs.a.toFloat() / attrs.b * height).toInt()
                }
            }

            override fun a() {

            }

            override fun a(cause: k.a.i.p.p) {

            }

            override fun a(cause: k.a.i.p.d) {
            }
        })
    }

    override fun b(position: Int, data: Any?) {
        (data as String?).let { image.a(it ?: "") }
    }

    class Factory : k.a.a.c<String>() {
        override fun a(data: Any?) = data is String

        override fun a(parent: ViewGroup): k.a.a.b<String> {
            return AppSnapshotHolder(parent)
        }
    }
}
