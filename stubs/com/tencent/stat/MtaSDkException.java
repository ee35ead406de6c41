/*
 * Stand-in for MTA's MtaSDkException (com.tencent.stat), not served here: the checked exception
 * StatService.startStatService declares.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
