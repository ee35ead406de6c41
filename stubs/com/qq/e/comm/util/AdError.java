/*
 * Stand-in for the GDT ad SDK's AdError (com.qq.e.comm.util), not served here: why no ad was shown, which with
 * the stand-in SDK is always that it has none.
 */
package com.qq.e.comm.util;

public class AdError {
}
