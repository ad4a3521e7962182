package app.startup2;

public class StartupManager$2 implements StartupManager.StartupHook {
}
