/*
 * Subclasses the AndroidX FileProvider without adding or overriding any behavior.
 */
package landaZo.core;

import androidx.core.content.FileProvider;

public final class OWFileProvider extends FileProvider
{
}
