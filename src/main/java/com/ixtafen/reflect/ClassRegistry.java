/*
 * Holds a public, initially empty Class array for other code to fill.
 */
package com.ixtafen.reflect;

public class ClassRegistry {
    public Class<?>[] clzz = new Class[0];

}
