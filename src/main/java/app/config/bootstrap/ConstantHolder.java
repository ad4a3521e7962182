package app.config.bootstrap;

public class ConstantHolder {
    // The prefix of the settings' second keys; like the project's hidden strings, its text is not in the sources.
    public static final String PREFIX = "";
}
