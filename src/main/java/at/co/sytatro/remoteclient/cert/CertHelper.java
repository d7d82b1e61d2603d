/*
 * A package-private class with no members or behaviour.
 */
package at.co.sytatro.remoteclient.cert;

class CertHelper {
}
