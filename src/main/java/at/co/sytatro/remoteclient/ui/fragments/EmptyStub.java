/*
 * Empty package-private class with no members or behaviour.
 */
package at.co.sytatro.remoteclient.ui.fragments;

class EmptyStub {

}
