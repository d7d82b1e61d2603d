/*
 * The three outcomes of a certificate prompt. CertPromptDialog starts with DO_NOT_CONNECT.
 */
package at.co.sytatro.remoteclient.cert;

public enum CertDecision {

    TRUST_ONCE,
    TRUST_ALWAYS,
    DO_NOT_CONNECT
}
