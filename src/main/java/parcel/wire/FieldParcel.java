/*
 * Declares a field-keyed read and write contract in which each value is stored under an integer
 * field id. Every read method takes a value of the type it returns plus the id. Subclasses supply
 * the storage, and the annotation limits use to the library group.
 */
package parcel.wire;

import android.os.Parcelable;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class FieldParcel {
    public abstract boolean isReady();


    public abstract void writeParcelable(Parcelable byValue, int fieldId);

    public abstract void writeBoolean(boolean flag, int fieldId);

    public abstract boolean readBoolean(boolean defaultVal, int fieldId);

    public abstract <T extends StringDecoder> T readInterface(T defaultVal, int fieldId);

    public abstract int readInt(int defaultVal, int fieldId);

    public abstract void writeBytes(byte[] b, int fieldId);

    public abstract void writeCharSequence(CharSequence val,
     int fieldId);

    public abstract void writeInterface(StringDecoder val,
     int fieldId);

    /**
     * Unlike the other writers, it takes two booleans and no field id.
     */
    public abstract void writeBooleanFlags(boolean ifTrue, boolean ifFalse);

    public abstract byte[] readBytes(byte[] defaultVal, int fieldId) ;

    public abstract void writeInt(int val, int fieldId);

    public abstract String readString(String defaultVale, int fieldId) ;

    public abstract <T extends Parcelable> T readParcelable(T defaultValue, int fieldId) ;

    public abstract void writeString(String val, int fieldId) ;

    public abstract CharSequence readCharSequence(CharSequence string, int Property) ;
}
