/*
 * Subclasses android.os.Build with no members, exposing its static build fields through this type.
 */
package unnamed;

import android.os.Build;

public class BuildInfo  extends Build{
	
}
