/*
 * Lists the manually trusted certificates and lets the user delete one through a long-press
 * context menu. The adapter is built over the injected certificate manager and refilled from it on
 * every start and after each delete. A tap only marks the item as selected in the adapter, and the
 * up button closes the screen.
 */
package at.co.sytatro.remoteclient.cert;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;

import com.actionbarsherlock.app.SherlockListActivity;

import java.security.cert.X509Certificate;

import javax.inject.Inject;

public class TrustedCertsActivity extends SherlockListActivity
{
    @Inject
    private CertManager certManager;
    private CertListAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the adapter is built, since the adapter reads the injected certManager
        // field.
        AppConfig.register(this);
        setContentView(Layouts.certs);

        registerForContextMenu(getListView());

        adapter = new CertListAdapter(this, certManager);
        setListAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so the list matches the manager after returning to this screen.
        adapter.setCertificates(certManager.getCertificates());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo)menuInfo;
        int position = mi.position;
        X509Certificate cert = adapter.getCertificate(position);
        menu.setHeaderTitle(cert.getSubjectX500Principal().toString());
        // Item id 1 is the delete action that onContextItemSelected matches.
        menu.add(0,1,0,StringResources.delete).setIcon(android.R.drawable.ic_menu_delete);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        adapter.setSelectedItem(position);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

        boolean result;
        switch( item.getItemId() ) {
            case 1:
                // Uses the position of the long-pressed row from the menu info; afterwards the
                // list is refilled from certManager.
                adapter.removeCertificate(menuInfo.position);
                adapter.setCertificates(certManager.getCertificates());
                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean result;
        switch( item.getItemId() ) {
            // The action bar's up button, enabled in onCreate, finishes the activity.
            case android.R.id.home: {
                finish();
                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
