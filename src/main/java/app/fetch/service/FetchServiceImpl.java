/*
 * Declares an empty JsonUtils implementation annotated with ServiceImpl. It adds no members of its
 * own.
 */
package app.fetch.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.common.util.api.fetch.JsonUtils;

@ServiceImpl
public class FetchServiceImpl implements JsonUtils {
}
