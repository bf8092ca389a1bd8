// What the start examples print of the screen they start: its texts and a PNG screenshot.
package examples

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File

/** The texts a screen shows, visible views only, in layout order, blank ones left out. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Prints what [root] shows under [title] and writes its screenshot to [png]. */
fun printScreen(root: View, title: String, png: String) {
    println("$title shows:")
    texts(root).forEach { println("  $it") }
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val file = File(png)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("screenshot: ${file.absolutePath}")
}
