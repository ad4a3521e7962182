/*
 * Holds display settings and content for one page or ad view, and implements Parcelable so it can
 * cross component boundaries, for example inside intent extras. The field initializers apply only
 * when the no-argument constructor is used, because the Parcel constructor overwrites every field.
 * writeToParcel and the Parcel constructor must use the same field order and types. If they
 * differ, values land in the wrong fields or reading fails.
 */
package app.core.share.data.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.res.text.codec.decoder.TextDecoder;

public class PageInfo implements Parcelable {
	public String bannerViews = TextDecoder.decode(new byte[]{}, 208);
	public int loadAd = 0;
	public int adSlots = 1;
	public int requestCount = 0;
	public int displayCount = 1;
	public int startPulseAnimation = 1;
	public String application = TextDecoder.decode(new byte[]{}, 29);
	public String bindAd = "";
	public String ctaLabel = "";
	public String applyTextLayout = null;
	public Bitmap ctaButton = null;
	public String descView = null;
	public int mediaView = 1;
	public String titleView;

	public PageInfo() {}

	public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
		@Override
		public PageInfo createFromParcel(Parcel in) {
			return new PageInfo(in);
		}

		@Override
		public PageInfo[] newArray(int size) {
			return new PageInfo[size];
		}
	};

	public PageInfo(Parcel in) {
		bannerViews = in.readString();
		application = in.readString();
		loadAd = in.readInt();
		adSlots = in.readInt();
		requestCount = in.readInt();
		// This order matches writeToParcel, where startPulseAnimation is written before
		// displayCount. That is the reverse of their declaration order.
		startPulseAnimation = in.readInt();
		displayCount = in.readInt();
		bindAd = in.readString();
		ctaLabel = in.readString();
		applyTextLayout = in.readString();
		titleView = in.readString();
		descView = in.readString();
		// The bitmap may be null, because writeParcelable records a null marker and readParcelable
		// returns null for it.
		ctaButton =in.readParcelable(Bitmap.class.getClassLoader());
		mediaView =in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bannerViews);
		dest.writeString(application);
		dest.writeInt(loadAd);
		dest.writeInt(adSlots);
		dest.writeInt(requestCount);
		dest.writeInt(startPulseAnimation);
		dest.writeInt(displayCount);
		dest.writeString(bindAd);
		dest.writeString(ctaLabel);
		dest.writeString(applyTextLayout);
		dest.writeString(titleView);
		dest.writeString(descView);
		dest.writeParcelable(ctaButton, 0);
		dest.writeInt(mediaView);
	}
}
