// Stand-in for the MiMo mediation ad SDK's error (see MMAdConfig for what the stand-in does).
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int NO_FILL = -300;
    public static final int TIMEOUT = -400;

    public int errorCode;
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + externalErrorCode + ", " + errorMessage + "}";
    }
}
