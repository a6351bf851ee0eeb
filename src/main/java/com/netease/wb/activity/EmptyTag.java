/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.netease.wb.activity;

class EmptyTag {

}
