/*
 * Bridges the RDP engine to one RemoteSession. Every engine report arrives here. The state and the
 * certificate wait are written straight onto the session, while everything that touches listeners,
 * the view, the bitmap, the cursor or the RemoteApp windows is posted to session.handler and runs
 * in posting order. A certificate check blocks the calling thread on a latch until the prompt
 * decides. The RemoteApp window bookkeeping arms and cancels session.idleDialogTask, and the
 * Disconnected state cancels it for good.
 */
package at.co.sytatro.remoteclient;

import android.graphics.Bitmap;

import at.co.sytatro.protocols.rdp.RailWindowInfo;
import at.co.sytatro.protocols.rdp.RdpConnectionCallback;
import at.co.sytatro.protocols.rdp.RdpPointerData;
import at.co.sytatro.remoteclient.cert.CertDecision;
import at.co.sytatro.remoteclient.cert.CertInfoBuilder;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Takes the engine's reports for one RemoteSession. The session's state changes at once; its
 * listeners and its view hear of it on the session's handler, where frame, pointer and RemoteApp
 * changes are applied too.
 */
class SessionCallback implements RdpConnectionCallback {
    final RemoteSession session;

    SessionCallback(RemoteSession session) {
        this.session = session;
    }

    @Override
    public void protocolStateChanged(final ProtocolState state) {
        // Written before posting, so the session's state field holds the new value at once, even
        // while the notification below is still queued.
        session.state = state;
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so a listener may remove itself during the loop
                // (SessionManager.disconnect removes the forwarder) without breaking the
                // iteration.
                for (Object listener : new ArrayList<Object>(session.listeners)) {
                    ((SessionStateListener) listener).onStateChanged(session, state);
                }
                RemoteSessionView view = session.activity;
                if (view != null) {
                    view.showProtocolState(state);
                }
                // After Disconnected, no idle dialog may appear later, and releaseIfIdle runs for
                // the ended session.
                if (state == ProtocolState.Disconnected) {
                    session.handler.removeCallbacks(session.idleDialogTask);
                    session.releaseIfIdle();
                }
            }
        });
    }

    /**
     * Keeps the error for SessionActivity, which shows it when the session ends.
     */
    @Override
    public void displayError(String message, int phase, int type, int reason, int sysCode,
            String sysMessage) {
        // Only the latest error is kept, because each report replaces ErrorCaptor.currentCaptor.
        // When the session has no gateway, the gateway host and port become null and 0.
        ErrorCaptor.currentCaptor = new ErrorCaptor(session.bookmark.getHostname(),
                session.bookmark.getPort(), message, phase, type, reason, sysCode, sysMessage,
                session.gateway != null ? session.gateway.host : null,
                session.gateway != null ? session.gateway.port : 0,
                session.proxyHost, session.proxyPort);
    }

    /**
     * A certificate the cert manager trusts passes. Otherwise the prompt of the session is asked
     * and this thread waits for its decision; disconnect releases the wait with no decision.
     * Trust always stores the certificate (on the session's handler).
     */
    @Override
    public boolean verifyCertificate(byte[] certificate, String hostname, boolean allowOverride) {
        // cert stays null when the bytes can't be parsed. validate is still called with null, and
        // a null cert is never stored as trusted below.
        X509Certificate cert = null;
        try {
            cert = session.certManager.parseCertificate(certificate);
        } catch (CertificateException e) {
            // validate reports a certificate that can't be read
        }
        CertInfoBuilder info = session.certManager.validate(cert, hostname);
        if (info.isEnabled()) {
            return true;
        }
        CertificatePrompt prompt = session.certificatePrompt;
        // With no prompt attached there is nobody to ask, so the certificate is refused.
        if (prompt == null) {
            return false;
        }
        // A latch of count one is released by a single countDown from the prompt or from a
        // disconnect. The certificate and the latch are placed on the session before the prompt is
        // shown, so both sides can reach them.
        CountDownLatch latch = new CountDownLatch(1);
        session.certificate = cert;
        session.disconnectLatch = latch;
        prompt.showCertificatePrompt(latch, cert, info, allowOverride);
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupted wait refuses the certificate and restores the thread's interrupt flag
            // for the caller.
            Thread.currentThread().interrupt();
            return false;
        }
        CertDecision decision = prompt.getTrustDecision();
        // TRUST_ALWAYS with a null cert skips the store and reaches the last line, which still
        // returns true.
        if (decision == CertDecision.TRUST_ALWAYS && cert != null) {
            // The cert manager posts its change on the main-thread bus, so it stores there.
            final X509Certificate trusted = cert;
            session.handler.post(new Runnable() {
                @Override
                public void run() {
                    session.certManager.addCertificate(trusted);
                }
            });
            return true;
        }
        // TRUST_ONCE accepts only this connection and stores nothing. Any other decision,
        // including none, refuses the certificate.
        return decision == CertDecision.TRUST_ONCE || decision == CertDecision.TRUST_ALWAYS;
    }

    @Override
    public Bitmap desktopResized(final int width, final int height) {
        // The bitmap is allocated on the calling thread and returned at once, so the engine can
        // draw into it. The session's own fields switch to it only when the posted task runs. For
        // example, 1280x800 at ARGB_8888 (4 bytes per pixel) takes 4,096,000 bytes.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                session.bitmap = bitmap;
                session.width = width;
                session.height = height;
                session.setContentSize(width, height);
                session.requestRedraw();
            }
        });
        return bitmap;
    }

    @Override
    public void frameUpdated(int x, int y, int width, int height) {
        // Not posted: the region is invalidated right away, and the update is dropped when no view
        // is attached.
        RemoteSessionView view = session.activity;
        if (view != null) {
            session.scroller.invalidateRegion(view.getView(), x, y, width, height);
        }
    }

    @Override
    public void pointerChanged(final int pointerId, final RdpPointerData data) {
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted, so pointer changes reach the cursor renderer in the order the engine
                // sent them.
                session.cursorRenderer.setPointer(pointerId, data);
            }
        });
    }

    /**
     * A window coming back cancels a pending idle dialog and dismisses a shown one.
     */
    @Override
    public void railWindowUpdated(final RailWindowInfo window) {
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                // put replaces any earlier entry with the same id, so an update to a known window
                // adds no entry.
                session.railWindows.put(window.getId(), window);
                session.handler.removeCallbacks(session.idleDialogTask);
                if (session.activity != null) {
                    session.activity.setIdleDialogVisible(false);
                }
            }
        });
    }

    /**
     * When the last window is gone, the idle dialog is shown after the idle timeout (seconds)
     * unless a window comes back first.
     */
    @Override
    public void railWindowRemoved(final int windowId) {
        session.handler.post(new Runnable() {
            @Override
            public void run() {
                session.railWindows.remove(windowId);
                // Only an active session with no windows left arms the dialog. Removing the
                // pending task first keeps at most one queued, so the timeout restarts from the
                // last removal. For example, an idleTimeout of 300 posts the task 300,000 ms
                // later.
                if (session.railWindows.isEmpty() && session.state == ProtocolState.Active) {
                    session.handler.removeCallbacks(session.idleDialogTask);
                    session.handler.postDelayed(session.idleDialogTask, session.idleTimeout * 1000L);
                }
            }
        });
    }
}
