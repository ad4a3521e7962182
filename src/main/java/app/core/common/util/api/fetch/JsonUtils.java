package app.core.common.util.api.fetch;

/** The fetch service's type, under which the service router lists its implementation. */
public interface JsonUtils {
}
