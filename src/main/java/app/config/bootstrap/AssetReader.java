/*
 * Checks for and reads bundled assets through the Context's AssetManager. readAsset calls
 * assetExists first, so a missing name gives an empty string without opening a stream. Both
 * methods print and swallow IOException and return false or "".
 */
package app.config.bootstrap;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.registry.cache.base.singleton.Singleton;
import app.text.decode.ByteDecoder;
import app.text.decode.StringDecoder;

public class AssetReader extends Singleton {

		public static boolean assetExists(String assName, Context context)
		{
			if (TextUtils.isEmpty(assName))
			{
				return false;
			}

			AssetManager am = context.getAssets();
			try
			{	
				String first = "";
				// Splits the name at the last occurrence of a decoded string. The part before it
				// is the folder to list, and the part after it is compared with each entry. When
				// there is no occurrence, or it is at index 0, the root folder "" is listed and
				// the whole name is compared.
				int i = assName.lastIndexOf(ByteDecoder.decode(new byte[]{}, 88));
				while (i > 0)
				{
					first = assName.substring(0, assName.lastIndexOf(StringDecoder.decode(new byte[]{}, 181)));
					assName = assName.substring(assName.lastIndexOf(ByteDecoder.decode(new byte[]{}, 98)) + 1, assName.length());
					break;
				}

				String[] arr = am.list(first);
				if (arr != null)
				{
					for (String str : arr)
					{
						if (str.equals(assName))
						{
							return true;
						}
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return false;
		}

		public static String readAsset(String assName, Context context)
		{
			if (assetExists(assName, context))
			{		
				try
				{							
					AssetManager am = context.getAssets();
					InputStream is = am.open(assName);				
					byte[] buff = new byte[is.available()];				
					is.read(buff);
					is.close();	
					
					// From KitKat on, the UTF_8 constant is used; earlier versions look the
					// charset up by a decoded name.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						return new String(buff, StandardCharsets.UTF_8);
					}
					else {
						return new String(buff, Charset.forName(ByteDecoder.decode(new byte[]{}, 166)));
					}

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			// Reached when the asset is not listed or reading it threw.
			return "";
		}
}
