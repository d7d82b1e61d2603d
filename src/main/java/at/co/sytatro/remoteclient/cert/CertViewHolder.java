/*
 * Caches a certificate row's subject view, details view and original background so CertListAdapter
 * can reuse inflated rows.
 */
package at.co.sytatro.remoteclient.cert;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

class CertViewHolder {
    DetailsView detailsView;
    TextView subjectView;

    Drawable background;
}
