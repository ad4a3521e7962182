package app.ads.nativead.view;

import app.ads.nativead.data.AdItem;

public interface AdCloseListener {
    public void setOnCloseListener(OnCloseListener onCloseListener) ;
    public void setAdInfo(AdItem adInfo);
    public void close();
    public void onClick();

}
