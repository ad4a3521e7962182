/*
 * Holds an offset with a width, height and label, set through one of four constructors and read
 * back through getters; any field a constructor skips keeps its Java default.
 */
package app.registry.cache.base.download;

public class AdCallback {

    public long offset;
    public int width;
    public int height;
    public String label;

    public AdCallback(long offset, int width, int height, String label) {
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    /**
     * Height is not set here, so it stays 0.
     */
    public AdCallback(long offset, int width, String label) {
        this.offset = offset;
        this.width = width;
        this.label = label;
    }

    /**
     * The fourth argument is not stored, here or in the long overload below, so label stays null.
     */
    public AdCallback(long offset, int width, int height, int toHeight) {
        this.offset = offset;
        this.width = width;
        this.height = height;
    }

    public AdCallback(long offset, int width, int height, long toHeight) {
        this.offset = offset;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }

    public int getWidth() {
        return width;
    }

    public long getOffset() {
        return offset;
    }
}
