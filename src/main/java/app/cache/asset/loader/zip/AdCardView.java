/*
 * Keeps a lazily created shared instance that syncs time with SNTP servers and reports
 * server-corrected dates. syncTime queries the servers on a background task and stores the
 * elapsed-realtime anchor together with the corrected wall time. getServerDate reads those two
 * fields to project the current time forward. Because projection uses the monotonic clock, changes
 * to the device clock after a sync do not move the result. Until a sync succeeds, it returns the
 * local clock.
 */
package app.cache.asset.loader.zip;

import android.os.SystemClock;

import java.util.Date;
import java.util.TimeZone;

import app.config.bootstrap.Logger2;
import app.config.bootstrap.SntpClient;
import app.task.core.TaskExecutor;
import app.core.util.text.codec.PrimaryDecoder;

public class AdCardView {

    /**
     * Empty by default, so syncTime does nothing until servers are assigned.
     */
    public String[] servers = {};


    public boolean ready = false;
    public long syncServerTime;
    public long syncElapsed;
    public static AdCardView instance;
    public static AdCardView getInstance(){
        if(instance ==null)
            instance =  new AdCardView();
        return instance;
    }

    // Server-synced time once a sync succeeded, local clock before that
    public Date getServerDate() {
        long now = SystemClock.elapsedRealtime();
        // A zero anchor means no sync has completed yet.
        if(syncElapsed == 0){
            // Because now was just read from elapsedRealtime, this is effectively the local wall
            // clock.
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime()+now);
        }else {
            // For example, synced at elapsed 10,000 with server time T; at elapsed 15,000 this
            // returns T+5,000.
            return new Date(now - syncElapsed + syncServerTime);
        }
    }

    public String getInfo() {
        return TimeZone.getDefault().getID();
    }

    public long getElapsedRealtime(){
        return SystemClock.elapsedRealtime();
    }

    // Tries the servers in order in the background and syncs with the first one that answers
    public void syncTime() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SntpClient sntpClient = new SntpClient();
                for(String serverUrl : servers) {
                    // Each server gets a 30-second timeout, and the loop stops at the first
                    // success.
                    if (sntpClient.query(serverUrl, 30 * 1000)){
                        // Current NTP time in milliseconds, which is the response time advanced by
                        // the time elapsed since it arrived; it is only logged, in seconds.
                        long delta = sntpClient.getNtpTime()+SystemClock.elapsedRealtime()-sntpClient.getNtpTimeReference();
                        long duration = delta/1000;
                        Logger2.log(TAG, PrimaryDecoder.decode(new byte[]{}, 40)+duration);
                        AdCardView.this.syncElapsed = SystemClock.elapsedRealtime();
                        // The anchor pair is written together so that getServerDate can project
                        // from it; ready is set last.
                        AdCardView.this.syncServerTime = System.currentTimeMillis()+sntpClient.getClockOffset();
                        AdCardView.this.ready = true;
                        break;
                    }
                }
            }
        });
    }

    public static String TAG = "DNTimeUtils";

}
