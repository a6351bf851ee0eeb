/*
 * Declares an empty class with no fields or methods.
 */
package com.netease.config.app;

public class ReservedHolder {
}
