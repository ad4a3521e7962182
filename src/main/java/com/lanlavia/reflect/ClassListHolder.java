/*
 * Holds an array of classes, starting empty rather than null.
 */
package com.lanlavia.reflect;

/**
 * 类列表holder
 */
public class ClassListHolder {

    public Class[] clzz = new Class[0];
}
