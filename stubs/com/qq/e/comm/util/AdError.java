/*
 * Stand-in for the GDT ad SDK's AdError (com.qq.e.comm.util), not served here: why no ad was shown; the stand-in
 * SDK always has one, so it reports none.
 */
package com.qq.e.comm.util;

public class AdError {
}
