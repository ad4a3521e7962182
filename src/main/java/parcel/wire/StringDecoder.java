/*
 * Empty marker interface that bounds the types readInterface and writeInterface accept.
 */
package parcel.wire;

public interface StringDecoder {
}
