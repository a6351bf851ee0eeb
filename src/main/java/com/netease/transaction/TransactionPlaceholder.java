/*
 * Declares an empty package-private class with no declared members.
 */
package com.netease.transaction;

class TransactionPlaceholder {
}
