/*
 * Looks up a dimension resource by decoded name, type and package at runtime and returns its pixel
 * size.
 */
package app.config.bootstrap;

import android.content.Context;

import app.support.text.codec.strings.AltStringDecoder;
import app.support.text.codec.strings.StringDecoder;

/**
 * 
 * @description 像素获取类
 * 
 */
public class DimenLoader {
	/**
	 * 获取像素值
	 * @param context 上下文
	 * @return 像素值，未找到资源时为 0
	 */
	public static int getPixelDimen(Context context) {
		int id = context.getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 76),
				AltStringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 212));
		// getIdentifier returns 0 when no such resource exists, which leads to returning 0.
		if (id > 0) {
			return context.getResources().getDimensionPixelSize(id);
		}
		return 0;
	}
}
