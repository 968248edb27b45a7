/*
 * Yields a Bitmap on request, loaded with the given Context.
 */
package com.garralio.sbisms.Util;

import android.content.Context;
import android.graphics.Bitmap;

@SuppressWarnings("ALL")
public interface SmartImage
{
	public Bitmap getBitmap(Context context);
}
