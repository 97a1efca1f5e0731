/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rendafen.lfchildread;

class UnusedHolder {
}
