// Stand-in for the ad SDK's base type of its own Activities (com.qq.e.base.IBase), which no registry
// serves: the app only checks whether an Activity is one.
package com.qq.e.base;

public interface IBase {
}
