/*
 * Package-private marker extending the Parcelable undo token; adds no members.
 */
package at.co.sytatro.remoteclient.cert;

interface PrivateUndo extends CertManager.Undo
{
}
