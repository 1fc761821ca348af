/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.gamehelper;

public final class ResourceStubs {
}
