// Stand-in for the game's account service (a sign-in server that can't be had): registration is not
// served, so each request is answered at once as refused, with the reason.
package app.sdk.idcard.validator;

public class ClassLookup {
    private static final ClassLookup INSTANCE = new ClassLookup();

    public interface LoginCallback {
        void onResult(int code, String message, int uid);
    }

    public static ClassLookup getInstance() {
        return INSTANCE;
    }

    public void register(String email, String password, String name, String idCode, LoginCallback callback) {
        callback.onResult(-1, "no account service", 0);
    }
}
