/*
 * Shows an indeterminate progress dialog while a client from the factory downloads an .rdp file
 * from the URL in the arguments. It then imports the text as a bookmark and hands it to the
 * hosting activity's BookmarkSelectionListener. The download starts in onCreate, and the result
 * comes back through startImport. Import waits on the started and cancelled flags, so a result
 * that arrives while the fragment is stopped is applied in onStart. The certificate fields and
 * latch are shared between onResult and the download side.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.net.ClientFactory;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.ui.view.ResultCallback;

import javax.inject.Inject;

import org.bravitra.android.commons.ActivityProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

/**
 * A dialog that downloads an .rdp file from a URL and imports it as a bookmark.
 */
public class RdpFileDownloadFragment extends BaseDialogFragment implements ResultCallback
{

    @Inject
    private BookmarkStore bookmarkStore;

    @Inject
    private ClientFactory clientFactory;

    @Inject
    private CertManager certManager;
    private BookmarkSelectionListener importer;
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    final Handler handler = new Handler();

    /**
     * True only between onStart and onStop; tryImport does nothing while it is false.
     */
    private boolean started;
    private boolean cancelled;
    private String rdpContent;
    /**
     * Stays true from startImport until an import attempt runs, so onStart can replay a result
     * that arrived while stopped.
     */
    private boolean pendingImport;
    /**
     * Holds the download's success flag; when it is false, tryImport shows a read error instead of
     * parsing.
     */
    private boolean fromStream;
    // synchronisation objects
    CountDownLatch resultLatch;
    X509Certificate certificate;
    boolean trustCertificate;
    private final ActivityProvider activityProvider = new ActivityProvider(this);

    public static RdpFileDownloadFragment newInstance(String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        RdpFileDownloadFragment instance = new RdpFileDownloadFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The hosting activity must provide a BookmarkSelectionListener, which receives the
        // imported bookmark.
        importer = activityProvider.unwrapActivity(getActivity(), BookmarkSelectionListener.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppConfig.register(this);
        // A retained instance gets onCreate only once, so the download is started once and its
        // stored result survives activity recreation.
        setRetainInstance(true);

        RdpFileDownloadCallback callback = new RdpFileDownloadCallback(this);
        // The download starts before any dialog exists; the callback receives this fragment.
        clientFactory.createClient().download(getArguments().getString("url"), callback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        ProgressDialog result = new ProgressDialog(getActivity());
        result.setTitle(StringResources.download_rdp_file_title);
        result.setMessage(getString(StringResources.download_rdp_file_message, (getArguments().getString("url"))));
        result.setIndeterminate(true);
        // Cancelling sets cancelled through onCancel, which blocks any later import; the download
        // itself is not stopped in this class.
        result.setCancelable(true);
        result.setCanceledOnTouchOutside(false);
        return result;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        started = true;
        if (pendingImport)
        {
            tryImport();
        }
    }

    @Override
    public void onStop()
    {
        started = false;
        super.onStop();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        cancelled = true;
    }

    /**
     * Handles the answer to the certificate dialog and releases the waiting
     * download thread.
     */
    @Override
    public void onResult(int responseCode, String requestKey, int resultCode, Bundle args)
    {
        // Answers with other response codes are ignored and leave the latch untouched.
        if (responseCode == 1)
        {
            // both results 1 and 2 accept the certificate, only 1 stores it
            trustCertificate = (resultCode == 1 || resultCode == 2);

            if (resultCode == 1)
            {
                certManager.addCertificate(certificate);
            }
            // Counted down only after trustCertificate is written, so a thread awaiting the latch
            // sees the decision.
            resultLatch.countDown();
        }
    }

    /**
     * Stores the download result and imports it as soon as the dialog is
     * started.
     */
    final void startImport(boolean downloadSuccessful, String downloadedFile)
    {
        pendingImport = true;
        fromStream = downloadSuccessful;
        rdpContent = downloadedFile;
        tryImport();
    }

    /**
     * Imports the downloaded content, if the dialog is started and was not
     * cancelled. Otherwise this does nothing.
     */
    private void tryImport()
    {
        if (started && !cancelled)
        {
            if (fromStream)
            {
                try
                {
                    // The text is turned back into the downloaded bytes with ISO-8859-1 before it
                    // is parsed.
                    Bookmark bookmark = bookmarkStore.importFromStream(new ByteArrayInputStream(rdpContent.getBytes("ISO-8859-1")));
                    importer.onBookmarkSelected(bookmark);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), StringResources.error_importing_rdpfile_failed, Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(getActivity(), StringResources.error_reading_stream, Toast.LENGTH_LONG).show();
            }
            // Cleared and dismissed after either outcome, so a later onStart does not import
            // again.
            pendingImport = false;
            dismiss();
        }
    }
}
