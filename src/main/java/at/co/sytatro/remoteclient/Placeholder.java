/*
 * Declares an empty package-private class with no fields or methods.
 */
package at.co.sytatro.remoteclient;

class Placeholder {
}
