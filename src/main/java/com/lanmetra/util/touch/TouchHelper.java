/*
 * Declares an empty package-private class with no members at all.
 */
package com.lanmetra.util.touch;

class TouchHelper {

}
