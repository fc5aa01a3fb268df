package com.android.login;

import android.content.Context;

/**
 * Looks resources up by name in the context's package, so the SDK needs no R class of its own.
 */
public class ResourceUtil {
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
