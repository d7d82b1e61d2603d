/*
 * Declares an empty package-private class with no fields or methods.
 */
package at.co.sytatro.remoteclient.desktop.view;

class Placeholder 
{
}
