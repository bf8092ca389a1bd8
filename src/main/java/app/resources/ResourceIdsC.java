/*
 * Holds four int resource identifiers, fixed once when the class initializes.
 */
package app.resources;

// Numeric resource identifiers.
public final class ResourceIdsC {

	public static final int resLowera;
	public static final int resLowerb;
	public static final int resLowerc;
	public static final int resLowerd;

	static {
		// Set in a static block, these are not compile-time constants, so callers read them at run
		// time.
		resLowera	= 2131230959;
		resLowerb	= 2131230972;
		resLowerc	= 2131231068;
		resLowerd	= 2131231069;
	}

}
