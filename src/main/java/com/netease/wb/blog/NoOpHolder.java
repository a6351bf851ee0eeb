/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.netease.wb.blog;

class NoOpHolder {}
