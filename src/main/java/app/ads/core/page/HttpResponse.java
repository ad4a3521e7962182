/*
 * Routes page events to handlers kept in three public maps: Callback objects found by page id
 * first and then by page tag, and Listener objects found by page tag or by a plain id string. Each
 * dispatch method looks up one handler for the page, calls one interface method on it, and does
 * nothing when no handler matches. Only addPage removes an entry, and it removes just the id
 * mapping, after onDetach has run. Callers fill the maps directly, and getDefault returns the
 * shared instance.
 */
package app.ads.core.page;

import android.text.TextUtils;

import java.util.HashMap;

import app.ads.base.util.log.Logger2;
import app.registry.cache.base.singleton.Singleton;
import app.ad.video.BaseAdView;
import app.common.util.text.decode.AltStringDecoder;
import app.common.util.text.decode.StringDecoder;

public class HttpResponse extends Singleton{

    // 페이지 ID에 따라 콜백을 전달한다.
    public final HashMap<String, Listener> listeners = new HashMap<>();

    public final HashMap<String, Callback> callbacksByTag = new HashMap<>();
    /**
     * Entries here take precedence over callbacksByTag in findCallback.
     */
    public final HashMap<Integer, Callback> callbacksById = new HashMap<>();

    public static HttpResponse getDefault(){
        return (HttpResponse) Singleton.getInstance(HttpResponse.class);
    }

    // 페이지 태그에 등록된 리스너에 이벤트를 전달한다.
    public void dispatchToListener(final AdCallback2 page, final AdCallback event){
        final Listener listener = findListener(page);
        if(listener != null){
            listener.onReceived(page, event);
        }
    }

    /**
     * Forwards to onRequested and leaves the listeners map unchanged.
     */
    public void detachListener(final AdCallback2 page){
        final Listener listener = findListener(page);
        if(listener != null){
            listener.onRequested(page);
        }
    }

    /**
     * Calls onRemove but keeps the callback registered in both maps.
     */
    public void handlePage(final AdCallback2 page){
        final Callback callback = findCallback(page);
        if(callback != null){
            callback.onRemove(page);
        }
    }

    // 페이지의 콜백에 이벤트를 전달한다.
    public void dispatchEvent(final AdCallback2 page, final AdCallback event){
        final Callback callback = findCallback(page);
        if(callback != null){
            callback.onAttach(page, event);
        }
    }

    public void onPageLoad(final AdCallback2 page){
        final Callback callback = findCallback(page);
        if(callback != null){
            callback.onLoad(page);
        }
    }

    // 페이지의 콜백에 분리를 알리고 아이디 등록을 해제한다.
    public void addPage(final AdCallback2 page){

        // Logs the number of tag-keyed callbacks before the lookup runs.
        Logger2.log(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 58) + callbacksByTag.size());

        final Callback callback = findCallback(page);
        if(callback != null){
            Logger2.log(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 175));
            // onDetach runs before the id mapping is dropped. The tag mapping survives, so
            // findCallback can later return the same callback through the page tag.
            callback.onDetach(page);
            unregisterCallback(page);
        }
    }

    public void dispatchClear(final String pageId){
        // Uses the given string as the key directly, whereas findListener keys by the page tag.
        final Listener listener = listeners.get(pageId);
        if(listener != null){
            listener.onFinished();
        }
    }

    public void registerPage(final AdCallback2 page){
        final Callback callback = findCallback(page);
        // This log line is written whether or not a callback is found.
        Logger2.log(StringDecoder.decode(new byte[]{}, 217), AltStringDecoder.decode(new byte[]{}, 18));
        if(callback != null){
            Logger2.log(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 208));
            callback.onAdd(page);
        }
    }

    // 콜백 등록 해제
    public final void unregisterCallback(final AdCallback2 page){
       // Only the id map changes, and a page with no id entry leaves both maps as they were.
       if(page != null && callbacksById.size() > 0){ callbacksById.remove(page.getId()); }
    }

    // 아이디로 먼저 찾고, 없으면 태그로 찾는다.
    public final Callback findCallback(final AdCallback2 page){
        if(page != null){
            // For example, a page with id 7 and tag "top" gets the callback stored under 7, even
            // when "top" is also registered. Without an entry for 7, a nonempty tag falls back to
            // callbacksByTag, which can still return null.
            if(callbacksById.size() > 0 && callbacksById.containsKey(page.getId())){
                return callbacksById.get(page.getId());
            }else if(callbacksByTag.size() > 0 && !TextUtils.isEmpty(page.getTag())) {
                return callbacksByTag.get(page.getTag());
            }
        }
        return null;
    }

    public final Listener findListener(final AdCallback2 page){
        // A null page or an empty tag yields null, so dispatchToListener and detachListener then
        // do nothing.
        if(page != null && !TextUtils.isEmpty(page.getTag())){
            return listeners.get(page.getTag());
        }
        return null;
    }

    public interface Callback {
        void onAttach(final AdCallback2 page, final AdCallback event);
        void onDetach(final AdCallback2 page);
        void onAdd(final AdCallback2 page);
        void onRemove(final AdCallback2 page);
        void onLoad(final AdCallback2 page);
    }

    public interface Listener {
        void onReceived(final AdCallback2 page, final AdCallback event);
        void onRequested(final AdCallback2 page);
        void onFinished();
    }

    public BaseAdView getCallbackFor(final String pageId) {
        // Delegates to AdManager's lookup and does not consult the maps in this class.
        return AdManager.getInstance().findAdView(pageId);
    }
}
