/**
 * Holds nothing: an empty public class with no members.
 */
public class PlaceholderHolder {
}
