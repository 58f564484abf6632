/*
 * Sets DecodeFormat.PREFER_ARGB_8888 on the GlideBuilder it receives, through the builder's field.
 */
package com.mivorio.dev691939.app774042;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder builder) {
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
