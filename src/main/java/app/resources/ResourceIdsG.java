/*
 * Holds two int resource identifiers, fixed once when the class initializes.
 */
package app.resources;

// Numeric resource identifiers.
public final class ResourceIdsG {

	public static final int resLowera;
	public static final int resLowerb;

	static {
		resLowera	= 2131951968;
		resLowerb	= 2131952239;
	}

}
