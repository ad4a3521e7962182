package app.cutout.compat;

/** The notch checker for Huawei devices: it takes the default checker's answers. */
public final class AdCallback extends InsetsProvider {
}
