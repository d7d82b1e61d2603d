/*
 * Receives a chosen bookmark id together with its credentials id.
 */
package at.co.sytatro.remoteclient.ui.fragments;

public interface CredentialsCallback {

    public abstract void onCredentialsSelected(String bookmarkId, String credentialsId);
}
