// Stand-in for the game-centre SDK's pay limit notice: only its listener; the stand-in sets no pay limit.
package com.xiaomi.gamecenter.sdk.verifyid;

public class PayLimitNoticeDialog {

    public interface NoticeListener {
        void onCancel();

        void onConfirm();
    }
}
