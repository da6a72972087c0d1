// Stand-in for the banner ad service, which is not rebuilt: a placeholder banner.
package ads

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

object Banner {
    fun show(container: ViewGroup) = container.addView(TextView(container.context).apply {
        text = "广告"
        setBackgroundColor(Color.LTGRAY)
    })
}
