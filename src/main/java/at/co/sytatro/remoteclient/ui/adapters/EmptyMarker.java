package at.co.sytatro.remoteclient.ui.adapters;

/**
 * Carries no fields or behaviour beyond its package-private constructor.
 */
class EmptyMarker {
    EmptyMarker() {
        super();
    }
}
